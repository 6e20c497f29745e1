/*
 * Logs in with one tap using the phone of the buff account. onCreate reads the token preloaded
 * into SDKAppService.preLoadBuffInfo and asks NewLoginNet.getBuffPhone for the phone; the login
 * button is enabled only when that answer arrives, and a failure sends the user to LoginActivity.
 * The tap sets the static buff login state and starts a phone SMS login with an empty code. On
 * code 0 it passes the phone token and usernames to SubAccountActivity; on any other result it
 * resets the flag and re-enables the button. Back reports a cancel to the game's login listener.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.BuffPhoneRes;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.NewPhoneLoginBean;
import com.game.sdk.domain.NewPhoneLoginCallBack;
import com.game.sdk.task.CollectData;
import com.game.sdk.task.NewLoginNet;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MResource;

/**
 * One-tap login with the phone of the buff app's account: the buff token stands in for the SMS
 * code, then the phone's sub accounts are chosen in SubAccountActivity, which logs in as buff.
 */
public class LoginQuickActivity extends Activity implements View.OnClickListener {

    private TextView tv_phone;
    private TextView tv_tip;
    private Button login;
    private TextView other_login;
    /**
     * Empty when nothing was preloaded; it is sent as it is to both getBuffPhone and the phone
     * login.
     */
    private String bufToken;
    /**
     * Stays null until getBuffPhone succeeds; onClick and the login callback read it without a
     * null check, which is why the button starts disabled.
     */
    private BuffPhoneRes buffPhone;

    public static void jump(Context context) {
        context.startActivity(new Intent(context, LoginQuickActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameSDKApi.setOrientation(this);
        setContentView(MResource.getLayoutID(this, "a_sdk_activity_login_quick"));
        tv_phone = (TextView) findViewById(MResource.getIdentifier(this, "id", "tv_quick"));
        tv_tip = (TextView) findViewById(MResource.getIdentifier(this, "id", "tv_login_tiip"));
        login = (Button) findViewById(MResource.getIdentifier(this, "id", "login"));
        other_login = (TextView) findViewById(MResource.getIdentifier(this, "id", "other_login"));
        login.setOnClickListener(this);
        other_login.setOnClickListener(this);
        // Enabled only in onSuccess, after buffPhone is set.
        login.setEnabled(false);

        bufToken = SDKAppService.preLoadBuffInfo == null ? "" : SDKAppService.preLoadBuffInfo.token;
        NewLoginNet.getBuffPhone(bufToken, new IBaseCallBack<BuffPhoneRes>() {
            @Override
            public void onSuccess(BuffPhoneRes res) {
                buffPhone = res;
                tv_phone.setText(res.getData().getPhone());
                tv_tip.setText("使用" + res.getData().getAgentName() + "账号一键登录");
                login.setEnabled(true);
            }

            @Override
            public void onFail(String msg) {
                // Without the buff account's phone only the other logins are left.
                DialogUtil.toast(LoginQuickActivity.this, msg);
                otherLogin();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == login) {
            DialogUtil.showDialog(this, "正在进行安全登录检查...");
            login.setEnabled(false);
            // The phone logins and SubAccountActivity read these as the buff login state.
            SDKAppService.buffLogin = true;
            SDKAppService.sBuffData = buffPhone;
            // Sends the same phone number that is shown, with an empty SMS code, plus true and
            // bufToken for the buff login.
            NewLoginNet.callLoginWith_Phone_SMS(buffPhone.getData().getPhone(), "", loginCallBack, true, bufToken);
        } else if (v == other_login) {
            otherLogin();
        }
    }

    private void otherLogin() {
        // Clears the buff flag so logins on LoginActivity are not treated as buff logins.
        SDKAppService.buffLogin = false;
        LoginActivity.jump(this);
        finish();
    }

    NewPhoneLoginCallBack loginCallBack = new NewPhoneLoginCallBack() {
        @Override
        public void call(NewPhoneLoginBean bean) {
            DialogUtil.dismissDialog();
            // Records the result code of the answer, or an empty string when there is no answer.
            CollectData.getInstance().collect(LoginQuickActivity.this, CollectData.LOGIN, CollectData.LOGIN_QUICK,
                    bean == null ? "" : String.valueOf(bean.getCode()));
            if (bean != null && bean.getCode() == 0) {
                NewPhoneLoginBean.NewPhoneLoginData data = bean.getData();
                // On success this page closes, and SubAccountActivity continues with the phone
                // token, the usernames and the user data map.
                SubAccountActivity.jump(LoginQuickActivity.this, buffPhone.getData().getPhone(),
                        data.getPhoneToken(), data.getUsernames(), data.userDataMap);
                finish();
                return;
            }
            // The sub-account step was not reached, so the buff flag is cleared while sBuffData
            // stays as it was set.
            SDKAppService.buffLogin = false;
            login.setEnabled(true);
            DialogUtil.toast(LoginQuickActivity.this, bean == null ? "未知错误" : bean.getMessage());
        }
    };

    @Override
    public void onBackPressed() {
        // Tells the game that login was cancelled, with code 10011, before super closes the page.
        if (GameSDKApi.sLoginListener != null)
            GameSDKApi.sLoginListener.loginError(new LoginErrorMsg(10011, "取消登陆"));
        super.onBackPressed();
    }
}
