/*
 * Shows the register page inside LoginActivity. When its view is created, it records the page
 * visit and starts AccountTask, which asks the server for a suggested account name. Submit reuses
 * LoginPwdFragment.checkInput, then RegisterTask posts the account and password as JSON on a
 * background thread. The reply is parsed as a NewLoginBean and handed to
 * LoginPwdFragment.loginSuccess, so a successful registration logs in and closes the page like an
 * account login. On failure the button is re-enabled and the server message, or a network tip, is
 * shown.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.domain.NewLoginBean;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.task.CollectData;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.MResource;
import com.game.sdk.util.Tip;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Register page of LoginActivity: the server suggests a free account name (newmembers), and
 * reguser registers the account and logs it in, answering like an account login.
 */
public class LoginRegisterFragment extends Fragment implements View.OnClickListener {

    private Context context;
    private EditText et_account;
    private EditText et_pwd;
    private Button submit;
    private CheckBox mCheckBox;
    private TextView mProtocol;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(MResource.getLayoutID(context, "a_sdk_activity_login_register"), container, false);
        et_account = (EditText) v.findViewById(MResource.getIdentifier(context, "id", "et_account"));
        et_pwd = (EditText) v.findViewById(MResource.getIdentifier(context, "id", "et_pwd"));
        submit = (Button) v.findViewById(MResource.getIdentifier(context, "id", "submit"));
        mCheckBox = (CheckBox) v.findViewById(MResource.getIdentifier(context, "id", "a_sdk_protocol_check_box"));
        mProtocol = (TextView) v.findViewById(MResource.getIdentifier(context, "id", "tv_protocol"));
        TextView privacy = (TextView) v.findViewById(MResource.getIdentifier(context, "id", "tv_privacy"));
        mProtocol.setText("《用户协议》");
        privacy.setText("《隐私政策》");
        submit.setOnClickListener(this);
        mProtocol.setOnClickListener(this);
        privacy.setOnClickListener(this);
        // Recorded each time the view is created, so returning to this page counts again.
        CollectData.getInstance().collect(context, CollectData.REGISTER, CollectData.REGISTER_PAGE, null);
        // Started after the fields are bound, because onPostExecute writes into et_account.
        new AccountTask().execute();
        return v;
    }

    @Override
    public void onClick(View v) {
        if (v == submit) {
            if (!LoginPwdFragment.checkInput(context, et_account, et_pwd, mCheckBox)) {
                return;
            }
            String account = et_account.getText().toString().trim();
            String pwd = et_pwd.getText().toString().trim();
            CollectData.getInstance().collect(context, CollectData.REGISTER, CollectData.REGISTER_CLICK_REGISTER, account);
            DialogUtil.showDialog(context, "正在注册...");
            submit.setEnabled(false);
            // The button stays disabled until RegisterTask reports a failure; on success the
            // activity finishes instead.
            new RegisterTask(account, pwd).execute();
        } else {
            if (v == mProtocol) {
                CollectData.getInstance().collect(context, CollectData.REGISTER, CollectData.REGISTER_PROTOCOL, null);
            }
            // The privacy link passes true and the protocol link false; only a click on the
            // protocol link is recorded.
            LoginPhoneFragment.openProtocol(getActivity(), v != mProtocol);
        }
    }

    /** Fills the account field with the name the server suggests. */
    private class AccountTask extends AsyncTask<Void, Void, ResultCode> {
        @Override
        protected ResultCode doInBackground(Void... params) {
            // Runs on a background thread with an empty JSON object as the request body.
            return GetDataImpl.getInstance(context).quickAccountPwd(new JSONObject().toString());
        }

        @Override
        protected void onPostExecute(ResultCode result) {
            // The name is filled in only while the field is empty, so a late answer never
            // overwrites what the user typed; a null result or nonzero code leaves the field
            // alone.
            if (result != null && result.code == 0 && et_account.getText().length() == 0) {
                et_account.setText(result.username);
            }
        }
    }

    private class RegisterTask extends AsyncTask<Void, Void, String> {
        /**
         * Trimmed values from onClick; username is also the name that loginSuccess saves and makes
         * current.
         */
        private String username;
        private String password;

        RegisterTask(String username, String password) {
            this.username = username;
            this.password = password;
        }

        @Override
        protected String doInBackground(Void... params) {
            JSONObject json = new JSONObject();
            try {
                json.put("username", username);
                json.put("password", password);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Returns the raw reply string, which onPostExecute parses on the main thread.
            return GetDataImpl.getInstance(context).quickLogin(json.toString());
        }

        @Override
        protected void onPostExecute(String result) {
            // A null bean counts as failure in loginSuccess, which also closes the "registering"
            // dialog, and the toast then falls back to Tip.NET_WORSE.
            NewLoginBean bean = NewLoginBean.parseJson(result);
            if (LoginPwdFragment.loginSuccess(getActivity(), username, bean)) {
                return;
            }
            submit.setEnabled(true);
            DialogUtil.toast(context, bean == null ? Tip.NET_WORSE : bean.getMessage());
        }
    }
}
