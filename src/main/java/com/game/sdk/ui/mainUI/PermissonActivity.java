/*
 * Asks the system for the permissions listed in the "needRequest" extra and closes once the user
 * answers. It closes at once when the list is missing or empty, so a request is never made with no
 * permissions.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Transparent page that asks for the runtime permissions listed in the "needRequest" extra, then
 * closes.
 */
public class PermissonActivity extends Activity {

    private static final int REQUEST_CODE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> needRequest = getIntent().getStringArrayListExtra("needRequest");
        if (needRequest == null || needRequest.isEmpty()) {
            finish();
            return;
        }
        requestPermissions(needRequest.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grant results are not read; any answer, granted or denied, just closes the page.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        finish();
    }
}
