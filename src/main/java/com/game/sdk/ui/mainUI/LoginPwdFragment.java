/*
 * Shows the account-and-password page inside LoginActivity and runs the automatic login when it
 * applies. After the view state is restored, setPwdPageData fills the fields from the cache, then
 * autoLogin may hide the page and click login itself. The click checks the input and sends either
 * the cached token, when the account and mask are untouched, or the typed password through
 * NewLoginNet. The shared callback either completes the login through loginSuccess or drops a
 * refused token, shows the page again and displays the error. The username and token fields carry
 * the state between these steps, and the static checkInput and loginSuccess are reused by
 * LoginRegisterFragment.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.GameUserInfo;
import com.game.sdk.domain.NewLoginBean;
import com.game.sdk.domain.NewLoginCallBack;
import com.game.sdk.domain.YxfUserInfo;
import com.game.sdk.task.CollectData;
import com.game.sdk.task.NewLoginNet;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.TokenKit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Account + password page of LoginActivity. The last account logged in here is shown with its
 * token ("****"), which the auto login sends instead of a password.
 */
public class LoginPwdFragment extends Fragment implements View.OnClickListener {

    /**
     * Placeholder put in the password field when a token is cached; onClick compares the typed
     * password with it to choose token login over password login.
     */
    private static final String TOKEN_MASK = "****";

    private Context context;
    private ILoginOperate operator;
    private EditText et_account;
    private EditText et_pwd;
    private Button btn_login;
    private CheckBox mCheckBox;
    private TextView mProtocol;
    private TextView mPrivacy;

    /**
     * Set by setPwdPageData from the cache and by onClick from the typed account; it is the name
     * loginSuccess saves on success and clearUserInfo removes on a refused token.
     */
    private String username = "";
    /**
     * An empty value means password login; it is cleared when the user types a new account or the
     * server refuses the token, so a retry sends the password.
     */
    private String token = "";

    /**
     * The host activity must implement ILoginOperate, otherwise the cast below throws
     * ClassCastException as the fragment attaches.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.context = context;
        operator = (ILoginOperate) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Layouts and view ids are looked up by name through MResource, so the names here must
        // match the resources.
        View v = inflater.inflate(MResource.getLayoutID(context, "a_sdk_activity_login_pwd"), container, false);
        et_account = (EditText) v.findViewById(MResource.getIdentifier(context, "id", "et_account"));
        et_pwd = (EditText) v.findViewById(MResource.getIdentifier(context, "id", "et_pwd"));
        btn_login = (Button) v.findViewById(MResource.getIdentifier(context, "id", "btn_login"));
        mCheckBox = (CheckBox) v.findViewById(MResource.getIdentifier(context, "id", "a_sdk_protocol_check_box"));
        mProtocol = (TextView) v.findViewById(MResource.getIdentifier(context, "id", "tv_login_pwd_protocol"));
        mPrivacy = (TextView) v.findViewById(MResource.getIdentifier(context, "id", "tv_login_pwd_privacy"));
        mProtocol.setText("《用户协议》");
        mPrivacy.setText("《隐私政策》");
        btn_login.setOnClickListener(this);
        mProtocol.setOnClickListener(this);
        mPrivacy.setOnClickListener(this);
        v.findViewById(MResource.getIdentifier(context, "id", "bt_forget")).setOnClickListener(this);
        return v;
    }

    /**
     * The views exist by now, and setting text after the saved state is restored keeps the cached
     * account from being overwritten. setPwdPageData must run first because autoLogin depends on
     * the token it loads.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        setPwdPageData();
        autoLogin();
    }

    /**
     * Shows the newest cached account entry (one without a phone) with its token masked.
     */
    private void setPwdPageData() {
        JSONArray users = TokenKit.getUserInfo(context);
        // Starting below zero lets any matching entry win, including one whose missing date reads
        // as 0. For entries dated 5 and 9, the one dated 9 is kept. If nothing matches, username
        // and token keep their previous values.
        long date = -1;
        for (int i = 0; i < users.length(); i++) {
            JSONObject json = users.optJSONObject(i);
            if (json != null && json.optString("phone").isEmpty() && !json.optString("username").isEmpty()
                    && json.optLong("date") > date) {
                date = json.optLong("date");
                username = json.optString("username");
                token = json.optString("token");
            }
        }
        et_account.setText(username);
        // The mask appears only when a token exists; an account without a token shows an empty
        // password field.
        et_pwd.setText(TextUtils.isEmpty(token) ? "" : TOKEN_MASK);
    }

