/*
 * Runs the phone-number login screen inside a host activity that must implement ILoginOperate,
 * which it uses to hide or show the login layout. When the view state is restored it loads cached
 * phone records from TokenKit, pre-fills the newest one in token mode, and may log in on its own
 * by clicking the login button. Any user edit, focus or code request switches to SMS mode. In that
 * mode a 4-character code sent by sendcodeAsyTask or SendVoiceVerifyCodeTask is required, and a
 * shared 60 s countdown locks the send button. The login button validates the input and calls
 * NewLoginNet with either the code or the stored token. mPhoneLoginCallBack then either opens
 * SubAccountActivity and finishes the host activity, or resets the screen through loginFail. The
 * fields phone, token, SMSFlag, the two inner flags and counterStarted are shared by all of these
 * paths.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.NewPhoneLoginBean;
import com.game.sdk.domain.NewPhoneLoginCallBack;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.SendVerifyListener;
import com.game.sdk.domain.YxfUserInfo;
import com.game.sdk.task.CollectData;
import com.game.sdk.task.NewLoginNet;
import com.game.sdk.ui.asyTask.SendVoiceVerifyCodeTask;
import com.game.sdk.ui.weight.MyMaxHeightListView;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.Tip;
import com.game.sdk.util.TokenKit;
import com.game.sdk.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every clickable view registers this fragment as its listener, and onClick tells them apart by
 * resolving each resource id by name at click time.
 */
