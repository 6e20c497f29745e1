/*
 * Drives the demo's main activity through DemoTest's helpers (click, type, startNext, settle,
 * waitFor, waitForLog) and checks the log the demo writes. It covers phone-code login followed by
 * picking a sub account, role creation and entering the game, logout bringing the login screen
 * back, and the exit dialog reached both by button and by the back key. Each test first inits, or
 * inits and logs in, because the buttons after that rely on it.
 */
package demo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The demo's login, role, logout and exit buttons, through the release SDK, the SDK's screens and the servers. */
public class DemoLoginTest extends DemoTest {

    /**
     * Returns the view of the first fragment with that simple class name, and fails the test if
     * none is attached.
     */
    private View page(FragmentActivity login, String type) {
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals(type)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type);
    }

    @Test
    public void phoneCodeAndSubAccountLoginReachTheTokenCheck() throws Exception {
        // Final so the lambda below can read it.
        final String phone = "13800002222";
        click(main, "init");
        waitForLog("初始化成功");
        click(main, "login");
        FragmentActivity login = (FragmentActivity) startNext();
        // This top-bar tab opens the phone page; settle lets the fragment attach before page()
        // looks for it.
        click(login, "login_topbar_ll1");
        settle(200);
        View page = page(login, "LoginPhoneFragment");
        ((EditText) page.findViewById(id("et_phone"))).setText(phone);
        page.findViewById(id("bt_vetify")).performClick();
        // Waits until the server has recorded a code for this phone; that code is then typed in.
        waitFor(() -> server.lastSmsCode(phone) != null);
        ((EditText) page.findViewById(id("et_vetify"))).setText(server.lastSmsCode(phone));
        ((CheckBox) page.findViewById(id("a_sdk_protocol_check_box"))).setChecked(true);
        page.findViewById(id("btn_login")).performClick();

        // A successful code login opens the sub-account list.
        Activity sub = startNext();
        ListView list = sub.findViewById(id("list"));
        // performItemClick needs the row view, so it is built from the adapter for position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitForLog("模拟CP校验 userId = ");
        assertTrue(log(), log().contains("登陆成功"));
    }

    @Test
    public void createRoleRefusesAnEmptyNameThenRoleAndEnterGameReachTheServer() throws Exception {
        initAndLogin("role_user", "pw1");
        click(main, "item_create");
        // With no name typed, creation stops at a toast and nothing is logged.
        assertEquals("userName is null", ShadowToast.getTextOfLatestToast());
        assertFalse(log().contains("创建角色"));

        type(main, "role_name", "勇者");
        click(main, "item_create");
        waitForLog("创建角色成功");
        click(main, "item_begin");
        waitForLog("调用进入游戏 setGameInfo Success");
    }

    @Test
    public void logoutBringsTheLoginScreenBack() throws Exception {
        initAndLogin("out_user", "pw2");
        // Drops the starts recorded during login, so startNext returns the screen that logout
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(main, "logout");
        waitForLog("登出成功");
        Activity again = startNext();
        assertEquals("LoginActivity", again.getClass().getSimpleName());
    }

    /**
     * Checks the dialog is showing, clicks the named button, and expects the dialog closed
     * afterwards.
     */
    private void answerExitDialog(String button) throws Exception {
        settle(100);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        d.findViewById(id(button)).performClick();
        settle(100);
        assertFalse(d.isShowing());
    }

    @Test
    public void exitDialogCancelsOrExits() throws Exception {
        click(main, "init");
        waitForLog("初始化成功");
        click(main, "exit");
        answerExitDialog("no");
        // "no" only closes the dialog; "yes" kills the process and starts the home screen.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        click(main, "exit");
        answerExitDialog("yes");
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void backKeyOpensTheExitDialog() throws Exception {
        click(main, "init");
        waitForLog("初始化成功");
        // true means the activity took the back key and opened the exit dialog.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        answerExitDialog("yes");
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