    private void autoLogin() {
        // A missing "type" reads as the empty string, which never equals the username type, so
        // auto login is skipped.
        String type = TokenKit.getLastLoginInfo(context).optString("type");
        if (SDKAppService.isAutomatic && !TextUtils.isEmpty(token) && type.equals(TokenKit.Type.username.name())) {
            // 隐藏界面，恢复透明状态后登录
            operator.setLayoutVisible(false);
            // A dim of 0 keeps the hidden window transparent while the request runs; the failure
            // branch of the callback sets it back to 0.5.
            getActivity().getWindow().setDimAmount(0.0f);
            // performClick goes through the same onClick path as a real tap, including the
            // token-or-password choice.
            btn_login.performClick();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btn_login) {
            // Auto login has no user to tick the agreement box.
            if (SDKAppService.isAutomatic && !TextUtils.isEmpty(token)) {
                mCheckBox.setChecked(true);
            }
            // On failure, checkInput has already shown a toast, and the button is never disabled.
            if (!checkInput(context, et_account, et_pwd, mCheckBox)) {
                return;
            }
            String account = et_account.getText().toString().trim();
            String pwd = et_pwd.getText().toString().trim();
            if (!SDKAppService.isAutomatic) {
                DialogUtil.showDialog(context, "正在进行安全登录检查...");
            }
            // The button stays disabled until the callback reports a failure; on success the
            // activity closes, so it is never re-enabled.
            btn_login.setEnabled(false);
            CollectData.getInstance().collect(context, CollectData.LOGIN, CollectData.LOGIN_USER_LOGIN, account);
            // The cached token is sent only while the shown account and its mask are untouched.
            if (!TextUtils.isEmpty(token) && account.equals(username) && pwd.equals(TOKEN_MASK)) {
                NewLoginNet.callLoginWith_UserName_Token(account, token, loginCallBack);
            } else {
                // Example: the cache shows "alice" with a token, and the user types a new
                // password. The mask no longer matches, so username becomes the typed account and
                // the token is cleared before the password is sent.
                username = account;
                token = "";
                NewLoginNet.callLoginWith_UserName_PWD(account, pwd, loginCallBack);
            }
        } else if (v.getId() == MResource.getIdentifier(context, "id", "bt_forget")) {
            startActivity(new Intent(context, ForgetChoseActivity.class));
            getActivity().finish();
        } else {
            // Every other registered view is an agreement link; the privacy link passes true and
            // the protocol link passes false.
            LoginPhoneFragment.openProtocol(getActivity(), v == mPrivacy);
        }
    }

    /**
     * Account and password must be filled in and the agreement ticked; the register page checks
     * the same.
     */
    static boolean checkInput(Context context, EditText et_account, EditText et_pwd, CheckBox checkBox) {
        // Checks run in order and stop at the first failure; values are trimmed, so input of only
        // spaces counts as empty.
        if (TextUtils.isEmpty(et_account.getText().toString().trim())) {
            DialogUtil.toast(context, "请输入账号");
            et_account.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(et_pwd.getText().toString().trim())) {
            DialogUtil.toast(context, "请输入密码");
            et_pwd.requestFocus();
            return false;
        }
        if (!checkBox.isChecked()) {
            DialogUtil.toastMsg(context, true, false, "请先阅读并同意服务协议哦");
            return false;
        }
        return true;
    }

    NewLoginCallBack loginCallBack = new NewLoginCallBack() {
        @Override
        public void call(NewLoginBean loginBean) {
            // On success loginSuccess has already finished the activity, so none of the recovery
            // below runs.
            if (loginSuccess(getActivity(), username, loginBean)) {
                return;
            }
            btn_login.setEnabled(true);
            // A refused token is dropped, so the next visit asks for the password.
            if (!TextUtils.isEmpty(token)) {
                token = "";
                et_pwd.setText("");
                // Removes the cached username entry, so the next setPwdPageData finds no token for
                // it.
                TokenKit.clearUserInfo(context, username, "", TokenKit.Type.username);
            }
            if (SDKAppService.isAutomatic) {
                // Clearing the static flag stops later page openings from logging in automatically
                // after this failure.
                SDKAppService.isAutomatic = false;
                operator.setLayoutVisible(true);
                getActivity().getWindow().setDimAmount(0.5f);
            }
            // 保持失败提示展示2秒
            DialogUtil.showDialog(context, loginBean == null ? "未知错误" : loginBean.getMessage());
            // Dismisses the dialog after 2000 ms.
            DialogUtil.delayDismiss(2000);
        }
    };

    /**
     * Account login answer, shared with the register page: on code 0 the account becomes the
     * logged-in user (as SubAccountActivity does for a phone), the game gets its LogincallBack and
     * the login page closes. Returns false when the login was refused.
     */
    static boolean loginSuccess(Activity activity, String username, NewLoginBean loginBean) {
        // The dialog is dismissed before the checks, so callers that get false show their own
        // message on a closed dialog.
        DialogUtil.dismissDialog();
        // Only code 0 with data counts as success; a null bean, another code or missing data
        // returns false.
        if (loginBean == null || loginBean.getCode() != 0 || loginBean.getData() == null) {
            return false;
        }
        NewLoginBean.NewLoginData data = loginBean.getData();
        GameUserInfo userInfo = new GameUserInfo();
        userInfo.gameUserid = data.getGameUserid();
        userInfo.gameUsername = data.getGameUsername();
        YxfUserInfo info = new YxfUserInfo();
        info.username = username;
        info.setToken(data.getToken());
        info.setCPToken(data.getCpToken());
        // These static fields hold the logged-in user that the rest of the SDK reads.
        SDKAppService.gameUserInfo = userInfo;
        SDKAppService.yxfUserInfo = info;

        // Saved with an empty phone under the username type, which is the kind of entry
        // setPwdPageData and autoLogin look for.
        TokenKit.saveUserInfo(activity, username, "", data.getToken(), TokenKit.Type.username);
        GameSDKApi.go_saveLoginSuccessData(activity, data.getPopupStatus(), data.getCloseStatus());
        // Closes the activity that hosts the fragment, so the fragment's views are not used again
        // on this path.
        activity.finish();
        return true;
    }
}
