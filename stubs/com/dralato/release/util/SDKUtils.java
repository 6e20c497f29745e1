// Stand-in for the release SDK's (com.dralato.release) utilities: the release app id from the manifest.
package com.dralato.release.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class SDKUtils {
    /** The manifest's meta-data that holds the game's release app id. */
    public static final String APP_ID_KEY = "yy_release_appid";

    public static String getAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(APP_ID_KEY) != null) {
                return String.valueOf(info.metaData.get(APP_ID_KEY));
            }
        } catch (PackageManager.NameNotFoundException e) {
            SDKLog.e("SDKUtils", "getAppId: " + e.getMessage());
        }
        return "";
    }
}
