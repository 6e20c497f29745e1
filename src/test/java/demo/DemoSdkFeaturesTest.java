/*
 * Drives the SDK's features through the demo activity, one case per test. The cases are the update
 * download, the login and message popups, the online-time reports, the float ball and its tip, the
 * float web page's bridge, the exit ad and a sign-out sent by the server. Each test sets the
 * answers it needs on the test server, then clicks and waits on the main looper with the inherited
 * helpers. It reads results from Robolectric's shadows: the started activities, the latest dialog
 * and the extra windows in the window manager. The dialog, page and shown helpers poll or search
 * for those results, and resetServer undoes each test's setup afterwards.
 */
package demo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.bean.FloatMessageBean;
import com.game.sdk.ui.asyTask.HttpDownloadAsyncTask;
import com.game.sdk.ui.dialog.ChooseExitDialog;
import com.game.sdk.ui.dialog.PushDialog;
import com.game.sdk.ui.dialog.SafeDialog;
import com.game.sdk.ui.dialog.ShowDownApkDialog;
import com.game.sdk.ui.floatView.FloatManager;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.ui.weight.IX;
import com.game.sdk.util.Constants;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.KeFuUtil;

import java.io.File;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The SDK's own features, reached as the demo game reaches them. */
public class DemoSdkFeaturesTest extends DemoTest {

    /** The server's answers go back to their defaults for the next test. */
    @After
    public void resetServer() {
        // Each call undoes one setter that a test below uses: an empty update url, no login or
        // exit popup, online status 1 with no tip, no red points and no float tip.
        server.setUpdateUrl("");
        server.setLoginPopup(null);
        server.setExitPopup(null);
        server.setOnlineStatus(1, "");
        server.setRedPoints(0);
        server.setFloatTip(null, "");
    }

