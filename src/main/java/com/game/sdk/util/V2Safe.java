package com.game.sdk.util;

import android.app.Activity;

import com.game.sdk.GameSDKApi;
import com.game.sdk.ui.dialog.SafeDialog;

import org.json.JSONObject;

/**
 * Looks at every server answer: a safety answer (code 3 with a popupWindow) is shown as SafeDialog
 * over the current screen.
 */
public class V2Safe {

    static void handle(final String body) {
        try {
            JSONObject json = new JSONObject(body);
            // Only code 3 with a popupWindow object opens the dialog. Anything else, including a
            // body that is not JSON, is ignored.
            if (json.optInt("code") != 3 || json.optJSONObject("popupWindow") == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        Activity current = GameSDKApi.currAct;
        // When the current activity is gone or finishing, the game's activity is used instead.
        final Activity activity = current != null && !current.isFinishing() ? current : GameSDKApi.getAcontext();
        if (activity == null) {
            return;
        }
        // handle may run on any thread. The whole body, not only popupWindow, goes to SafeDialog.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SafeDialog.show(activity, body);
            }
        });
    }
}
