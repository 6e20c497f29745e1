/*
 * Static helpers that start other apps through intents: customer service chats and the dialer,
 * launching an installed package, checking whether a package is installed, and sharing images.
 * Install checks use PackageManager.getPackageInfo, where NameNotFoundException means the app is
 * not installed. Launches go through start or share, which catch any exception from startActivity
 * and show a toast instead of failing.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.game.sdk.provider.GameFileProvider;

import java.io.File;

/**
 * Customer service (QQ, WeChat, phone), other apps (open, check) and sharing to QQ and WeChat.
 */
public class KeFuUtil {
    /**
     * These package names are used both for install checks and as the targets of explicit share
     * intents.
     */
    private static final String QQ = "com.tencent.mobileqq";
    private static final String WECHAT = "com.tencent.mm";

    public static boolean isWeixinAvilible(Context context) {
        return isAppAvailable(context, WECHAT);
    }

    public static boolean checkAliPayInstalled(Context context) {
        return isAppAvailable(context, "com.eg.android.AlipayGphone");
    }

    public static void initQQ(Activity activity, String qq) {
        // If nothing handles this Uri scheme, startActivity throws, and start shows the install-QQ
        // toast.
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)), "请先安装手机QQ");
    }

    /**
     * Copies the WeChat id for the player to paste, then opens WeChat.
     */
    public static void initWeChat(Activity activity, String weChat) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, weChat));
        DialogUtil.toast(activity, "微信号已复制");
        // The id is copied before opening, so it stays on the clipboard even when WeChat is not
        // installed and the toast appears instead.
        openAppForPackageName(activity, WECHAT);
    }

    public static void initPhone(Activity activity, String phone) {
        start(activity, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)), "无法拨打电话");
    }

    public static boolean isBuffAvailable(Context context) {
        return JumpKit.isBuffAvailable(context);
    }

    public static void openBuffApp(Context context) {
        JumpKit.openBuffApp(context);
    }

    public static void openAppForPackageName(Activity activity, String packageName) {
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // activity; both cases show the same toast.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            DialogUtil.toast(activity, "没有安装该应用");
        } else {
            start(activity, intent, "打开失败");
        }
    }

    /**
     * Opens the buff app with the game to show.
     */
    public static void openBuffGameInfoActivity(Activity activity, String gameId) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(Constants.BUFF_PACKAGE_NAME);
        if (intent == null) {
            DialogUtil.toast(activity, "没有安装buff应用app");
        } else {
            // The game id travels as the "gameId" extra on the buff app's launch intent.
            start(activity, intent.putExtra("gameId", gameId), "打开失败");
        }
    }

    public static boolean isAppAvailable(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isContainsPackageName(Context context, String packageName) {
        return isAppAvailable(context, packageName);
    }

    public static void openApp(Activity activity, String packageName) {
        openAppForPackageName(activity, packageName);
    }

    public static void openAppActivity(Activity activity, String packageName, String className) {
        Intent intent = new Intent().setComponent(new ComponentName(packageName, className));
        // The named class must be a component the other app lets others start; if startActivity
        // throws, start shows "打开失败".
        start(activity, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), "打开失败");
    }

    public static void shareToQQFriend(Activity activity, String path) {
        // An explicit component in another app; if that activity is absent, startActivity throws
        // and share shows its failure toast.
        share(activity, QQ, "com.tencent.mobileqq.activity.JumpActivity", new File(path));
    }

    public static void shareToWxFriend(Activity activity, String path) {
        share(activity, WECHAT, "com.tencent.mm.ui.tools.ShareImgUI", new File(path));
    }

    public static void shareToTimeLine(Activity activity, File file) {
        share(activity, WECHAT, "com.tencent.mm.ui.tools.ShareToTimeLineUI", file);
    }

    public static String stringToMD5(String string) {
        // getBytes uses the platform default charset, so the hash of non-ASCII text depends on it.
        return CryptoHelper.encryptMD5(string.getBytes());
    }

    private static void share(Activity activity, String packageName, String className, File image) {
        try {
            // The image is passed as a content Uri from GameFileProvider with a read grant, so the
            // receiving app can open it; any exception, including one from building the Uri, ends
            // in the "分享失败" toast.
            Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*")
                    .setComponent(new ComponentName(packageName, className))
                    .putExtra(Intent.EXTRA_STREAM, GameFileProvider.getUriForFile(activity, image))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (Exception e) {
            DialogUtil.toast(activity, "分享失败");
        }
    }

    /**
     * Central launcher: every exception from startActivity turns into the given toast message.
     */
    private static void start(Activity activity, Intent intent, String failMsg) {
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            DialogUtil.toast(activity, failMsg);
        }
    }
}
