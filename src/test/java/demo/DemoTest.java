package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dralato.release.YYReleaseSDK;
import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.ui.floatView.FloatManager;
import com.game.sdk.ui.weight.IX;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/** The demo game (TestMainAct) on the release SDK, the SDK's screens and the server stand-in, as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public abstract class DemoTest {
    protected StandInServer server;
    protected TestMainAct main;
    protected ActivityController<TestMainAct> mainController;

    /** Each test starts as a new process would: no SDK, float ball, release SDK or login left by the test before. */
    @Before
    public void startDemo() throws Exception {
        // Static singletons would otherwise carry the previous test's objects. YYReleaseSDK names
        // its field sInstance, the others instance.
        for (Class<?> c : new Class<?>[]{GameSDKApi.class, FloatManager.class, YYReleaseSDK.class}) {
            Field f = c.getDeclaredField(c == YYReleaseSDK.class ? "sInstance" : "instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        SDKAppService.clean();
        SDKAppService.isAutomatic = false;
        server = StandInServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest requests, so the SDK's permission checks pass.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        mainController = Robolectric.buildActivity(TestMainAct.class).setup();
        main = mainController.get();
    }

    protected int id(String name) {
        return main.getResources().getIdentifier(name, "id", main.getPackageName());
    }

    protected void click(Activity a, String id) {
        a.findViewById(id(id)).performClick();
    }

    protected void type(Activity a, String id, String text) {
        ((EditText) a.findViewById(id(id))).setText(text);
    }

    protected String log() {
        return ((TextView) main.findViewById(id("log"))).getText().toString();
    }

    /** Runs the main looper, its clock included, while the network tasks answer, until the condition holds. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // Checks once before idling. Up to 400 rounds of 50 ms looper time plus a 20 ms real
        // sleep: 20 s of clock, at least 8 s of wall time.
        boolean met = condition.call();
        for (int i = 0; i < 400 && !met; i++) {
            settle(50);
            met = condition.call();
        }
        assertTrue("timed out; log:\n" + log(), met);
    }

    protected void waitForLog(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return log().contains(text);
            }
        });
    }

    protected static void settle(long millis) throws Exception {
        // idleFor only moves the main looper's clock. The real sleep lets network threads post
        // their answers back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(20);
    }

    /** Android's part: starts the activity that the code asked for last. */
    protected Activity startNext() throws Exception {
        final Intent[] intent = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each intent is taken off the queue, so the next call sees the next start.
                return (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
            }
        });
        Class<? extends Activity> type = Class.forName(intent[0].getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume, as a real start would.
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    /** The bridge of the SDK's web page at url (Robolectric's WebView loads nothing: the test plays the page). */
    protected IX bridge(Activity a, String url) {
        WebView wv = a.findViewById(id("wx"));
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());
        return (IX) shadowOf(wv).getJavascriptInterface("ix");
    }

    /** Init, then a password login on the SDK's login screen, up to the game server's token check. */
    protected void initAndLogin(String user, String password) throws Exception {
        server.register(user, password);
        click(main, "init");
        waitForLog("初始化成功");
        click(main, "login");
        FragmentActivity login = (FragmentActivity) startNext();
        // Switches to the tab with LoginPwdFragment; settle lets that fragment's view be created.
        click(login, "login_topbar_ll2");
        settle(200);
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals("LoginPwdFragment")) {
                View page = f.getView();
                ((EditText) page.findViewById(id("et_account"))).setText(user);
                ((EditText) page.findViewById(id("et_pwd"))).setText(password);
                ((CheckBox) page.findViewById(id("a_sdk_protocol_check_box"))).setChecked(true);
                page.findViewById(id("btn_login")).performClick();
            }
        }
        // Waits for the game's token check in the log, not just for the login screen to close.
        waitForLog("模拟CP校验 userId = ");
    }
}