    @Test
    public void updateDialogComesBeforeTheLoginScreenAndDownloads() throws Exception {
        String url = "https://api.gamesdk.example/download/game.apk";
        // With an update url set, the login click shows ShowDownApkDialog. No activity has been
        // started yet, which the null peek confirms.
        server.setUpdateUrl(url);
        click(main, "init");
        waitForLog("初始化成功");
        click(main, "login");
        Dialog update = dialog(ShowDownApkDialog.class);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // FILE_PATH_DOWN keeps the first test's storage dir: the provider is to share that one
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(Constants.FILE_PATH));
        update.findViewById(id("btn_yes")).performClick();
        // Waits until the static downloading flag reads false after the yes click.
        waitFor(() -> !HttpDownloadAsyncTask.downloading);
        // The downloaded file is named by the MD5 of the url plus ".apk" under FILE_PATH_DOWN, so
        // the test rebuilds that name to check its size.
        assertEquals(4096, new File(Constants.FILE_PATH_DOWN + KeFuUtil.stringToMD5(url) + ".apk").length());
        // Once the download is done the SDK starts an install intent: a VIEW action with the
        // Android package archive MIME type.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void loginPopupDialogIsShownAfterLoginAndItsClickReported() throws Exception {
        // The SDK shows popType 2 as a PushDialog, while the message test below uses 1, which
        // comes as a window instead.
        JSONObject popup = popup("维护公告", 2);
        popup.getJSONObject("data").put("popContent", "今晚维护");
        server.setLoginPopup(popup);
        initAndLogin("popup_user", "secret");
        Dialog d = dialog(PushDialog.class);
        assertEquals("维护公告", text(d.findViewById(id("title"))));
        assertEquals("今晚维护", text(d.findViewById(id("content"))));
        // a click on the content reports the popup as read
        d.findViewById(id("ll_scroll_content")).performClick();
        // popup() gives every popup id 7, so the click's report shows up on the server as "7".
        waitFor(() -> server.readPopups().contains("7"));
    }

    @Test
    public void messagePopupSlidesInAtTheTop() throws Exception {
        // popType 1 opens no dialog, so shown searches the extra windows for tv_content.
        server.setLoginPopup(popup("首充双倍", 1));
        initAndLogin("message_user", "secret");
        waitFor(() -> shown("tv_content") != null);
        assertEquals("首充双倍", text(shown("tv_content")));
    }

    @Test
    public void onlineReportOpensTheTimeOverPageThenShowsTheTip() throws Exception {
        // Status 2 in the online report makes the SDK open the float page at the time-over path
        // right after login.
        server.setOnlineStatus(2, "");
        initAndLogin("online_user", "secret");
        assertTrue(page().endsWith("/anti/addiction/time/over"));
        server.setOnlineStatus(3, "已连续游戏3小时");
        // Moves the looper clock on by onlineTime seconds (times 1000 for milliseconds) so the
        // next online report comes due and gets status 3 with its tip.
        settle(SDKAppService.onlineTime * 1000L);
        waitFor(() -> shown("tv_content") != null);
        assertEquals("已连续游戏3小时", text(shown("tv_content")));
    }

    @Test
    public void floatBallFollowsResumeAndStopOpensItsPageAndShowsTheRedPoint() throws Exception {
        // Two red points make the ball's infor_ll badge visible, which the first wait checks.
        server.setRedPoints(2);
        initAndLogin("float_user", "secret");
        waitFor(() -> shown("infor_ll") != null && shown("infor_ll").getVisibility() == View.VISIBLE);
        // Stopping the activity removes the ball's window, so iv_float is not found; restart and
        // resume bring it back.
        mainController.pause().stop();
        assertNull(shown("iv_float"));
        mainController.restart().resume();
        assertNotNull(shown("iv_float"));

        // A click on the ball opens the float page at /oauth, hides the ball and sets
        // redNoticesCount back to 0.
        shown("ll_fuck").performClick();
        assertTrue(page().endsWith("/oauth"));
        assertNull(shown("iv_float"));
        assertEquals(0, SDKAppService.redNoticesCount);
    }

    @Test
    public void floatTipShowsAfterLoginAndOpensItsLink() throws Exception {
        server.setFloatTip("充值返利", "/activity/rebate");
        initAndLogin("tip_user", "secret");
        waitFor(() -> shown("tip") != null);
        assertEquals("充值返利", text(shown("tip")));
        // the tip shown again replaces the first, so opening its link leaves no tip behind
        FloatManager.getInstance(main).showOrderPopWindow(FloatMessageBean.parse(
                "{\"code\":0,\"data\":{\"tips\":\"充值返利\",\"linkUrl\":\"/activity/rebate\"}}"));
        // A click on the order popup opens its link path; the tip window is then gone.
        shown("rl_order_pop").performClick();
        assertTrue(page().endsWith("/activity/rebate"));
        assertNull(shown("tip"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void floatBallDroppedOnTheScreenWideHideZoneGoesAway() throws Exception {
        initAndLogin("drop_user", "secret");
        waitFor(() -> shown("ll_fuck") != null);
        View ball = shown("ll_fuck");
        // Width and height come from DimensionUtil under the xhdpi qualifier. The drag goes from
        // (1,1) to the middle of the bottom edge, 10 px above it.
        int w = DimensionUtil.getWidth(main), h = DimensionUtil.getHeight(main);
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, w / 2, h - 10, 0));
        // While the ball is dragged near the bottom, the hide zone rl_in_hide_tip is as wide as
        // the screen.
        assertEquals(w, shown("rl_in_hide_tip").getLayoutParams().width);
        // Lifting the finger inside the zone hides the ball, so no iv_float remains.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, w / 2, h - 10, 0));
        assertNull(shown("iv_float"));
    }

    @Test
    public void floatPageQueuesTheDownloadLeavesForAnAppAndShowsOnlySafetyAnswers() throws Exception {
        initAndLogin("download_user", "secret");
        waitFor(() -> shown("ll_fuck") != null);
        shown("ll_fuck").performClick();
        // The ball's click starts the float activity. bridge checks that the page loaded the oauth
        // url and returns its "ix" interface, which the test calls as the page would.
        IX page = bridge(startNext(), "https://sdk4.game-sdk.example/oauth");
        String url = "https://api.gamesdk.example/download/gift.apk";
        // gotoDownload returns the DownloadManager id of the queued request, and the shadow looks
        // that id up to check the url, title and description.
        long queued = page.gotoDownload("新服礼包", "领取礼包", url);
        DownloadManager manager = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(queued));
        assertEquals(url, request.getUri().toString());
        assertEquals("新服礼包", request.getTitle().toString());
        assertEquals("领取礼包", request.getDescription().toString());

        page.leaveWebview("intent://pay#Intent;scheme=alipays;SEL;category=android.intent.category.APP_BROWSER;end");
        Intent left = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent carries the scheme-based data parsed from the intent url, and the SEL
        // part leaves no selector.
        assertEquals("alipays://pay", left.getDataString());
        assertNull(left.getSelector());

        // A code 0 answer creates a SafeDialog but leaves it hidden.
        page.showSafetyDialog("{\"code\":0}");
        settle(50);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SafeDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void exitDialogShowsTheAdAndItsLink() throws Exception {
        // popType 0 with an icon, a link path and linkType 2 becomes the ad that the exit dialog
        // shows.
        JSONObject ad = popup("新服开启", 0);
        ad.getJSONObject("data").put("icon", "https://api.gamesdk.example/download/ad.png").put("linkUrl", "/ad")
                .put("linkType", 2);
        server.setExitPopup(ad);
        initAndLogin("exit_user", "secret");
        // getShowExitAd turns true once the exit popup answer has arrived after login.
        waitFor(() -> GameSDKApi.getShowExitAd());
        click(main, "exit");
        Dialog d = dialog(ChooseExitDialog.class);
        // With an ad, yxf_show_ad is visible and the plain-text block yxf_show_txt is gone.
        assertEquals(View.VISIBLE, d.findViewById(id("yxf_show_ad")).getVisibility());
        assertEquals(View.GONE, d.findViewById(id("yxf_show_txt")).getVisibility());
        waitFor(() -> d.findViewById(id("img")).hasOnClickListeners()); // the ad's link comes with a fresh answer
        // A click on the ad image opens its link path and dismisses the exit dialog.
        d.findViewById(id("img")).performClick();
        assertTrue(page().endsWith("/ad"));
        assertFalse(d.isShowing());
    }

    @Test
    public void serverSignOutShowsTheSafetyDialogThenTheRedPointTakesTheSdkOffline() throws Exception {
        initAndLogin("kicked_user", "secret");
        // After the kick, the role-creation request from item_create gets the sign-out answer. It
        // is shown as a non-cancelable SafeDialog with the server's message and a single confirm
        // button.
        server.kick("kicked_user", "您的账号已在其他设备登录");
        type(main, "role_name", "剑客");
        click(main, "item_create");
        Dialog safe = dialog(SafeDialog.class);
        assertEquals("您的账号已在其他设备登录", text(safe.findViewById(id("yxf_safe_des"))));
        assertEquals("确定", text(safe.findViewById(id("yxf_safe_bt_big"))));
        assertFalse(shadowOf(safe).isCancelable());

        shown("ll_fuck").performClick();
        startNext().finish(); // the float page closes: the red point is asked for with the dead token
        // Closing the float page makes the SDK ask for red points with the token the server no
        // longer accepts. That logs the SDK out and shows the login-expired dialog.
        waitFor(() -> !SDKAppService.isLogin);
        assertEquals("登录失效", text(dialog(Dialog.class).findViewById(id("tv_tip_title"))));
    }

    /**
     * Builds the server's popup answer: code 0, popStatus 0 and a data object with id 7, closeable
     * 1, pushFrequency 3, linkType 0 and empty icon, link, image and content. Callers add or
     * overwrite fields in data.
     */
    private static JSONObject popup(String title, int popType) throws Exception {
        JSONObject data = new JSONObject().put("closeable", 1).put("id", 7).put("icon", "").put("linkUrl", "")
                .put("popImg", "").put("popTitle", title).put("popType", popType).put("popContent", "")
                .put("pushFrequency", 3).put("linkType", 0);
        return new JSONObject().put("code", 0).put("popStatus", 0).put("data", data);
    }

    private Dialog dialog(final Class<? extends Dialog> type) throws Exception {
        final AtomicReference<Dialog> d = new AtomicReference<Dialog>();
        // Rereads the latest dialog on each poll until it is of the given type and showing. An
        // older or hidden dialog keeps the wait going until waitFor fails the test.
        waitFor(() -> {
            d.set(ShadowDialog.getLatestDialog());
            return type.isInstance(d.get()) && d.get().isShowing();
        });
        return d.get();
    }

    /** The url of the next float web page that the SDK starts, skipping other starts. */
    private String page() throws Exception {
        final AtomicReference<Intent> i = new AtomicReference<Intent>();
        waitFor(() -> {
            // Each poll takes one started intent off the queue, so starts of other activities are
            // dropped along the way.
            i.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return i.get() != null && i.get().getComponent() != null
                    && i.get().getComponent().getClassName().equals(FloatWebActivity.class.getName());
        });
        return i.get().getStringExtra("url");
    }

    /** A view in one of the windows added beside the activity's (the float ball, popups). */
    private View shown(String idName) {
        // Returns the first match across the window manager's root views, in its order. It returns
        // null when no window has the id, which the tests use to check that a window is gone.
        ShadowWindowManagerImpl wm = Shadow.extract(main.getWindowManager());
        for (View root : wm.getViews()) {
            View v = root.findViewById(id(idName));
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static String text(View v) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) v).getText().toString();
    }
}
