/*
 * Tests quick login with a buff phone, adding a sub-account, falling back when the buff token is
 * refused, and resetting a forgotten password. Some tests call GetDataImpl.doRequest directly,
 * sending an SMS code and logging in by phone, so the server already holds accounts before the
 * activities are driven. Results are read from the login listener, the shown message, finishing
 * activities and the intents they start.
 */
package com.game.sdk.ui.mainUI;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.game.sdk.SDKAppService;
import com.game.sdk.bean.AddSubAccountBean;
import com.game.sdk.bean.BuffInfo;
import com.game.sdk.ui.UiTest;
import com.game.sdk.util.GetDataImpl;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class QuickAndForgetTest extends UiTest {

    @Test
    public void quickLoginTakesTheBuffPhoneToItsSubAccountsAndLogsIn() throws Exception {
        // The token comes from the server for this phone, and LoginQuickActivity reads it from the
        // static preLoadBuffInfo.
        SDKAppService.preLoadBuffInfo = BuffInfo.parse("{\"token\":\"" + server.buffToken("13800007777") + "\"}");
        LoginQuickActivity quick = Robolectric.buildActivity(LoginQuickActivity.class).setup().get();
        waitFor(() -> view(quick, "login").isEnabled());
        // The phone is masked to its first three and last four digits, so "13800007777" shows as
        // "138****7777".
        assertEquals("138****7777", ((TextView) view(quick, "tv_quick")).getText().toString());
        view(quick, "login").performClick();
        waitFor(quick::isFinishing);
        assertTrue(SDKAppService.buffLogin);
        // The intent started by the finishing quick screen opens SubAccountActivity.
        Intent next = shadowOf(quick).getNextStartedActivity();
        SubAccountActivity sub = Robolectric.buildActivity(SubAccountActivity.class, next).setup().get();
        ListView list = view(sub, "list");
        // performItemClick fires the list's item listener as if the first row, position 0, were
        // tapped.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitFor(() -> loggedIn != null);
    }

    @Test
    public void anotherSubAccountIsAddedWithTheTokenOfTheLastAnswer() throws Exception {
        String phone = "13800008888";
        GetDataImpl.doRequest("https://api.gamesdk.example/sdkapi/members/sendSMS", "{\"mobile\":\"" + phone + "\"}");
        // The phone-code login answer has the shape AddSubAccountBean reads, so it gives the
        // account list and map.
        AddSubAccountBean answer = AddSubAccountBean.parse(GetDataImpl.doRequest(
                "https://sdkapi.gamesdk.example/sdkapi/apiv2/loginPhoneCode",
                "{\"mobile\":\"" + phone + "\",\"code\":\"" + server.lastSmsCode(phone) + "\"}"));
        // The screen opens with the token "expired", so only the token brought by the add callback
        // below is current.
        SubAccountActivity.jump(game, phone, "expired", new ArrayList<>(answer.userNames), new HashMap<>(answer.gameInfoMap));
        SubAccountActivity sub = Robolectric.buildActivity(SubAccountActivity.class, nextStarted()).setup().get();
        view(sub, "btn_add").performClick();
        sub.addSubAccountCallBack.onSuccess(answer); // an add's answer brings the phone's new token
        // The second click opens the add dialog, whose ok button sends the request.
        view(sub, "btn_add").performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        view(add, "ok").performClick();
        // ok is enabled again when the request has ended, and the success message can then be
        // read.
        waitFor(() -> view(add, "ok").isEnabled());
        assertEquals("小号创建成功", shownMessage());
    }

    @Test
    public void refusedBuffTokenLeavesTheOtherLogins() throws Exception {
        // The server knows no "stale" token, so the quick screen finishes and opens LoginActivity
        // instead.
        SDKAppService.preLoadBuffInfo = BuffInfo.parse("{\"token\":\"stale\"}");
        LoginQuickActivity quick = Robolectric.buildActivity(LoginQuickActivity.class).setup().get();
        waitFor(quick::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(quick).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeSentToTheBoundPhone() throws Exception {
        String phone = "13800006666";
        GetDataImpl.doRequest("https://api.gamesdk.example/sdkapi/members/sendSMS", "{\"mobile\":\"" + phone + "\"}");
        // The first account under the phone is the one whose password gets reset.
        String name = new JSONObject(GetDataImpl.doRequest("https://sdkapi.gamesdk.example/sdkapi/apiv2/loginPhoneCode",
                "{\"mobile\":\"" + phone + "\",\"code\":\"" + server.lastSmsCode(phone) + "\"}"))
                .getJSONObject("data").getJSONArray("userNames").getString(0);

        ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        // Submitting with an empty account shows the prompt at once, with no request sent.
        view(a, "submit").performClick();
        assertEquals("请输入账号", shownMessage());
        ((EditText) view(a, "et_account")).setText(name);
        view(a, "submit").performClick();
        // The phone-code section exists and is visible only after the server has accepted the
        // account.
        waitFor(() -> view(a, "rl_in_title_one") != null && view(a, "rl_in_title_one").getVisibility() == View.VISIBLE);
        view(a, "bt_vetify").performClick();
        waitFor(() -> server.lastSmsCode(phone) != null);
        ((EditText) view(a, "et_code")).setText(server.lastSmsCode(phone));
        ((EditText) view(a, "et_pwd")).setText("newpass");
        view(a, "submit").performClick();
        waitFor(a::isFinishing);
        // Logging in directly with the new password must return code 0.
        String login = GetDataImpl.doRequest("https://sdkapi.gamesdk.example/sdkapi/apiv2/loginbyusername",
                "{\"username\":\"" + name + "\",\"password\":\"newpass\"}");
        assertEquals(0, new JSONObject(login).getInt("code"));
    }
}
