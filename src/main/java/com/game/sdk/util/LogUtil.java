/*
 * Keeps one logger per tag in a shared map, created on the first request for that tag. d, e and
 * business then write to Android's Log at debug, error and info level under that tag.
 */
package com.game.sdk.util;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Logger per tag: d for debugging, e for errors, business for the login/pay flow trace.
 */
public class LogUtil {
    private static final Map<String, LogUtil> instances = new HashMap<String, LogUtil>();
    private final String tag;

    private LogUtil(String tag) {
        this.tag = tag;
    }

    public static synchronized LogUtil getInstance(String tag) {
        LogUtil logUtil = instances.get(tag);
        if (logUtil == null) {
            logUtil = new LogUtil(tag);
            instances.put(tag, logUtil);
        }
        return logUtil;
    }

    public void d(String msg) {
        // Concatenating with "" turns a null msg into the text "null" rather than passing null to
        // Log.
        Log.d(tag, "" + msg);
    }

    public void e(String msg) {
        Log.e(tag, "" + msg);
    }

    public void business(String msg) {
        Log.i(tag, "[business] " + msg);
    }
}
