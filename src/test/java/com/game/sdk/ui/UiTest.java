/*
 * Base for UI tests. Before each test it starts the shared server, builds a bare Activity as the
 * game, and clears GameSDKApi's static instance and two static flags. It also installs a login
 * listener that records the game's result in loggedIn or loginError. Subclasses drive screens,
 * poll with waitFor until the network tasks finish, and read dialogs and started intents through
 * the helpers.
 */
package com.game.sdk.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MResource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** A game activity holding the SDK, the server stand-in, and the game's login listener. */
@RunWith(RobolectricTestRunner.class)
public abstract class UiTest {
    protected StandInServer server;
    protected Activity game;
    protected LogincallBack loggedIn;
    protected LoginErrorMsg loginError;

    @Before
    public void startGame() throws Exception {
        server = StandInServer.ensureStarted();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Clearing the static instance field keeps an object built in an earlier test from being
        // reused. getInstance then runs with this test's activity.
        Field instance = GameSDKApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        GameSDKApi.getInstance(game);
        DialogUtil.dismissDialog(); // the message dialog is static: drop one left by an earlier test
        // These flags are static, so a value set by an earlier test would otherwise carry over.
        SDKAppService.isAutomatic = false;
        SDKAppService.buffLogin = false;
        GameSDKApi.sLoginListener = new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack cb) {
                loggedIn = cb;
            }

            @Override
            public void loginError(LoginErrorMsg msg) {
                loginError = msg;
            }
        };
    }

    /** Runs the main looper while the real network tasks answer, until the condition holds. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // Each of up to 300 rounds advances the main looper by 100 ms and then sleeps 20 ms of
        // real time so background requests can progress. That gives at most 30 s of looper time
        // and about 6 s of sleep.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // The last check gives a timeout the message "timed out".
        assertTrue("timed out", condition.call());
    }

    protected <T extends View> T view(Activity a, String id) {
        return a.findViewById(MResource.getIdentifier(a, "id", id));
    }

    protected <T extends View> T view(Dialog d, String id) {
        // Dialog ids are resolved through the game activity, since MResource needs a context.
        return d.findViewById(MResource.getIdentifier(game, "id", id));
    }

    /** The text of the SDK's message dialog (DialogUtil), where the screens show errors. */
    protected String shownMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown yet; otherwise the latest dialog must contain
        // tv_msg.
        return d == null ? null : ((TextView) view(d, "tv_msg")).getText().toString();
    }

    protected Intent nextStarted() {
        // Each call takes the next started intent off the queue, and returns null when none is
        // left.
        return shadowOf(game.getApplication()).getNextStartedActivity();
    }
}
