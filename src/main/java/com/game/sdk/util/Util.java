package com.game.sdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.game.sdk.SDKAppService;
import com.game.sdk.bean.BuffInfo;
import com.game.sdk.domain.BuffPhoneRes;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.task.NewLoginNet;
import com.quicksdk.apiadapter.yiyuan.MiitHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

public class Util {
    private static final String TAG = "-----Util-----";
    /** The manifest's meta-data (inside application) that hold the SDK ids of the game. */
    public static final String META_APPID = "appid";
    public static final String META_GAMEID = "gameid";
    public static final String META_AGENTID = "agentid";
    /** The channel file that a channel package carries in META-INF (or in assets); sent as channelInfo. */
    private static final String CHANNEL_FILE = "channelInfo";

    /**
     * Reads the app, game and agent ids from the manifest's meta-data into SDKAppService.
     */
    public static void getGameAndAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // With no meta-data at all, each id becomes "".
            Bundle meta = info.metaData == null ? new Bundle() : info.metaData;
            // aapt keeps numeric values as numbers, so every value is read as an object.
            SDKAppService.appid = meta.containsKey(META_APPID) ? String.valueOf(meta.get(META_APPID)) : "";
            SDKAppService.gameid = meta.containsKey(META_GAMEID) ? String.valueOf(meta.get(META_GAMEID)) : "";
            SDKAppService.agentid = meta.containsKey(META_AGENTID) ? String.valueOf(meta.get(META_AGENTID)) : "";
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the ids keep their earlier values.
            LogUtil.getInstance(TAG).e("getGameAndAppId: " + e.getMessage());
        }
    }

    /**
     * Asks the device's advertising-id service for the OAID; it arrives in SDKAppService.oaid, maybe later.
     */
    public static String getOaid(Context context) {
        // The answer arrives asynchronously, so the value returned is what was stored before,
        // which may not include this answer yet.
        new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String oaid, String vaid, String aaid) {
                SDKAppService.oaid = oaid;
            }
        }).getDeviceIds(context);
        return SDKAppService.oaid;
    }

    public static String getUserUa(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            // getDefaultUserAgent can throw when WebView is not usable. The JVM's http.agent is
            // used then, or "" when it is unset.
            return System.getProperty("http.agent", "");
        }
    }

    public static String getVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getMetaConfig(Context context) throws Exception {
        String path = LoadResKit.copyFiles(context, CHANNEL_FILE);
        // No channel file gives "".
        return TextUtils.isEmpty(path) ? "" : readFile(new File(path));
    }

    /**
     * Takes the login record that the buff app leaves in Constants.bf_token, and keeps it in the config preferences
     * (SpUtil.readBuffInfoFromSp reads it back on the next start).
     */
    public static void checkAndUpdateBuffInfo(Context context) {
        File file = new File(Constants.bf_token);
        // With no file, the record saved earlier in the preferences stays in use.
        if (!file.isFile()) {
            return;
        }
        try {
            String json = readFile(file);
            // The record is parsed before it is saved, so a file that does not parse neither
            // replaces the saved one nor gets stored.
            SDKAppService.preLoadBuffInfo = BuffInfo.parse(json);
            context.getSharedPreferences(Constants.CONFIG, Context.MODE_PRIVATE).edit()
                    .putString(SpUtil.BUFF_INFO, json).apply();
        } catch (Exception e) {
            LogUtil.getInstance(TAG).e("buff info: " + e.getMessage());
        }
    }

    public static boolean hasPreLoadBuffInfo() {
        return SDKAppService.preLoadBuffInfo != null;
    }

    public static boolean hasPreLoadBuffToken() {
        // A token answer counts only when it carries data; canBuffLogin also needs CODE_OK.
        return SDKAppService.preLoadBuffToken != null && SDKAppService.preLoadBuffToken.getData() != null;
    }

    /**
     * Checks the buff app's token with the server (the answer is kept in SDKAppService.preLoadBuffToken).
     */
    public static void checkBuffLogin(Activity activity, IBaseCallBack<BuffPhoneRes> callBack) {
        if (hasPreLoadBuffInfo() && !TextUtils.isEmpty(SDKAppService.preLoadBuffInfo.token)) {
            NewLoginNet.checkBuffToken(SDKAppService.preLoadBuffInfo.token, callBack);
        } else {
            // Failure is reported at once, on the caller's thread, so callBack must not be null.
            callBack.onFail("没有buff登录信息");
        }
    }

    /**
     * Quick login needs the buff app and a buff token that the server accepted.
     */
    public static boolean canBuffLogin(Context context) {
        // hasPreLoadBuffToken must come before getCode, because it ensures preLoadBuffToken is not
        // null.
        return hasPreLoadBuffInfo() && hasPreLoadBuffToken()
                && SDKAppService.preLoadBuffToken.getCode() == BuffPhoneRes.CODE_OK
                && JumpKit.isBuffAvailable(context);
    }

    public static boolean isTopActivity(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // May be null. On newer Android the list holds only this app's own processes.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(activity.getPackageName())) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /**
     * Every pay value but the money (GameSDKApi checks that one) must be given.
     */
    public static boolean checkPayParam(Context context, String roleid, String money, String serverid, String productName,
                                        String productDesc, String attach, String sign, String cpUid) {
        // values and names must stay in the same order. Only the first empty value is shown to the
        // player.
        String[] values = {roleid, serverid, productName, productDesc, attach, sign, cpUid};
        String[] names = {"角色id", "区服id", "商品名称", "商品描述", "透传参数", "签名", "用户id"};
        for (int i = 0; i < values.length; i++) {
            if (TextUtils.isEmpty(values[i])) {
                DialogUtil.toast(context, names[i] + "不能为空");
                return false;
            }
        }
        return true;
    }

    /**
     * A mainland mobile number: 11 digits starting with 13-19.
     */
    public static boolean isPhoneRule(String phone) {
        // For example, "13812345678" passes, while "12812345678" and any 10-digit number fail.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * The number as shown in lists: 138****5678.
     */
    public static String SpiltPhone(String phone) {
        // Anything other than 11 characters is returned unmasked, and null becomes "".
        if (phone == null || phone.length() != 11) {
            return phone == null ? "" : phone;
        }
        // Keeps the first three and last four digits, so "13812345678" becomes "138****5678".
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * Lines are joined without line breaks, so "a\nb" reads as "ab".
     */
    private static String readFile(File file) throws Exception {
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } finally {
            reader.close();
        }
    }
}
