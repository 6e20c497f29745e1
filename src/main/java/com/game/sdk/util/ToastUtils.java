package com.game.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ToastUtils {

    /**
     * DialogUtil.toast on the main thread, so the JS bridge threads may call it too.
     */
    public static void showToast(final Context context, final String msg) {
        // Always posts, even from the main thread, so the toast appears after the current work
        // finishes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DialogUtil.toast(context, msg);
            }
        });
    }
}
