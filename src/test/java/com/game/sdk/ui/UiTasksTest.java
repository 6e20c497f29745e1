/*
 * UI tests of the APK download fallback and of the float-ball show/hide dialog, run against the
 * running tasks through UiTest's polling.
 */
package com.game.sdk.ui;

import static org.junit.Assert.*;

import android.app.Dialog;

import com.game.sdk.SDKAppService;
import com.game.sdk.ui.asyTask.HttpDownloadAsyncTask;
import com.game.sdk.util.Constants;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.JSUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class UiTasksTest extends UiTest {

    @Test
    public void failedDownloadWithoutFallbackOpensTheBrowserOnce() throws Exception {
        // A null downUrlLocation leaves no fallback address, so the failed download goes to the
        // browser.
        SDKAppService.downUrlLocation = null;
        String url = "https://api.gamesdk.example/no-such.apk";
        GetDataImpl.getInstance(game).downloadAPK(url, Constants.FILE_PATH_DOWN + "none.apk", game, game);
        // The static downloading flag clears when the task ends, success or not.
        waitFor(() -> !HttpDownloadAsyncTask.downloading);
        assertEquals(url, nextStarted().getDataString());
        // A second nextStarted of null proves the browser was opened only once.
        assertNull(nextStarted());
    }

    @Test
    public void floatBallCanBeHiddenAndShownAgain() throws Exception {
        JSUtils.showSetFloatBallShowStatusDialog(game);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        // tv_tip_none hides the ball, which getFloatStatus then reports as false.
        view(d, "tv_tip_none").performClick();
        assertFalse(JSUtils.getFloatStatus(game));
        JSUtils.showSetFloatBallShowStatusDialog(game);
        // The old dialog stays the latest until a new one shows, so the wait compares instances.
        waitFor(() -> ShadowDialog.getLatestDialog() != d);
        view(ShadowDialog.getLatestDialog(), "btn_cancel").performClick();
        assertTrue(JSUtils.getFloatStatus(game));
    }
}
