/*
 * Checks that showLogin does not open the login screen until GameSDKApplication.init has run,
 * although the init request still goes out and is answered.
 */
package com.game.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.game.sdk.ui.UiTest;
import com.game.sdk.ui.mainUI.LoginActivity;

import org.junit.Test;

public class LoginGateTest extends UiTest {
    private Intent started;

    @Test
    public void loginWaitsForTheApplicationInit() throws Exception {
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // applicationCheck false means the application never ran init. Resetting onlineTime to 0
        // makes the 300 the init answer brings detectable below.
        SDKAppService.applicationCheck = false;
        SDKAppService.onlineTime = 0;

        GameSDKApi.getInstance(game).showLogin(game, GameSDKApi.sLoginListener);
        // the init call goes out before the check, and its answer sets the report interval
        waitFor(() -> SDKAppService.onlineTime == 300);
        assertEquals("Application未接入", shownMessage());
        // The refusal only shows a message; no activity has been started.
        assertNull(nextStarted());

        GameSDKApplication.init(game.getApplication());
        GameSDKApi.getInstance(game).showLogin(game, GameSDKApi.sLoginListener);
        // The loop keeps the first started intent in started so it can be checked after the wait.
        waitFor(() -> (started = nextStarted()) != null);
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }
}
