/*
 * Runs password recovery in one activity by swapping layouts. onClick routes each click by state:
 * while member is null it looks up the account; after that it sends an SMS, resets by phone, mails
 * by email, or returns to login. request turns key and value pairs into JSON, calls the
 * GetDataImpl method for the step on a background thread, and onPostExecute either advances the
 * layout or shows the server message. Closing, going back, or a successful reset reopens the SDK
 * login.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.bean.ForgetPasswdBean;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.task.CollectData;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.MResource;
import com.game.sdk.util.Tip;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Password recovery: step 1 finds the account (getMember); step 2 resets the password with an SMS
 * code sent to the bound phone, or, with no phone, sends a mail to the bound email.
 */
public class ForgetPwdActivity extends Activity implements View.OnClickListener {
    /**
     * Step ids select the GetDataImpl call in request; BY_EMAIL is also the switch default.
     */
    private static final int GET_MEMBER = 0, SEND_SMS = 1, BY_PHONE = 2, BY_EMAIL = 3;

    private Activity instance;
    private EditText et_account;
    private EditText et_code;
    private EditText et_pwd;
    private TextView bt_vetify;
    /**
     * Null until getMember answers with code 0; onClick treats null as meaning the lookup step is
     * still showing.
     */
    private ForgetPasswdBean member;
    /**
     * Created in showBinding and started only after an SMS send succeeds; onDestroy cancels it.
     */
    private CountDownTimer cdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameSDKApi.setOrientation(this);
        instance = this;
        // et_account is looked up after setStep because setContentView replaces the views.
        setStep("a_sdk_activity_forget_chose_pwd");
        et_account = (EditText) findViewById(MResource.getIdentifier(instance, "id", "et_account"));
        CollectData.getInstance().collect(instance, CollectData.FIND_PASSWORD, CollectData.FIND_PASSWORD_PAGE, null);
    }

    private void setStep(String layout) {
        setContentView(MResource.getLayoutID(this, layout));
        GameSDKApi.getInstance(instance).getWindow(instance, 20);
        // Every layout passed here must contain iv_finish and submit, since both are wired on each
        // step.
        findViewById(MResource.getIdentifier(instance, "id", "iv_finish")).setOnClickListener(this);
        findViewById(MResource.getIdentifier(instance, "id", "submit")).setOnClickListener(this);
    }

    /** Step 2: the phone block when a phone is bound, else the email block, else the unbound note. */
    private void showBinding() {
        setStep("a_sdk_activity_forget_chose_pwd_phone");
        // Example: mobile and email both set gives phone true and email false, so only the phone
        // block shows; both empty shows only the unbound note.
        boolean phone = !TextUtils.isEmpty(member.getMobile());
        boolean email = !phone && !TextUtils.isEmpty(member.getEmail());
        findViewById(MResource.getIdentifier(instance, "id", "rl_in_title_one")).setVisibility(phone ? View.VISIBLE : View.GONE);
        findViewById(MResource.getIdentifier(instance, "id", "rl_in_title_two")).setVisibility(email ? View.VISIBLE : View.GONE);
        findViewById(MResource.getIdentifier(instance, "id", "tv_pwd_email_unbind"))
                .setVisibility(phone || email ? View.GONE : View.VISIBLE);
        CollectData.getInstance().collect(instance, CollectData.FIND_PASSWORD, CollectData.FIND_PASSWORD_PHONE_FIND, phone ? "phone" : email ? "email" : "none");
        ((TextView) findViewById(MResource.getIdentifier(instance, "id", "tv_pwd_phone_title"))).setText(member.getMobile());
        ((TextView) findViewById(MResource.getIdentifier(instance, "id", "tv_pwd_email_name_value"))).setText(member.getEmail());
        et_code = (EditText) findViewById(MResource.getIdentifier(instance, "id", "et_code"));
        et_pwd = (EditText) findViewById(MResource.getIdentifier(instance, "id", "et_pwd"));
        bt_vetify = (TextView) findViewById(MResource.getIdentifier(instance, "id", "bt_vetify"));
        bt_vetify.setOnClickListener(this);
        // Counts 60,000 ms in 1,000 ms ticks, showing the whole seconds left on the button, then
        // re-enables it for a resend.
        cdt = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                bt_vetify.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                bt_vetify.setText("重新发送");
                bt_vetify.setEnabled(true);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // The close icon is checked first so it works on both steps.
        if (v.getId() == MResource.getIdentifier(instance, "id", "iv_finish")) {
            backToLogin();
        } else if (member == null) { // 第一步：查找账号
            String account = et_account.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                DialogUtil.toast(instance, "请输入账号");
                return;
            }
            CollectData.getInstance().collect(instance, CollectData.FIND_PASSWORD, CollectData.FIND_PASSWORD_NEXT_STEP, account);
            request(GET_MEMBER, "username", account);
        } else if (v == bt_vetify) {
            CollectData.getInstance().collect(instance, CollectData.FIND_PASSWORD, CollectData.FIND_PASSWORD_SMS, member.getMobile());
            request(SEND_SMS, "username", member.getUsername(), "mobile", member.getMobile());
        } else if (!TextUtils.isEmpty(member.getMobile())) {
            String code = et_code.getText().toString().trim();
            String pwd = et_pwd.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                DialogUtil.toast(instance, Tip.SEND_CODE_EMPTY);
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                DialogUtil.toast(instance, "请输入新密码");
                return;
            }
            CollectData.getInstance().collect(instance, CollectData.FIND_PASSWORD, CollectData.FIND_PASSWORD_ENTER, member.getUsername());
            request(BY_PHONE, "username", member.getUsername(), "mobile", member.getMobile(), "code", code, "password", pwd);
        } else if (!TextUtils.isEmpty(member.getEmail())) {
            request(BY_EMAIL, "username", member.getUsername(), "email", member.getEmail());
        } else {
            backToLogin();
        }
    }

    /** Posts the key/value pairs to the endpoint of the step and handles the answer. */
    private void request(final int step, String... keyValues) {
        final JSONObject json = new JSONObject();
        try {
            // Values are read as key, value, key, value; the callers pass 2, 4 or 8 strings, so
            // for example 4 strings become two entries.
            for (int i = 0; i < keyValues.length; i += 2) {
                json.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The wait dialog is shown before the task starts and is dismissed first in onPostExecute.
        DialogUtil.showDialog(instance, "请稍候...");
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                GetDataImpl data = GetDataImpl.getInstance(instance);
                switch (step) {
                    case GET_MEMBER:
                        return data.ForGetPas(json.toString());
                    case SEND_SMS:
                        return data.getPwdSms(json.toString());
                    case BY_PHONE:
                        return data.ForGetPasByPhone(json.toString());
                    default:
                        return data.ForGetPasByEmail(json.toString());
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                DialogUtil.dismissDialog();
                // null means no answer came back; the step is left unchanged so the user can try
                // again.
                if (result == null) {
                    DialogUtil.toast(instance, Tip.NET_WORSE);
                } else if (step == GET_MEMBER) {
                    // GET_MEMBER returns a ForgetPasswdBean and every other step returns a
                    // ResultCode, so the cast depends on step.
                    ForgetPasswdBean bean = (ForgetPasswdBean) result;
                    if (bean.getCode() == 0) {
                        member = bean;
                        showBinding();
                    } else {
                        DialogUtil.toast(instance, bean.getMessage());
                    }
                } else {
                    ResultCode code = (ResultCode) result;
                    DialogUtil.toast(instance, code.message);
                    // A successful SMS send locks the button while the timer runs; a successful
                    // phone or email reset returns to login. On a failure only the message is
                    // shown.
                    if (code.code == 0 && step == SEND_SMS) {
                        bt_vetify.setEnabled(false);
                        cdt.start();
                    } else if (code.code == 0) {
                        backToLogin();
                    }
                }
            }
        }.execute();
    }

    /**
     * Reopens the SDK login UI and then closes this activity.
     */
    private void backToLogin() {
        GameSDKApi.getInstance(this).showUiLogin();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cdt is still null if the lookup never succeeded.
        if (cdt != null) {
            cdt.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default finish, back reopens login the same way the close icon does.
        GameSDKApi.getInstance(this).showUiLogin();
    }
}
