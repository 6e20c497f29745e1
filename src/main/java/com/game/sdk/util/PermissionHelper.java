/*
 * Finds which of GameSDKApi.permissions are not yet granted and asks for them. checkPermission
 * only reports whether that list is empty. requestPermission rebuilds the list and either asks the
 * system at once or, when showDialog is set, first shows RequestPermissionDialog on the UI thread.
 * In that case it asks only after the player picks open. The system's answer reaches the activity
 * under Constants.REQUEST_CODE_READ_PHONE_STATE.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.game.sdk.GameSDKApi;
import com.game.sdk.ui.dialog.RequestPermissionDialog;

import java.util.ArrayList;

/**
 * The storage and phone permissions of GameSDKApi.permissions; with showDialog the player is told
 * why (RequestPermissionDialog) before the system asks.
 */
public class PermissionHelper {
    private final boolean showDialog;

    public PermissionHelper() {
        // The no-argument form shows the explanation dialog.
        this(true);
    }

    public PermissionHelper(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public boolean checkPermission(Activity activity) {
        return getNeedRequest(activity).isEmpty();
    }

    public void requestPermission(final Activity activity, final RequestPermissionDialog.RequestPermissionCallback callback) {
        final ArrayList<String> needRequest = getNeedRequest(activity);
        if (needRequest.isEmpty()) {
            // When nothing is missing, the callback is not called at all.
            return;
        }
        if (!showDialog) {
            request(activity, needRequest);
            return;
        }
        // The dialog is built on the UI thread because the caller may be on another thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new RequestPermissionDialog(activity, new RequestPermissionDialog.RequestPermissionCallback() {
                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }

                    @Override
                    public void onOpen() {
                        // The system request goes first, then the caller's onOpen; the callback
                        // may be null.
                        request(activity, needRequest);
                        if (callback != null) {
                            callback.onOpen();
                        }
                    }
                }, needRequest).show();
            }
        });
    }

    private static void request(Activity activity, ArrayList<String> needRequest) {
        // Below Android 6.0 permissions are granted at install time, so no runtime request is
        // made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(needRequest.toArray(new String[0]), Constants.REQUEST_CODE_READ_PHONE_STATE);
        }
    }

    private static ArrayList<String> getNeedRequest(Activity activity) {
        ArrayList<String> needRequest = new ArrayList<String>();
        for (String permission : GameSDKApi.permissions) {
            // The check runs every time, so a permission revoked in settings is asked for again.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                needRequest.add(permission);
            }
        }
        return needRequest;
    }
}