public class LoginPhoneFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "LoginPhoneFragment";
    // 控件
    private List<YxfUserInfo> userList = new ArrayList<YxfUserInfo>();
    private PwAdapter pw_adapter;
    private EditText et_phone;// 手机号输入框
    private EditText et_vetify;// 验证码输入框
    private ImageView iv_userselect;
    private RelativeLayout rl_username;
    private PopupWindow pw_select_user; // 选择帐号
    private ImageView iv_del;
    private TextView bt_verify;
    private Button btn_login;
    /**
     * Built in dealTimeCount while the view is created and started only from the listener's
     * taskVoice, so it exists before any send can complete.
     */
    private CountDownTimer cdt;
    private ILoginOperate operator;

    // 变量
    private boolean counterStarted;
    /**
     * Set by setDataByInner just before a programmatic setText, so the phone watcher skips that
     * one change and neither overwrites phone nor forces SMS mode.
     */
    private boolean innerPhoneFlag;
    /**
     * Does the same for the code field, so the "****" token placeholder does not switch the screen
     * into SMS mode.
     */
    private boolean innerVerifyFlag;
    /**
     * Holds the raw number sent in requests; a pre-filled entry keeps the full stored number here
     * while the field shows Util.SpiltPhone of it.
     */
    private String phone;
    private String username;
    /**
     * Holds the stored login token; it is sent only when SMSFlag is false, and loginFail, the
     * delete icon and setShowData reset it.
     */
    private String token;
    private Context context;
    private TextView tv_protocol;
    private LinearLayout ll_protocol;
    private CheckBox mCheckBox;
    private TextView mProtocol;
    private TextView mPrivacy;
    /**
     * Lets setPhonePageData keep only the first record for each number, because add returns false
     * for a number already seen.
     */
    private HashSet<String> cachedPhones = new HashSet<String>(8);
    private View mDivider;
    /**
     * Becomes true on any user edit, on focus in token mode, or on a code request; only
     * setShowData(false, ...) sets it back to false.
     */
    private boolean SMSFlag; // 区分输入方式：true为短信验证码方式，false为token方式
    private SendVerifyListener sendVerifyListener;

    /**
     * Hides the progress dialog during an automatic login, so the layout that autoLogin hid stays
     * invisible.
     */
    private void checkAndShowDialog(Context context, String msg) {
        if (!SDKAppService.isAutomatic) {
            DialogUtil.showDialog(context, msg);
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        Log.e(TAG, "onAttach: ");
        this.context = context;
        operator = (ILoginOperate) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: ");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView: ");
        // The layout is looked up by name at runtime through MResource, not through a generated R
        // constant.
        View view = inflater.inflate(MResource.getLayoutID(context, "a_sdk_activity_login_phone"), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.e(TAG, "onViewStateRestored: ");
        // Pre-filling must come first, because autoLogin reads the token that setPhonePageData
        // stores.
        setPhonePageData();

        boolean isAutologin = autoLogin();
        LogUtil.getInstance(TAG).business("自动登录：" + isAutologin);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing focus runs both focus listeners' lose-focus branches; for the phone field this
        // hides the delete icon and shows the dropdown arrow when cached entries exist.
        et_vetify.clearFocus();
        et_phone.clearFocus();
        Log.e(TAG, "onStop: ");
    }

    private void initView(View view) {

        // 找到控件
        findView(view);
        // 初始化视图对象
        initPhoneView();

    }

    /**
     * 初始化手机登录页面
     */
    private void initPhoneView() {
        // Wiring comes first, then the countdown is built before initSendVerifyListener, so
        // taskVoice can always start it.
        iv_userselect.setOnClickListener(this);
        iv_del.setOnClickListener(this);
        bt_verify.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_protocol.setOnClickListener(this);
        tv_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        tv_protocol.getPaint().setAntiAlias(true);
        // 处理倒计时
        dealTimeCount();
        listenEditext();
        initSendVerifyListener();
    }

    private void initSendVerifyListener() {
        if (sendVerifyListener == null) {
            // Built once and shared by the SMS task, the voice task and the voice dialog, so all
            // of them report back through the same callbacks and the same countdown.
            sendVerifyListener = new SendVerifyListener() {
                @Override
                public void clickSms() {
                    sendSms();
                }

                @Override
                public void clickVoice() {
                    GameSDKApi.getInstance(getActivity()).showVertifyVoiceDialog(sendVerifyListener, getActivity());
                }

                @Override
                public void taskVoice() {
                    // The flag is set before the button is disabled, so the watchers'
                    // showVerifyWithCheck calls cannot re-enable it while the countdown runs.
                    counterStarted = true;
                    cdt.start();
                    bt_verify.setEnabled(false);
                }

                @Override
                public void yesVoice() {
                    // Reads the phone field, not the text box, so a pre-filled entry sends the
                    // full stored number.
                    String trimmedPhone = phone.trim();
                    et_vetify.setText("");
                    /** 标记切换到输入手机验证码的方式 */
                    SMSFlag = true;

                    if (TextUtils.isEmpty(trimmedPhone)) {
                        DialogUtil.toast(context, Tip.PHONE_EMPTY);
                        et_phone.requestFocus();
                        return;
                    }
                    // The length check is applied on top of Util.isPhoneRule, so a 10-character
                    // input is rejected here even if the rule accepts it.
                    if (Util.isPhoneRule(trimmedPhone) && trimmedPhone.length() == 11) {
                        CollectData.getInstance().collect(context, CollectData.LOGIN, CollectData.LOGIN_ACCEPT_VOICE, phone);
                        DialogUtil.showDialog(context, Tip.SEND_CODE);
                        // The voice task receives the same listener, so a successful send ends in
                        // taskVoice and starts the shared 60 s lock.
                        new SendVoiceVerifyCodeTask(context,getActivity(),trimmedPhone,sendVerifyListener).execute();
                    } else {
                        DialogUtil.toast(context, Tip.PHONE_FALSE);
                        et_phone.requestFocus();
                    }
                }
            };
        }
    }

    void findView(View v) {
        // Each view id is resolved by name; the send button's id name is "bt_vetify", and onClick
        // matches that same name.
        et_phone = (EditText) v.findViewById(MResource.getIdentifier(context, "id", "et_phone"));
        et_vetify = (EditText) v.findViewById(MResource.getIdentifier(context, "id", "et_vetify"));
        iv_userselect = (ImageView) v.findViewById(MResource.getIdentifier(context, "id", "iv_userselect"));
        iv_del = (ImageView) v.findViewById(MResource.getIdentifier(context, "id", "iv_del"));
        bt_verify = (TextView) v.findViewById(MResource.getIdentifier(context, "id", "bt_vetify"));
        btn_login = (Button) v.findViewById(MResource.getIdentifier(context, "id", "btn_login"));
        rl_username = (RelativeLayout) v.findViewById(MResource.getIdentifier(context, "id", "rl_username"));
        tv_protocol = (TextView) v.findViewById(MResource.getIdentifier(context, "id", "tv_protocol"));
        ll_protocol = v.findViewById(MResource.getIdentifier(context, "id", "ll_protocol"));
        mDivider = v.findViewById(MResource.getIdentifier(context, "id", "divider"));
        mCheckBox = v.findViewById(MResource.getIdentifier(context, "id", "a_sdk_protocol_check_box"));
        mProtocol = v.findViewById(MResource.getIdentifier(context, "id", "tv_login_phone_protocol"));
        mPrivacy = v.findViewById(MResource.getIdentifier(context, "id", "tv_login_phone_privacy"));

        // Html.fromHtml is given plain text here, so the result is the literal bracketed title.
        mProtocol.setText(Html.fromHtml("《用户协议》"));
        mPrivacy.setText(Html.fromHtml("《隐私政策》"));

        mProtocol.setOnClickListener(this);
        mPrivacy.setOnClickListener(this);

        ll_protocol.setVisibility(View.GONE); // 隐藏电话登录协议
        mDivider.setVisibility(View.VISIBLE); // 显示中间的横线
    }

    // 手机登录结果回调
    NewPhoneLoginCallBack mPhoneLoginCallBack = new NewPhoneLoginCallBack() {

        @Override
        public void call(NewPhoneLoginBean bean) {

            if (bean == null) {
                loginFail("未知错误");
                return;
            }

            if (bean.getCode() == 0) {

                NewPhoneLoginBean.NewPhoneLoginData data = bean.getData();

                DialogUtil.dismissDialog();

                // On success the dialog is closed first, then the phone, the phone token, the
                // usernames and the user data map are handed to SubAccountActivity.
                SubAccountActivity.jump(context,
                        phone,
                        data.getPhoneToken(),
                        data.getUsernames(),
                        bean.getData().userDataMap);
                // Finishing the host activity ends the login flow; the return keeps loginFail from
                // running after a success.
                getActivity().finish();

                return;
            }

            loginFail(bean.getMessage());
        }

    };

    /**
     * Resets the screen after a failed login: re-enables the button, clears the code, and removes
     * the phone's stored token locally and in TokenKit.
     */
    private void loginFail(String msg) {

        DialogUtil.dismissDialog();
        buttonEnable(btn_login);

        // 登录失败，清除验证码框
        et_vetify.setText("");

        // Clearing the token here also keeps a later token-mode attempt for this number from
        // resending it.
        token = ""; //清空token 避免影响下一次进入无法获取验证码
        TokenKit.clearUserInfo(context, "", phone, TokenKit.Type.phone);
        // 清空列表
        for (YxfUserInfo info : userList) {
            // Compares against the full stored number, which is what phone holds for both
            // pre-filled and typed input.
            if (info.mobile.equals(phone)) {
                info.setToken(""); //根据当前手机号置空token，避免影响自动登录
            }
        }

        // 自动登录触发的结果，切换到登录界面
        if (SDKAppService.isAutomatic) {
            SDKAppService.isAutomatic = false;
            operator.setLayoutVisible(true);
            // 设置主窗体弹出Activity可见
            getActivity().getWindow().setDimAmount(0.5f);
        }
        // 保持失败提示展示2秒
        DialogUtil.showDialog(context, msg);
        // The failure message is shown as a dialog that delayDismiss closes after 2000 ms.
        DialogUtil.delayDismiss(2000);

    }

    /**
     * 显示获取到的电话登录页数据
     */
    private void setPhonePageData() {

        // Cached entries are de-duplicated by phone number through cachedPhones, so only the first
        // entry for each number is kept. Entries with an empty phone are skipped.
        JSONArray jsonarray = TokenKit.getUserInfo(context);
        // 如果没有本地缓存的登录信息，则为手机短信模式
        if (jsonarray.length() >= 1) {
            for (int i = 0; i < jsonarray.length(); i++) {
                try {
                    JSONObject json = jsonarray.getJSONObject(i);
                    // optString returns "" for a missing key, so the isEmpty check drops records
                    // with no phone.
                    String phone_temp = json.optString("phone");

                    if (!phone_temp.isEmpty() && cachedPhones.add(phone_temp)) {
                        YxfUserInfo userinfo = new YxfUserInfo();
                        userinfo.username = json.optString("username");
                        userinfo.mobile = phone_temp;
                        // optLong returns 0 when "date" is missing, so such records sort last.
                        userinfo.date = json.optLong("date");
                        userinfo.setToken(json.optString("token"));
                        userList.add(userinfo);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 有账号，显示下拉框
            if (cachedPhones.size() >= 1) {
                iv_userselect.setVisibility(View.VISIBLE);
            }

            // 按日期倒序排列
            Collections.sort(userList, new Comparator<YxfUserInfo>() {
                @Override
                public int compare(YxfUserInfo o1, YxfUserInfo o2) {
                    if (o1.date > o2.date) {
                        return -1;
                    } else if (o1.date.equals(o2.date)) {
                        return 0;
                    }
                    return 1;
                }
            });

            // 设置展示的数据
            if (userList.size() == 0) {
                setShowData(true, null, null, null);
            } else {
                // The newest entry is shown in token mode, and its token is the one autoLogin
                // checks.
                setShowData(false, userList.get(0).mobile, userList.get(0).username, userList.get(0).getToken());
            }

        } else {
            setShowData(true, null, null, null);
        }
    }

    /**
     * Applies either SMS mode, with both fields empty, or token mode for one cached entry, and
     * normalises null arguments to "".
     */
    private void setShowData(boolean isSms, String phone, String username, String token) {

        // 设置字段
        this.SMSFlag = isSms;
        this.phone = TextUtils.isEmpty(phone) ? "" : phone;
        this.username = TextUtils.isEmpty(username) ? "" : username;
        this.token = TextUtils.isEmpty(token) ? "" : token;

        if (isSms) {
            // 清空输入框
            et_phone.setText("");
            et_vetify.setText("");
        } else {
            // 设置展示手机号
            setDataByInner(Util.SpiltPhone(this.phone), "phone");
            // 设置展示token 用*号代替
            setDataByInner(TextUtils.isEmpty(this.token) ? "" : "****", "code");
        }
    }

    /**
     * Logs in without user action only when the automatic flag is set, a token was pre-filled, and
     * the last recorded login type is phone.
     */
    private boolean autoLogin() {

        // 重新动态查询最新登陆
        JSONObject lastLoginInfo = TokenKit.getLastLoginInfo(context);
        String type = lastLoginInfo.optString("type");
        // 进行自动化逻辑处理
        if (SDKAppService.isAutomatic && !TextUtils.isEmpty(token) && type.equals(TokenKit.Type.phone.name())) { // 自动登录的标志位，并且存在token
            // 隐藏界面
            operator.setLayoutVisible(false);
            // 恢复透明状态
            getActivity().getWindow().setDimAmount(0.0f);
            // 设置参数，开始登录
            btn_login.performClick();

            return true;
        }
        return false;
    }

    /**
     * Raises the matching skip flag and then sets the text, so the watcher ignores the change;
     * afterwards both buttons are re-checked against the current phone field.
     */
    private void setDataByInner(String text, String id) {
        switch (id) {
            case "phone":
                innerPhoneFlag = true;
                et_phone.setText(text);
                break;
            case "code":
                innerVerifyFlag = true;
                et_vetify.setText(text);
                break;
            default:
                break;
        }
        showVerifyWithCheck(phone);
        showLoginWithCheck(phone);
    }

    private void dealTimeCount() {

        // The timer is 60 s with a 1 s tick. When 20 s are left, for example at 40 s after
        // sending, the voice-code hint row replaces the divider, which the layout hides at first.
        cdt = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                bt_verify.setEnabled(false);
                // The label uses integer division, so 45500 ms left shows "45s".
                bt_verify.setText(millisUntilFinished / 1000 + "s");

                // The hint row is never hidden again, so it stays visible once shown.
                if (millisUntilFinished / 1000 == 20) {
                    // 倒计时剩余20s时显示协议
                    mDivider.setVisibility(View.GONE);
                    ll_protocol.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                counterStarted = false;
                // At the end, the button is re-enabled as a resend button only if the current
                // phone still passes the rule and is 11 characters long; otherwise it stays
                // disabled.
                if (Util.isPhoneRule(phone) && phone.length() == 11) {
                    bt_verify.setText("重新发送");
                    bt_verify.setEnabled(true);
                } else {
                    bt_verify.setText("获取验证码");
                    bt_verify.setEnabled(false);
                }
            }
        };

    }

    private void listenEditext() {
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focusing the phone box in token mode clears the masked number and the "****"
                    // placeholder, so the user types a fresh number in SMS mode.
                    if (!SMSFlag) {
                        SMSFlag = true;
                        et_vetify.setText("");
                        et_phone.setText("");
                    }

                    // While the box has text, the delete icon takes the dropdown arrow's place.
                    if (!"".equals(et_phone.getText().toString().trim())) {
                        iv_del.setVisibility(View.VISIBLE);
                        iv_userselect.setVisibility(View.INVISIBLE);
                    }
                } else {
                    iv_del.setVisibility(View.INVISIBLE);
                    // When focus leaves the box, the arrow comes back only if there are cached
                    // entries to pick from.
                    if (userList.size() > 0) {
                        iv_userselect.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        et_vetify.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the code box in token mode also clears both fields; the watchers then
                // set SMSFlag and empty the phone field.
                if (hasFocus && !SMSFlag) {
                    et_vetify.setText("");
                    et_phone.setText("");
                }
            }
        });

        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (innerPhoneFlag) {
                    innerPhoneFlag = false;
                    return;
                }
                SMSFlag = true;

                // Stores the raw text without trimming; later checks apply Util.isPhoneRule and
                // the 11-character length to it as it is.
                phone = s.toString();

                showVerifyWithCheck(phone);
                showLoginWithCheck(phone);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_vetify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A programmatic fill is skipped; a real edit changes only the mode and the
                // buttons, never the phone field.
                if (innerVerifyFlag) {
                    innerVerifyFlag = false;
                    return;
                }

                SMSFlag = true;

                showVerifyWithCheck(phone);
                showLoginWithCheck(phone);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void showVerifyWithCheck(String phone) {
        // Needs only the phone rule and no running countdown; the 11-character check happens when
        // a send is actually attempted.
        if (Util.isPhoneRule(phone) && !counterStarted) {
            bt_verify.setEnabled(true);
        } else {
            bt_verify.setEnabled(false);
        }
    }

    private void showLoginWithCheck(String phone) {
        // 验证码登录模式，校验验证码长度
        if (Util.isPhoneRule(phone) && et_vetify.getText().length() == 4) {
            buttonEnable(btn_login);
        } else {
            buttonDisable(btn_login);
        }
    }

    private void hideLoginLayout() {
        operator.setLayoutVisible(false);
    }

    private void buttonEnable(Button button) {
        button.setEnabled(true);
    }

    private void buttonDisable(Button button) {
        button.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // 清除内容的按钮点击
        if (v.getId() == MResource.getIdentifier(context, "id", "iv_del")) { // 删除
            // 清空输入框与token
            et_phone.setText("");
            et_vetify.setText("");
            // With the token cleared and the watchers forcing SMS mode, the next login must use a
            // code.
            token = "";
            // 选择账号点击
        } else if (v.getId() == MResource.getIdentifier(context, "id", "iv_userselect")) {
            if (userList.size() > 0) {
                // 显示账号选择列表前隐藏虚拟键盘
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Both text fields are passed so the keyboard closes whichever field holds it
                // before the popup opens.
                imm.hideSoftInputFromWindow(et_phone.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(et_vetify.getWindowToken(), 0);
                rl_username.setBackgroundResource(MResource.getIdentifier(context, "drawable", "a_sdk_spin_in_whi"));
                userSelect();
            }
            // 短信验证码获取按钮
        } else if (v.getId() == MResource.getIdentifier(context, "id", "bt_vetify")) {
            // 标记切换到输入手机验证码的方式
            SMSFlag = true;
            sendSms();
            et_vetify.setText("");
            // 直接登录按钮
        } else if (v.getId() == MResource.getIdentifier(context, "id", "btn_login")) {

           if( SDKAppService.isAutomatic&&!TextUtils.isEmpty(token)){ //自动登录时自动勾选用户协议
               mCheckBox.setChecked(true);
           }


            // 检验电话号码合法合理性
            if (TextUtils.isEmpty(phone)) {
                DialogUtil.toast(context, Tip.PHONE_EMPTY);
                et_phone.requestFocus();
                return;

            } else if (Util.isPhoneRule(phone) && phone.length() == 11) {
                // 短信登录校验
                if (SMSFlag) {
                    // 校验验证码
                    String verifyCode = et_vetify.getText().toString().trim();
                    if (TextUtils.isEmpty(verifyCode)) {
                        DialogUtil.toast(context, Tip.SEND_CODE_EMPTY);
                        et_vetify.requestFocus();
                        return;
                    } else {
                        // A code of any length other than 4, such as "12345", is rejected.
                        if (verifyCode.length() != 4) {
                            DialogUtil.toast(context, Tip.SEND_CODE_LESS);
                            et_vetify.requestFocus();
                            return;
                        }
                    }
                }

                // 是否勾选协议
                if (!mCheckBox.isChecked()) {
                    DialogUtil.toastMsg(context,
                            true,
                            false,
                            "请先阅读并同意服务协议哦"
                    );
                    return;
                }

                // 执行登录操作
                checkAndShowDialog(context, "正在进行安全登录检查...");
                // The button stays disabled until loginFail re-enables it; a success finishes the
                // activity instead.
                buttonDisable(btn_login);
                CollectData.getInstance().collect(context, CollectData.LOGIN, CollectData.LOGIN_PHONE_LOGIN, phone);

                if (SMSFlag) { // 短信方式登录

                    // 调用短信登录接口
                    NewLoginNet.callLoginWith_Phone_SMS(
                            phone,
                            et_vetify.getText().toString(),
                            mPhoneLoginCallBack,
                            false, ""
                    );

                } else {

                    // In token mode the stored token stands in for the SMS code.
                    NewLoginNet.callLoginWith_Phone_Token(
                            phone,
                            token,
                            mPhoneLoginCallBack
                    );
                }

            } else {
                DialogUtil.toast(context, Tip.PHONE_FALSE);
                et_phone.requestFocus();
                return;
            }
        } else if (v.getId() == MResource.getIdentifier(context, "id", "tv_protocol")) { // 语音验证码
            // Records the event first, then checks network and phone before showing the voice
            // dialog; confirming in that dialog runs yesVoice.
            CollectData.getInstance().collect(context, CollectData.LOGIN, CollectData.LOGIN_GET_VOICE, phone);

            if (!NetworkImpl.isNetWorkConneted(context)) {
                DialogUtil.toast(context, Tip.NET_WORSE);
                return;
            }

            if (TextUtils.isEmpty(phone)) {
                DialogUtil.toast(context, Tip.PHONE_EMPTY);
                et_phone.requestFocus();
            } else if (Util.isPhoneRule(phone) && phone.length() == 11) {
                GameSDKApi.getInstance(getActivity()).showVertifyVoiceDialog(sendVerifyListener, getActivity());
            } else {
                DialogUtil.toast(context, Tip.PHONE_FALSE);
                et_phone.requestFocus();
            }
        } else if (v.getId() == MResource.getIdentifier(context, "id", "tv_login_phone_protocol")) {
            // Only the user agreement link records an analytics event; the privacy link opens
            // directly.
            CollectData.getInstance().collect(context, CollectData.REGISTER, CollectData.REGISTER_PROTOCOL, null);
            openProtocol(getActivity(), false);
        } else if (v.getId() == MResource.getIdentifier(context, "id", "tv_login_phone_privacy")) {
            openProtocol(getActivity(), true);
        }
    }

    /**
     * Opens the user agreement (用户协议) or the privacy policy (隐私政策) in FloatWebActivity; the
     * password and register pages use it too.
     */
    static void openProtocol(Activity activity, boolean privacy) {
        // Stops with a toast when there is no network, so no web page opens offline.
        if (!NetworkImpl.isNetWorkConneted(activity)) {
            DialogUtil.toast(activity, Tip.NET_WORSE);
            return;
        }

        // 使用FloatWebActivity打开协议
        FloatWebActivity.Settings settings = FloatWebActivity.Settings.create()
                .isCenter("protocol");

        // When privacy is true the privacy-policy page opens; otherwise the user agreement opens.
        FloatWebActivity.jump(
                activity,
                privacy ? "https://share.sdk.example/#/protocol/privacyAgreement" : "http://hybrid.sdk.example/#/potocol",
                settings,
                true
        );
    }

    /**
     * 获取短信验证码
     */
    private void sendSms() {
        // Uses the phone field rather than the box, so a pre-filled entry sends the full number.
        String tel = phone;
        if (TextUtils.isEmpty(tel)) {
            DialogUtil.toast(context, Tip.PHONE_EMPTY);
            et_phone.requestFocus();
            return;
        } else if (Util.isPhoneRule(tel) && tel.length() == 11) {
            DialogUtil.showDialog(context, Tip.SEND_CODE);
            CollectData.getInstance().collect(context, CollectData.LOGIN, CollectData.LOGIN_GET_SMS, phone);
            // The request goes through sendcodeAsyTask with the shared listener, so success starts
            // the same countdown as a voice send.
            new sendcodeAsyTask(tel).execute();
        } else {
            DialogUtil.toast(context, Tip.PHONE_FALSE);
            et_phone.requestFocus();
            return;
        }
    }

    /**
     * The voice code task with the SMS request; on code 0 the listener's taskVoice starts the same
     * 60 s lock.
     */
    private class sendcodeAsyTask extends SendVoiceVerifyCodeTask {

        public sendcodeAsyTask(String usertelephone) {
            super(context, getActivity(), usertelephone, sendVerifyListener);
        }

        @Override
        protected ResultCode send(String json) {
            return GetDataImpl.getInstance(context).getMobileSms(json);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cdt != null) {
            // Cancelling stops pending ticks from updating views after the fragment is destroyed.
            cdt.cancel();
            counterStarted = false;
        }
    }

    private void userSelect() {
        // The adapter and the popup are created on first use and reused after that; the popup
        // keeps the phone box's width from the first opening.
        if (pw_adapter == null) {
            pw_adapter = new PwAdapter();
        }

        // 输入框的宽度
        int pwWidth = et_phone.getWidth();
        if (pw_select_user == null) { // 第一次进行创建
            View contentView = LayoutInflater.from(context).inflate(
                    MResource.getLayoutID(context, "a_sdk_edit_list"), null);

            // 设置最大高度为120dp的自定义ListView
            MyMaxHeightListView lv_pw = (MyMaxHeightListView) contentView.findViewById(MResource.getIdentifier(
                    context, "id", "lv_pw"));
            // 120 dp is converted to pixels to cap the list height.
            lv_pw.setListViewHeight(DimensionUtil.dip2px(context, 120));
            lv_pw.setCacheColorHint(Color.TRANSPARENT); // 不使用缓存色
            lv_pw.setAdapter(pw_adapter);
            lv_pw.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Dismissing first restores the arrow and background, and clearing focus runs
                    // the lose-focus branches before the chosen entry is filled in token mode with
                    // its own token.
                    pw_select_user.dismiss();
                    et_phone.clearFocus();
                    et_vetify.clearFocus();
                    setShowData(false, userList.get(position).mobile, userList.get(position).username,
                            userList.get(position).getToken());
                }

            });
            // 创建账号选择弹窗
            pw_select_user = new PopupWindow(contentView, pwWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // 设置背景
            pw_select_user.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 设置contentView
            pw_select_user.setContentView(contentView);

            pw_select_user.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    iv_userselect.setImageResource(MResource.getIdentifier(context, "drawable", "a_sdk_down_arrow"));
                    rl_username.setBackgroundResource(MResource.getIdentifier(context, "drawable", "a_sdk_bt_in_edt_whi"));
                }
            });
        } else {
            // Later openings only refresh the list, because deletions may have changed userList
            // while the popup was closed.
            pw_adapter.notifyDataSetChanged();
        }

        // The -6 px vertical offset pulls the popup up over the box's lower edge.
        pw_select_user.showAsDropDown(et_phone, 0, -6);
        iv_userselect.setImageResource(MResource.getIdentifier(context, "drawable", "a_sdk_down_up"));
    }

    /**
     * Binds each userList entry to a row, and each row's delete icon removes that entry from the
     * list.
     */
    private class PwAdapter extends BaseAdapter {
        /**
         * Overwritten on every getView call; each listener keeps its own row's position, not this
         * field.
         */
        private ImageView iv_delete;

        @Override
        public int getCount() {
            return userList.size();
        }

        @Override
        public Object getItem(int position) {
            return userList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        MResource.getLayoutID(context, "a_sdk_edit_list_item"), null);
            }
            TextView tv_username = (TextView) convertView.findViewById(MResource.getIdentifier(context, "id",
                    "tv_username"));
            iv_delete = (ImageView) convertView.findViewById(MResource.getIdentifier(context, "id",
                    "ib_delete"));
            // Position is fixed when the row is bound; notifyDataSetChanged after a removal
            // rebinds the rows so the positions match the list again.
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The phone is removed from cachedPhones only when the deleted entry is the one
                    // shown, so a later reload can add it again. Deleting here does not remove it
                    // from TokenKit storage.
                    if (et_phone.getText().toString().trim()
                            .equals(Util.SpiltPhone(userList.get(position).mobile))) {
                        // 清空输入框
                        et_phone.setText("");
                        et_vetify.setText("");
                        cachedPhones.remove(userList.get(position).mobile);
                    }
                    // 进行删除操作
                    userList.remove(position);
                    if (pw_adapter != null) {
                        pw_adapter.notifyDataSetChanged();
                    }
                    // Once the last entry is gone, the arrow is hidden and the popup closed,
                    // because there is nothing left to select.
                    if (userList.size() <= 0) { // 列表中没有可供选择的账户，则隐藏pw
                        iv_userselect.setVisibility(View.INVISIBLE);
                        pw_select_user.dismiss();
                    }
                }
            });

            // Rows show the same Util.SpiltPhone form as a pre-filled box, which is why the delete
            // check compares against that form.
            tv_username.setText(Util.SpiltPhone(userList.get(position).mobile));

            return convertView;
        }
    }
}
