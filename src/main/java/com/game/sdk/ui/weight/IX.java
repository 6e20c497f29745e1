/*
 * A bridge that lets JavaScript in a WebView call into the game SDK: each @JavascriptInterface
 * method either reads or updates static SDK state held in SDKAppService and GameSDKApi, or hands
 * the request to a helper such as KeFuUtil, SignUtils, DownloadM or FloatWebActivity, using the
 * activity given to the constructor. Answers go back to the page as strings, either JSON text or
 * flags such as "true"/"false" and "0"/"1". setAutoLogin and getBaseData share the
 * "is_auto_login_5.3" entry in the "config" preferences. setWebView must be called first for
 * webviewGoBack to have any effect.
 */
package com.game.sdk.ui.weight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.bean.ChangeAntiAddictionBean;
import com.game.sdk.domain.PayResult;
import com.game.sdk.download.DownloadM;
import com.game.sdk.provider.GameFileProvider;
import com.game.sdk.task.CollectData;
import com.game.sdk.ui.dialog.SafeDialog;
import com.game.sdk.ui.floatView.FloatManager;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.ui.mainUI.PermissonActivity;
import com.game.sdk.util.BffKit;
import com.game.sdk.util.Constants;
import com.game.sdk.util.JSUtils;
import com.game.sdk.util.KeFuUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.PermissionHelper;
import com.game.sdk.util.SignUtils;
import com.game.sdk.util.Tip;
import com.game.sdk.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IX {
    private static final String TAG = "ix_log";
    /**
     * Activity that every bridge call works through: it supplies the preferences, system services
     * and package manager, and finish() on it closes the page.
     */
    private Activity instance;
    /**
     * Only webviewGoBack uses this, and it stays null until setWebView is called.
     */
    private WebView mWebView;

    public IX(Activity a) {
        instance = a;

    }

    public void setWebView(WebView wv) {
        mWebView = wv;
    }

    /**
     * Builds one JSON object of session, user, game and device data for the page. Most values come
     * from static fields in SDKAppService, so the result reflects whatever login state is current
     * at the moment of the call.
     */
    @JavascriptInterface
    public String getBaseData() {
        SharedPreferences sp =
                instance.getSharedPreferences("config", Context.MODE_PRIVATE);
        String autoLogin = sp.getString("is_auto_login_5.3", "");

        // Only the exact stored string "yes" counts as on; a missing entry reads as "" and any
        // other value reported by setAutoLogin also reads as off.
        boolean autoLoginOn = autoLogin.equals("yes");
        JSONObject json = new JSONObject();

        try {
            json.put("token", SDKAppService.yxfUserInfo.getToken());
            json.put("username", SDKAppService.yxfUserInfo.username);
            json.put("gameUsername", SDKAppService.gameUserInfo.gameUsername);
            json.put("gameUserid", SDKAppService.gameUserInfo.gameUserid);
            json.put("gameid", SDKAppService.gameid);
            json.put("netEnv", SDKAppService.dm.netType);
            json.put("sdkVersion", Constants.SDK_VERSION_CODE);
            json.put("versionCode", Constants.SDK_CODE);
            json.put("phoneSupplier", Build.BRAND);
            json.put("phoneModel", Build.MODEL);
            json.put("phoneOS", "android");
            json.put("phoneOSVer", Build.VERSION.RELEASE);
            json.put("agent", SDKAppService.agentid);
            json.put("imeil", SDKAppService.dm.getImeil());

            // The answer is normalised, so the page only ever sees "yes" or "no" here, whatever
            // raw string was stored.
            json.put("isAutoLogin", autoLoginOn ? "yes" : "no");
            json.put("version", Constants.SDK_VERSION_CODE);
            json.put("versionCode", Constants.SDK_CODE);
            json.put("closeStatus", SDKAppService.closeStatus);

            json.put("guestid", BffKit.getGuestId());

        } catch (JSONException e) {
            // A failed put is only printed, so the page still gets the keys added before the
            // failure.
            e.printStackTrace();
        }

        // keep the login token out of the log
        String logJson = json.toString();
        String token = json.optString("token");
        // An empty token is skipped because replacing "" would insert "***" between every
        // character of the logged text.
        if (!token.isEmpty()) logJson = logJson.replace(token, "***");
        LogUtil.getInstance(TAG).d("getBaseData json == " + logJson);
        return json.toString();
    }

    /**
     * Copies the text from the page and then shows the copy-success toast. API level 11 and above
     * takes the android.text.ClipboardManager branch with setText, and older levels go through
     * setPrimaryClip.
     */
    @JavascriptInterface
    public void onClipboard(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager cmb = (ClipboardManager) instance.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(text); // 设置内容
        } else {
            android.content.ClipboardManager cmb = (android.content.ClipboardManager) instance.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText(null, text));
        }
        ToastUtils.showToast(instance, Tip.COPY_SUCC);
    }

    /**
     * Expects JSON such as {"type":"phone","value":"..."} and passes the value to the matching
     * KeFuUtil contact helper. An unknown type does nothing, and malformed JSON is only printed.
     */
    @JavascriptInterface
    public void onCustomerService(String params) {
        LogUtil.getInstance(TAG).d("onCustomerService jsonString==" + params);
        try {
            JSONObject jsonObject = new JSONObject(params);
            // isNull is also true when the key is absent, so a missing "type" or "value" becomes
            // "" and no exception is thrown.
            String type = jsonObject.isNull("type") ? "" : jsonObject.getString("type");
            String number = jsonObject.isNull("value") ? "" : jsonObject.getString("value");
            if ("wechat".equals(type)) {
                KeFuUtil.initWeChat(instance, number);
            } else if ("phone".equals(type)) {
                KeFuUtil.initPhone(instance, number);

            } else if ("qq".equals(type)) {
                KeFuUtil.initQQ(instance, number);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void onHandleTip(String params) {
        LogUtil.getInstance(TAG).d("onHandleTip jsonString==" + params);
    }

    @JavascriptInterface
    public void onCloseView() {
        instance.finish();
    }

    /**
     * Counts taps by area in static SDKAppService counters. Each known name increments one counter
     * by one, and any other string is ignored.
     */
    @JavascriptInterface
    public void userEven(String params) {
        LogUtil.getInstance(TAG).d("userEven text==" + params);
        if ("packages".equals(params)) {
            SDKAppService.click_packages++;
        } else if ("pay".equals(params)) {
            SDKAppService.click_pay++;
        } else if ("floatball".equals(params)) {
            SDKAppService.click_floatball++;
        } else if ("account".equals(params)) {
            SDKAppService.click_account++;
        } else if ("message".equals(params)) {
            SDKAppService.click_message++;
        } else if ("strategy".equals(params)) {
            SDKAppService.click_strategy++;
        } else if ("service".equals(params)) {
            SDKAppService.click_service++;
        }
    }

    /**
     * Saves the raw string the page sends, so getBaseData later reports it as "yes" only if it was
     * exactly "yes".
     */
    @JavascriptInterface
    public void setAutoLogin(String isAutoLogin) {
        LogUtil.getInstance(TAG).d("setAutoLogin text==" + isAutoLogin);
        SharedPreferences sp =
                instance.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("is_auto_login_5.3", isAutoLogin);
        // The in-memory flag is set right away, while apply() writes the preference
        // asynchronously.
        SDKAppService.isAutomatic = "yes".equals(isAutoLogin);
        edit.apply();
    }

    /**
     * Turns an intent: URI from the page into an Intent and starts it. A bad URI or a missing
     * target activity ends up in the catch and is only printed.
     */
    @JavascriptInterface
    public void leaveWebview(String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory("android.intent.category.BROWSABLE");
            // With the component and selector cleared and BROWSABLE added, the system resolves the
            // target from the intent's action and data rather than from a class named in the URI.
            intent.setComponent(null);
            intent.setSelector(null);
            instance.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns {"status":true/false} as the permission stood at the moment of the call. When it was
     * missing, a request is started but not waited for, so "false" comes back even if the user
     * grants it afterwards. An exception before the put returns "{}".
     */
    @JavascriptInterface
    public String hasPermission() {
        JSONObject json = new JSONObject();
        try {
            PermissionHelper helper = new PermissionHelper();
            boolean granted = helper.checkPermission(instance);
            if (!granted) {
                helper.requestPermission(instance, null);
            }
            json.put("status", granted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private void onRequestPermission(ArrayList<String> needRequestPermission) {
        LogUtil.getInstance(TAG).d("进入权限申请..." + needRequestPermission.toString());
        Intent intent = new Intent(instance, PermissonActivity.class);
        intent.putStringArrayListExtra("needRequest", needRequestPermission);
        instance.startActivity(intent);
    }

    /**
     * Booleans cross the bridge as the strings "true" and "false", as in the other is* checks
     * below.
     */
    @JavascriptInterface
    public String isBuffAvailable() {
        boolean available = KeFuUtil.isBuffAvailable(instance);
        return available ? "true" : "false";
    }

    @JavascriptInterface
    public void openBuffApp() {
        KeFuUtil.openBuffApp(instance);
    }

    @JavascriptInterface
    public void openAppForPackageName(String packageName) {
        KeFuUtil.openAppForPackageName(instance, packageName);
    }

    @JavascriptInterface
    public void openBuffGameInfoActivity(String gameId) {
        KeFuUtil.openBuffGameInfoActivity(instance, gameId);
    }

    @JavascriptInterface
    public String isAppAvailable(String packageName) {
        boolean available = KeFuUtil.isAppAvailable(instance, packageName);
        return available ? "true" : "false";
    }

    @JavascriptInterface
    public String isContainsPackageName(String packageName) {
        boolean contains = KeFuUtil.isContainsPackageName(instance, packageName);
        return contains ? "true" : "false";
    }

    @JavascriptInterface
    public String isGuardianAvailable() {
        boolean available = KeFuUtil.isContainsPackageName(instance, "com.anjiu.guardian");
        return available ? "true" : "false";
    }

    @JavascriptInterface
    public void openApp(String packageName) {
        KeFuUtil.openApp(instance, packageName);
    }

    @JavascriptInterface
    public void openAppActivity(String packageName, String activityName) {
        KeFuUtil.openAppActivity(instance, packageName, activityName);
    }

    @JavascriptInterface
    public void shareToQQFriend(String path) {
        KeFuUtil.shareToQQFriend(instance, path);
    }

    @JavascriptInterface
    public void shareToWxFriend(String path) {
        KeFuUtil.shareToWxFriend(instance, path);
    }

    @JavascriptInterface
    public void shareToTimeLine(String path) {
        KeFuUtil.shareToTimeLine(instance, new File(path));
    }

    @JavascriptInterface
    public void onChangeUserAvatar() {

    }

    /**
     * The page sends (active, intro, url), but goDown takes them as (url, active, intro), and its
     * long result is passed back unchanged.
     */
    @JavascriptInterface
    public long gotoDownload(String active, String intro, String url) {
        return DownloadM.getInstance(instance)
                .goDown(url, active, intro);
    }

    @JavascriptInterface
    public String getsignMD5String_pack(String url) {
        String sign = SignUtils.getSign(instance, url);
        Log.e("sign_value", "getsignMD5String_pack   " + sign);
        return sign;
    }

    @JavascriptInterface
    public String getsignSHA1String_pack(String url) {
        String sha1 = SignUtils.getSHA1(instance, url);
        Log.e("sign_value sha1", "getsignMD5String_pack   " + sha1);
        return sha1;
    }

    @JavascriptInterface
    public String getsignMD5String() {
        String sign = SignUtils.getSign(instance);
        Log.e("sign_value", "" + sign);
        return sign;
    }

    @JavascriptInterface
    public String getsignSHA1String() {
        String sha1 = SignUtils.getSHA1(instance);
        Log.e("sign_value sha1", "" + sha1);
        return sha1;
    }

    /**
     * Opens the URL in a full FloatWebActivity with the given orientation and not centred. The ""
     * + url step turns a null URL into the text "null".
     */
    @JavascriptInterface
    public void jumpNewFullWebView(String url, String orientation) {
        FloatWebActivity.Settings config = FloatWebActivity.Settings.create().orientation(orientation).isCenter("false");
        FloatWebActivity.jump(instance, "" + url, config, false);
    }

    /**
     * Maps the page's status string to a PayResult code for the game's listener. Nothing happens
     * when no listener is registered.
     */
    @JavascriptInterface
    public void onPayStatusChange(String orderId, String status) {
        Log.e(TAG, "onPayStatusChange() called with: order = [" + orderId + "], status = [" + status + "]");
        if (GameSDKApi.sOnPayStatusChanged != null) {
            int value;
            switch (status) {
                case "0":
                    value = 0;
                    break;
                case "1":
                    value = 1;
                    break;
                case "2":
                    value = 2;
                    break;
                case "3":
                    value = 3;
                    break;
                default:
                    value = -1;
                    break;
            }
            // The page status maps to the result code as "0"→1, "1"→2, "2"→3 and "3"→5. For
            // example "3" gives value 3 and PayResult(5, orderId), while anything else, such as
            // "4", gives -1 and sends nothing.
            switch (value) {
                case 0:
                    GameSDKApi.sOnPayStatusChanged.onPayStatusChanged(new PayResult(1, orderId));
                    break;
                case 1:
                    GameSDKApi.sOnPayStatusChanged.onPayStatusChanged(new PayResult(2, orderId));
                    break;
                case 2:
                    GameSDKApi.sOnPayStatusChanged.onPayStatusChanged(new PayResult(3, orderId));
                    break;
                case 3:
                    GameSDKApi.sOnPayStatusChanged.onPayStatusChanged(new PayResult(5, orderId));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Does nothing when setWebView was never called or when the page has no history.
     */
    @JavascriptInterface
    public void webviewGoBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    /**
     * Shows a dialog that cannot be cancelled. Only its confirm button closes the page and starts
     * the logout flow.
     */
    @JavascriptInterface
    public void exitGame(String message) {
        new AlertDialog.Builder(instance).setMessage("" + message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        instance.finish();
                        // The SDK-level context from GameSDKApi is passed here, not this activity,
                        // which has just been asked to finish.
                        JSUtils.LoginOutDialog(GameSDKApi.getAcontext());
                    }
                }).setCancelable(false).show();

    }

    @JavascriptInterface
    public void exitGame_now(String message) {
        instance.finish();
        JSUtils.LoginOutDialog(GameSDKApi.getAcontext());
    }

    /**
     * Blanks the token and username in the shared user info, so later getBaseData calls report
     * them as empty. The null check makes this a no-op when there is no user info.
     */
    @JavascriptInterface
    public void clear_token() {
        if (SDKAppService.yxfUserInfo != null) {
            SDKAppService.yxfUserInfo.setToken("");
            SDKAppService.yxfUserInfo.username = "";
        }
    }

    @JavascriptInterface
    public void setFloatBallShowStatus() {
        JSUtils.showSetFloatBallShowStatusDialog(instance);
    }

    @JavascriptInterface
    public void hideRedPoint() {
        FloatManager.getInstance(instance).hideRedPoint();
    }

    @JavascriptInterface
    public void invoke_android_log(String log) {
        Log.e(TAG, "" + log);
    }

    @JavascriptInterface
    public String getDownloadProcess4Url(String packageUrl) {
        return "";
    }

    /**
     * Bridge methods are not called on the UI thread, so the toast is posted to it and then shown
     * after a further 100 ms delay.
     */
    @JavascriptInterface
    public void showToast(final String msg) {
        if (instance == null) {
            return;
        }
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Toast.makeText(instance, msg, Toast.LENGTH_LONG).show();
                    }

                }, 100);
            }
        });
    }

    /**
     * Returns package name, versionCode and versionName as strings in JSON, or "" when there is no
     * activity. Any failure is swallowed, so an unknown package, for example, yields JSON holding
     * only packageName.
     */
    @JavascriptInterface
    public String getPackageInfo() {
        JSONObject result = new JSONObject();
        if (instance == null) {
            return "";
        }
        try {
            String name = instance.getPackageName();
            result.put("packageName", "" + name);
            PackageManager packageManager = instance.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(name, 0);
            result.put("versionCode", "" + packageInfo.versionCode);
            result.put("versionName", "" + packageInfo.versionName);
        } catch (Exception e) {

        }

        return result.toString();
    }

    @JavascriptInterface
    public String XXX() {
        return "0";
    }

    @JavascriptInterface
    public String getBuildLastTime() {
        return "202203231107";
    }

    @JavascriptInterface
    public void showSafetyDialog(String code) {
        SafeDialog.show(instance, code);
    }

    /**
     * The check's result is inverted into a code: "0" when checkFileProvider is true, "1" when it
     * is false.
     */
    @JavascriptInterface
    public String chec_provider() {
        return GameFileProvider.checkFileProvider(instance) ? "0" : "1";
    }

    @JavascriptInterface
    public void chec_provider_self_toast() {
        GameFileProvider.check(instance);
    }

    @JavascriptInterface
    public void collectUserEventWithJson(String jsonStr) {
        CollectData.getInstance()
                .collect(instance, jsonStr);
    }

    @JavascriptInterface
    public void killGameProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Sets the FloatWebActivity flag first and then reruns the login success flow on the UI thread
     * with login type 1 and the stored login callback.
     */
    @JavascriptInterface
    public void antiAddiction() {
        LogUtil.getInstance(TAG).e("antiAddiction is call");
        FloatWebActivity.closeFromWebAtAddiction = true;
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSDKApi.getInstance(instance).LoginSuccess(GameSDKApi.getAcontext(), 1, SDKAppService.logincallBack);
            }
        });
    }

    /**
     * Parses the page's result and reports it to the anti-addiction callback: code 0 calls
     * onSuccess with the CP token, any other code calls onFail with the bean's message.
     */
    @JavascriptInterface
    public void changeAntiAddiction(String result) {
        LogUtil.getInstance(TAG).e("changeAntiAddiction = " + result);
        try {
            ChangeAntiAddictionBean bean = ChangeAntiAddictionBean.parse(result);
            if (bean.code != 0) {
                GameSDKApi.antiAddictionCallBack.onFail(bean.message);
            } else {
                GameSDKApi.antiAddictionCallBack.onSuccess(bean.getCpToken());
            }
        } catch (Exception e) {
            // Parse errors and any other exception also reach the callback, as a failure with a
            // fixed message.
            GameSDKApi.antiAddictionCallBack.onFail("未知错误");
            e.printStackTrace();
        }
    }

    /**
     * Returns whatever string was last stored in SDKAppService.payParams.
     */
    @JavascriptInterface
    public String getRechargeParams() {
        LogUtil.getInstance(TAG).e("payParams = " + SDKAppService.payParams);
        return SDKAppService.payParams;
    }
}
