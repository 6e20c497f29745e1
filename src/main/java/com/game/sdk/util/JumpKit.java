/*
 * Routes SDK jump requests: jump chooses by type between a web page in FloatWebActivity and the
 * buff app reached through an intent URI. isBuffAvailable scans installed packages for
 * Constants.BUFF_PACKAGE_NAME. openBuffApp uses it to launch the app or toast that it is missing.
 * jumpBuffWithScheme uses it after a PermissionHelper check. jumpAppWithScheme parses the URI and
 * clears the component and selector before starting it.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.game.sdk.ui.mainUI.FloatWebActivity;

import java.util.List;

/**
 * 跳转工具包
 */
public class JumpKit {

    public static void openBuffApp(Context context) {
        PackageManager packageManager = context.getPackageManager();
        boolean isAvailable = JumpKit.isBuffAvailable(context);
        if (isAvailable) {
            Intent intent = packageManager.getLaunchIntentForPackage(Constants.BUFF_PACKAGE_NAME);
            context.startActivity(intent);
        } else {
            DialogUtil.toast(context, "没有安装buff应用app");
        }
    }

    /**
     * 检测buff是否安装
     */
    public static boolean isBuffAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // Lists installed packages with flags 0 and compares names one by one; a null list or no
        // match gives false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(Constants.BUFF_PACKAGE_NAME)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 跳转
     *
     * @param activity
     * @param type
     * @param value
     */
    public static void jump(Activity activity, int type, String value) {
        switch (type) {

            // Types 2, 3 and 4 share one path: value is appended to a fixed host and shown not
            // centered. Types outside 2 to 6 do nothing.
            case 2:
            case 3:
            case 4: {
                if (null != activity) {
                    FloatWebActivity.Settings settings = FloatWebActivity.Settings.create().isCenter("false");
                    String url = "https://sdk4.gamesdk.example" + value;
                    FloatWebActivity.jump(activity, url, settings, true);
                }
            }

            break;
            case 5:
                jumpBuffWithScheme(activity, value);
                break;

            // Type 6 treats value as a complete URL, uses orientation "s" and passes false as the
            // last argument.
            case 6: {
                FloatWebActivity.Settings settings = FloatWebActivity.Settings.create().orientation("s");
                FloatWebActivity.jump(activity, value, settings, false);

            }

            break;
        }
    }

    /**
     * 跳转buff scheme
     *
     * @param activity
     */
    public static void jumpBuffWithScheme(final Activity activity, final String schemeURL) {
        PermissionHelper permissionHelper = new PermissionHelper(false);
        // Without the permission it only requests it and returns, so the jump must be triggered
        // again once granted. With it, the jump happens only when buff is installed.
        if (!permissionHelper.checkPermission(activity)) {
            permissionHelper.requestPermission(activity, null);
        } else if (isBuffAvailable(activity)) {
            jumpAppWithScheme(activity, schemeURL);
        }
    }

    /**
     * 跳转其它app
     *
     * @param activity
     * @param schemeURL
     */
    public static void jumpAppWithScheme(Activity activity, String schemeURL) {
        if (null == activity) {
            return;
        }
        try {
            // Clearing component and selector and adding BROWSABLE means only activities that
            // accept browsable links can handle the intent, not an explicit class named in the
            // URI.
            Intent intent = Intent.parseUri(schemeURL, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
