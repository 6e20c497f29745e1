// Stand-in for the release SDK's (com.dralato.release) log helper.
package com.dralato.release.util;

import android.util.Log;

public class SDKLog {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
