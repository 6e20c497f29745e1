/*
 * Drives LoginActivity's pages with real clicks against the server: password login, refusal,
 * automatic login with a saved token, registration, empty-field checks, a splash image fetch and
 * the voice code. page() builds one LoginActivity per test in username mode and finds a page by
 * fragment class. fill() types account and password and ticks the protocol box. Results come
 * through the listener fields from UiTest, or through the shown message once a button is enabled
 * again.
 */
package com.game.sdk.ui.mainUI;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.SDKAppService;
import com.game.sdk.ui.UiTest;
import com.game.sdk.ui.dialog.ShowLoginAnimDialog;
import com.game.sdk.util.LruCacheUtils;
import com.game.sdk.util.MResource;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginPagesTest extends UiTest {

    private LoginActivity login;

    private View page(Class<? extends Fragment> type) {
        // The activity is built on the first call and reused afterwards. Setting login to null
        // forces a fresh one.
        login = login == null ? Robolectric.buildActivity(LoginActivity.class,
                new Intent(game, LoginActivity.class).putExtra(LoginActivity.KEY_TYPE, "username")).setup().get() : login;
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        // The activity has no fragment of this type.
        throw new AssertionError("no page " + type);
    }

    private View fill(Class<? extends Fragment> type, String account, String pwd) {
        View page = page(type);
        ((EditText) find(page, "et_account")).setText(account);
        ((EditText) find(page, "et_pwd")).setText(pwd);
        ((CheckBox) find(page, "a_sdk_protocol_check_box")).setChecked(true);
        return page;
    }

    private View find(View page, String id) {
        return page.findViewById(MResource.getIdentifier(game, "id", id));
    }

    @Test
    public void passwordLoginGivesTheGameItsLogincallBack() throws Exception {
        server.register("pwd_user", "secret");
        find(fill(LoginPwdFragment.class, "pwd_user", "secret"), "btn_login").performClick();
        waitFor(() -> loggedIn != null);
        assertEquals("pwd_user", loggedIn.username);
        // A successful login carries a nonempty udtoken and finishes the login screen.
        assertFalse(loggedIn.udtoken.isEmpty());
        assertTrue(login.isFinishing());
    }

    @Test
    public void refusedPasswordShowsTheServersMessage() throws Exception {
        server.register("pwd_user2", "secret");
        View page = fill(LoginPwdFragment.class, "pwd_user2", "wrong");
        find(page, "btn_login").performClick();
        // The button is enabled again when the request has ended, which is when the message can be
        // read.
        waitFor(() -> find(page, "btn_login").isEnabled());
        assertEquals("账号或密码错误", shownMessage());
        assertNull(loggedIn);
    }

    @Test
    public void lastAccountLogsInAgainWithItsTokenWhenAutomatic() throws Exception {
        server.register("pwd_user3", "secret");
        find(fill(LoginPwdFragment.class, "pwd_user3", "secret"), "btn_login").performClick();
        waitFor(() -> loggedIn != null);
        // Clearing both fields makes the next page() build a new LoginActivity, which with
        // isAutomatic true logs in the last account.
        loggedIn = null;
        login = null;
        SDKAppService.isAutomatic = true;
        page(LoginPwdFragment.class); // no click: the page sends the saved token itself
        waitFor(() -> loggedIn != null);
        assertEquals("pwd_user3", loggedIn.username);
    }

    @Test
    public void splashImageIsFetchedIntoTheMemoryCacheWithoutAView() throws Exception {
        String url = "https://api.gamesdk.example/download/splash.png";
        // A null view means the image goes only into LruCacheUtils' memory cache, which is polled
        // under the url as key.
        ShowLoginAnimDialog.onNetAcition(null, url, 1);
        waitFor(() -> LruCacheUtils.getInstance().getBitmapFromMemCache(url) != null);
    }

    @Test
    public void emptyAccountOrPasswordIsNotSent() throws Exception {
        // There is no wait here because the empty-field message appears at once, with no request
        // sent.
        find(fill(LoginPwdFragment.class, "", "x"), "btn_login").performClick();
        assertEquals("请输入账号", shownMessage());
        // fill reuses the same activity and switches to the register page, checking its
        // empty-password message.
        find(fill(LoginRegisterFragment.class, "someone", ""), "submit").performClick();
        assertEquals("请输入密码", shownMessage());
    }

    @Test
    public void registerTakesTheSuggestedNameAndLogsIn() throws Exception {
        View page = page(LoginRegisterFragment.class);
        EditText account = (EditText) find(page, "et_account");
        // The register page fills et_account with a name from the server, so the test waits before
        // reading it.
        waitFor(() -> account.length() > 0);
        String name = account.getText().toString();
        fill(LoginRegisterFragment.class, name, "pass1");
        find(page, "submit").performClick();
        waitFor(() -> loggedIn != null);
        assertEquals(name, loggedIn.username);
    }

    @Test
    public void registeringATakenNameShowsTheServersMessage() throws Exception {
        server.register("taken", "x");
        View page = fill(LoginRegisterFragment.class, "taken", "pass1");
        find(page, "submit").performClick();
        waitFor(() -> find(page, "submit").isEnabled());
        assertEquals("账号已存在", shownMessage());
    }

    @Test
    public void voiceCodeIsSentAndLocksTheCodeButton() throws Exception {
        View page = page(LoginPhoneFragment.class);
        ((EditText) find(page, "et_phone")).setText("13800005555");
        // tv_protocol opens a confirm dialog, and the wait holds until that dialog has btn_yes.
        find(page, "tv_protocol").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(
                MResource.getIdentifier(game, "id", "btn_yes")) != null);
        ShadowDialog.getLatestDialog().findViewById(MResource.getIdentifier(game, "id", "btn_yes")).performClick();
        // Success needs both a code stored for the phone by the server and the code button locked.
        waitFor(() -> server.lastSmsCode("13800005555") != null && !find(page, "bt_vetify").isEnabled());
        // While locked, the button shows a countdown ending in "s".
        assertTrue(((TextView) find(page, "bt_vetify")).getText().toString().endsWith("s"));
    }
}
