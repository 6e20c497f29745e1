/*
 * Lists the sub-accounts tied to one phone number and logs the user in with the row they tap, or
 * automatically with the account remembered from the last login. jump packs the phone, token,
 * account names and per-account data into an Intent. onCreate unpacks them, binds the views, fills
 * the list and then tries autoLogin, which hides the layout while its request runs. Tapped and
 * automatic logins both end in loginCallBack, which stores the result in SDKAppService, saves it
 * through TokenKit and finishes, or calls loginFail to reset state and show the screen again. A
 * checkbox on each row marks at most one account for automatic login, and the add dialog creates a
 * sub-account and refills the shared list in place.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.bean.AddSubAccountBean;
import com.game.sdk.bean.IsBuffAccountBean;
import com.game.sdk.domain.GameUserInfo;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.domain.LoginUserDataBean;
import com.game.sdk.domain.NewLoginBean;
import com.game.sdk.domain.NewLoginCallBack;
import com.game.sdk.domain.YxfUserInfo;
import com.game.sdk.task.AddSubAccountTask;
import com.game.sdk.task.CollectData;
import com.game.sdk.task.IsBuffAccountTask;
import com.game.sdk.task.NewLoginNet;
import com.game.sdk.ui.dialog.GeneralDialog;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.SpUtil;
import com.game.sdk.util.TokenKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <pre>
 *   最近登录账号管理画面
 *       包括支持buff快捷登录的账号列表管理
 * </pre>
 */

public class SubAccountActivity extends Activity implements View.OnClickListener {
    private TextView account;

    private ListView list;

    private ImageView back;

    private ImageView help;

    private RelativeLayout layout;

    private ImageView icon;

    private Button btn_add;

    private Button tipsClose;

    private View tips;

    /**
     * Set when a row is tapped and cleared only in loginFail, so further taps are dropped while a
     * login is pending; on success the activity finishes instead.
     */
    private boolean inLogin;

    /**
     * Built over the same subAccount list object, so changes must be made to that object for the
     * ListView to show them.
     */
    private Adapter adapter;

    // 当前手机号
    private String phone;
    private static final String INTENT_KEY_PHONE = "phone";
    // 当前手机token
    private String phoneToken;
    private static final String INTENT_KEY_TOKEN = "token";
    // 当前子账号清单引用（需要绑定到List view上）
    private List<String> subAccount;
    private static final String INTENT_KEY_SUB_ACCOUNT = "sub_account";
    // 当前子账号登录数据map
    private HashMap<String, LoginUserDataBean> userDataMap;
    private static final String INTENT_KEY_USER_DATA = "user_data";

    /**
     * Both dialogs are created on first use and then reused; see onClick.
     */
    private GeneralDialog addDialog;
    private GeneralDialog helpDialog;

    /**
     * Stored per phone in SpUtil; false means the tips overlay has not been closed yet, so
     * initView inflates it.
     */
    private boolean tipState;

    /**
     * Marks "no row ticked"; NOT_AUTO is its string form "-1" and is the no-account value for
     * autoUsername.
     */
    private static final int NOT_SELECT = -1;
    private static final String NOT_AUTO = String.valueOf(NOT_SELECT);
    private static final String TAG = "SubAccountActivity";
    /**
     * Chosen once in initData from SDKAppService.buffLogin and used both to read the last login
     * record and to save the new one.
     */
    private TokenKit.Type loginType;
    // 标记当前选中的条目
    private int selectedPosition = NOT_SELECT;
    // 自动登录账号名，取自上次登录记录，勾选条目时更新
    private String autoUsername = NOT_AUTO;
    // 标记当前登录的账户名（不保存为自动登录账号）
    private String loginUsername;

    /**
     * Swaps the header icon for the buff icon only when the server reports a buff account; a
     * failure leaves the default icon.
     */
    IBaseCallBack<IsBuffAccountBean> isBuffAccountCallBack = new IBaseCallBack<IsBuffAccountBean>() {
        @Override
        public void onSuccess(IsBuffAccountBean isBuffAccountBean) {
            if (isBuffAccountBean.isBuffAccount()) {
                icon.setImageResource(MResource.getIdentifier(SubAccountActivity.this, "drawable", "a_sdk_buff_icon"));
            }
        }

        @Override
        public void onFail(String message) {
        }
    };


    /**
     * The order matters: initData fills the fields that initView and setViewData use, and
     * autoLogin runs last because it hides the layout that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameSDKApi.setOrientation(this);
        setContentView(MResource.getLayoutID(this, "activity_sub_account"));
        initData();
        initView();
        setViewData();
        autoLogin();
    }

    /**
     * Left empty so the back key does nothing; the screen is left only through the back icon or a
     * successful login.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Reads the extras that jump writes under the same keys. The last-login username is read only
     * when SDKAppService.isAutomatic is set; otherwise autoUsername stays NOT_AUTO and autoLogin
     * shows the list.
     */
    private void initData() {
        Intent intent = getIntent();
        phone = intent.getStringExtra(INTENT_KEY_PHONE);
        phoneToken = intent.getStringExtra(INTENT_KEY_TOKEN);
        subAccount = intent.getStringArrayListExtra(INTENT_KEY_SUB_ACCOUNT);
        userDataMap = (HashMap<String, LoginUserDataBean>) intent.getSerializableExtra(INTENT_KEY_USER_DATA);

        tipState = SpUtil.getTipState(phone);
        loginType = SDKAppService.buffLogin ? TokenKit.Type.buff : TokenKit.Type.phone;
        if (SDKAppService.isAutomatic) {
            autoUsername = TokenKit.getLastLoginInfo(SubAccountActivity.this, loginType).optString("select_username", NOT_AUTO);
        }

        // 启动异步请求，判断是否buff账号
        new IsBuffAccountTask(isBuffAccountCallBack, phone, phoneToken).execute();
    }

    private void initView() {
        layout = (RelativeLayout) findViewById(MResource.getIdentifier(this, "id", "layout"));
        account = (TextView) findViewById(MResource.getIdentifier(this, "id", "account"));
        list = (ListView) findViewById(MResource.getIdentifier(this, "id", "list"));
        back = (ImageView) findViewById(MResource.getIdentifier(this, "id", "back"));
        help = (ImageView) findViewById(MResource.getIdentifier(this, "id", "help"));
        btn_add = (Button) findViewById(MResource.getIdentifier(this, "id", "btn_add"));

        icon = (ImageView) findViewById(MResource.getIdentifier(this, "id", "iv_icon"));

        // 第一次访问时显示tips
        if (!tipState) {
            // The ViewStub is inflated only here, so once the tips have been closed, tips and
            // tipsClose stay null and the tipsClose branch in onClick never matches.
            tips = ((ViewStub) findViewById(MResource.getIdentifier(this, "id", "tips"))).inflate();
            tipsClose = (Button) tips.findViewById(MResource.getIdentifier(this, "id", "tips_close"));
            tipsClose.setOnClickListener(this);
        }
    }

    private void setViewData() {
        back.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        help.setOnClickListener(this);

        account.setText(phone);
        adapter = new Adapter(this, MResource.getLayoutID(this, "a_sdk_item_sub_account"), subAccount);

        list.setOnItemClickListener(listItemClickListener);
        list.setAdapter(adapter);

        // 添加空的footer
        list.addFooterView(new View(this));

        // 显示subAccount列表
        updateUserList(subAccount, userDataMap, phoneToken);

    }

    /**
     * Stores the newest token, then copies the new names and data into the existing list and map
     * so the adapter keeps its list object. When it is passed subAccount itself, as setViewData
     * does, the copy is skipped; clearing first would otherwise empty the source too.
     */
    private void updateUserList(List<String> newAccount, HashMap<String, LoginUserDataBean> newUserData, String phoneToken) {
        this.phoneToken = phoneToken; // 更新token

        // 替换为新清单并更新UI
        if (subAccount != newAccount) {
            subAccount.clear(); // 原有清单清空
            subAccount.addAll(newAccount); // 复制新清单
            userDataMap.clear();
            userDataMap.putAll(newUserData);
            adapter.notifyDataSetChanged(); // UI 更新
        }
    }

    /**
     * Logs in only when initData found a remembered username. Example: "-1" or an empty name
     * records a screen-shown event and leaves the list visible; "abc" logs in as abc with the
     * layout hidden until loginFail restores it.
     */
    private void autoLogin() {
        if (autoUsername.equals(NOT_AUTO) || TextUtils.isEmpty(autoUsername)) {
            CollectData.getInstance().collect(SubAccountActivity.this, CollectData.LOGIN, CollectData.LOGIN_SUB_ACCOUNT_SHOW, null);
            return;
        }

        // 保存loginUsername后登录
        loginUsername = autoUsername;
        NewLoginNet.callLoginWith_Phone_UserName_Token(loginUsername, phoneToken, loginCallBack);

        // 自动登录进行中，隐藏当前界面
        layout.setVisibility(View.INVISIBLE);
    }

    /**
     * Static entry point; the keys must match what initData reads, with subAccount sent as a
     * string ArrayList and userData as a serializable map.
     */
    public static void jump(Context context, String phone, String token, ArrayList<String> subAccount, HashMap<String, LoginUserDataBean> userData) {
        Intent intent = new Intent(context, SubAccountActivity.class)
                .putExtra(INTENT_KEY_PHONE, phone)
                .putExtra(INTENT_KEY_TOKEN, token)
                .putStringArrayListExtra(INTENT_KEY_SUB_ACCOUNT, subAccount)
                .putExtra(INTENT_KEY_USER_DATA, userData);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            CollectData.getInstance().collect(SubAccountActivity.this, CollectData.LOGIN, CollectData.LOGIN_SUB_ACCOUNT_BACK, null);

            GameSDKApi.getInstance(this).showUiLogin();
            // Clears the static flags that initData reads, so the next opening of this screen
            // neither auto-logs in nor uses the buff login type unless they are set again.
            SDKAppService.isAutomatic = false;
            SDKAppService.buffLogin = false;

            finish();
        } else if (v == btn_add) {
            // The dialog is built once for the phone; each confirm sends the token current then.
            if (addDialog == null) {
                addDialog = createAddDialog(phone, phoneToken);
            }
            addDialog.show();
        } else if (v == tipsClose) {
            // Persists for this phone that the tips were closed, so initView skips inflating them
            // next time.
            SpUtil.modifyTipState(true, phone);
            tips.setVisibility(View.INVISIBLE);
        } else if (v == help) {
            if (helpDialog == null) {
                helpDialog = createHelpDialog();
            }
            helpDialog.show();
        }

    }

    /**
     * The tapped position is used directly as an index into subAccount.
     */
    AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 拦截异常点击
            if (inLogin) {
                LogUtil.getInstance(TAG).business("拦截异常点击");
                return;
            }

            // Set before the request so that a second tap during the network call is dropped by
            // the check above.
            inLogin = true;
            DialogUtil.showDialog(SubAccountActivity.this, "正在进行安全登录检查...");

            // When a row is ticked at tap time, auto-login is switched on in SpUtil before the
            // request is sent.
            if (selectedPosition != NOT_SELECT){
                SpUtil.setAutoLogin(true);
            }

            // Kept in a field because loginCallBack reads it to fill YxfUserInfo.username.
            loginUsername = subAccount.get(position);

            // 用户选择登录动作上报登录用户名
            CollectData.getInstance().collect(SubAccountActivity.this, CollectData.LOGIN, CollectData.LOGIN_SUB_ACCOUNT_LOGIN, loginUsername);
            NewLoginNet.callLoginWith_Phone_UserName_Token(loginUsername, phoneToken, loginCallBack);
        }
    };

    /**
     * Shared by tapped and automatic logins; the loading dialog is dismissed first even though
     * autoLogin never showed one.
     */
    NewLoginCallBack loginCallBack = new NewLoginCallBack() {
        @Override
        public void call(NewLoginBean loginBean) {
            // 尽快关闭loading状态
            DialogUtil.dismissDialog();

            if (null == loginBean) {
                loginFail("未知错误");
                return;
            }

            // Code 0 means success; any other code passes the server message to loginFail.
            if (loginBean.getCode() == 0) {
                int popupStatus = loginBean.getData().getPopupStatus();
                int closeStatus = loginBean.getData().getCloseStatus();
                GameUserInfo userInfo = new GameUserInfo();
                userInfo.gameUserid = loginBean.getData().getGameUserid();
                userInfo.gameUsername = loginBean.getData().getGameUsername();
                YxfUserInfo info = new YxfUserInfo();
                info.username = loginUsername;
                info.setToken(loginBean.getData().getToken());
                info.setCPToken(loginBean.getData().getCpToken());
                SDKAppService.gameUserInfo = userInfo;
                SDKAppService.yxfUserInfo = info;

                // 更新自动登录账号和本地存储登录态
                TokenKit.saveUserInfo(SubAccountActivity.this, autoUsername, phone, phoneToken, loginType);
                GameSDKApi.go_saveLoginSuccessData(SubAccountActivity.this, popupStatus, closeStatus);
                finish();
            } else {
                loginFail(loginBean.getMessage());
            }
        }
    };

    /**
     * Clears inLogin so that rows can be tapped again, and shows msg. The layout is made visible
     * again only when autoLogin may have hidden it.
     */
    private void loginFail(String msg) {
        inLogin = false;
        DialogUtil.toast(SubAccountActivity.this, msg);

        // 自动登录失败，显示当前界面
        if (!autoUsername.equals(NOT_AUTO)) {
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caches a row's views. position is rewritten each time the row is rebound, so the listeners
     * below read the row's current index.
     */
    static class ViewHolder {
        private int position;

        // 游戏小号名
        private final TextView account;
        // 文本说明区域
        private final TextView info;

        // 确认最近登录账户框
        private final CheckBox checkbox;
        private final LinearLayout checkArea;

        public ViewHolder(final Context context, View view, int position) {
            this.position = position;
            this.account = (TextView) view.findViewById(MResource.getIdentifier(context, "id", "account"));
            this.info = (TextView) view.findViewById(MResource.getIdentifier(context, "id", "info"));
            this.checkbox = (CheckBox) view.findViewById(MResource.getIdentifier(context, "id", "checkbox"));
            this.checkArea = (LinearLayout) view.findViewById(MResource.getIdentifier(context, "id", "check_area"));
        }
    }

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // 确定点击到的view
            View view = (View) buttonView.getParent().getParent();
            ViewHolder viewHolder = (ViewHolder) view.getTag();

            if (isChecked) {

                // 是否已有选中的
                if (selectedPosition != NOT_SELECT) {
                    // 将原选中的checkbox菜单取消选中
                    View original = getViewByPosition(selectedPosition, list);
                    if (original != null) {
                        ViewHolder oriViewHolder = (ViewHolder) original.getTag();
                        // Toggling the old box runs this listener again with isChecked false,
                        // which resets selectedPosition and autoUsername; the assignments after it
                        // then record the new row. Example: with row 1 ticked, ticking row 3 first
                        // clears the state to -1/"-1", then sets selectedPosition 3 and
                        // autoUsername subAccount.get(3).
                        oriViewHolder.checkbox.toggle();
                    }

                    // 记录新的选中位置
                    selectedPosition = viewHolder.position;
                    // 记录新的选中账号名
                    autoUsername = subAccount.get(selectedPosition);
                    // 用户选中动作上报
                    CollectData.getInstance().collect(SubAccountActivity.this, CollectData.LOGIN, CollectData.LOGIN_SUB_ACCOUNT_SELECT, autoUsername);
                } else {
                    // 之前没有选中项
                    selectedPosition = viewHolder.position;
                    autoUsername = subAccount.get(selectedPosition);

                    CollectData.getInstance().collect(SubAccountActivity.this, CollectData.LOGIN, CollectData.LOGIN_SUB_ACCOUNT_SELECT, autoUsername);
                }

            } else {
                // Unticking clears the selection only for the remembered row. An uncheck caused by
                // rebinding a recycled row, whose position was already updated, leaves the
                // selection alone.
                if (selectedPosition == viewHolder.position) {
                    // 取消选中记录
                    selectedPosition = NOT_SELECT;
                    autoUsername = NOT_AUTO;
                }
            }
        }
    };

    /**
     * A tap anywhere in the check area acts like a tap on the checkbox; this assumes check_area is
     * a direct child of the row root.
     */
    private View.OnClickListener autoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            View root = (View) v.getParent(); // 获得item的view
            ViewHolder holder = (ViewHolder) root.getTag(); // 获得该view持有的viewHolder
            holder.checkbox.toggle(); // 相当于点击checkbox
        }
    };

    class Adapter extends ArrayAdapter<String> {
        private int resource;

        public Adapter(Context context, int resource, List<String> accounts) {
            super(context, resource, 0, accounts);
            this.resource = resource;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View item;
            ViewHolder viewHolder;
            // Inflates and tags a new row, or reuses a recycled one and points its holder at the
            // new position.
            if (convertView == null) {
                item = LayoutInflater.from(getContext()).inflate(resource, parent, false);
                viewHolder = new ViewHolder(getContext(), item, position);
                item.setTag(viewHolder);
            } else {
                item = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
                viewHolder.position = position;
            }

            // 正确处理是否选中显示
            if (selectedPosition != NOT_SELECT && selectedPosition == position) {
                if (!viewHolder.checkbox.isChecked()) {
                    viewHolder.checkbox.setChecked(true);
                }
            } else {
                viewHolder.checkbox.setChecked(false);
            }

            viewHolder.account.setText(getItem(position));

            // Expects an entry in userDataMap for every listed name, and shows that entry's
            // gameName after the prefix.
            viewHolder.info.setText("最近登录：" + userDataMap.get(getItem(position)).gameName);


            // Listeners are attached after the tick state is set, so on a freshly inflated row the
            // setChecked calls above fire no callback.
            viewHolder.checkArea.setOnClickListener(autoListener);
            viewHolder.checkbox.setOnCheckedChangeListener(checkedChangeListener);
            return item;
        }

    }

    /**
     * Returns the on-screen row for position, or a newly built, detached row from the adapter when
     * position is off screen. Example: first visible 3 with 4 children gives last 6; position 5
     * maps to child 2, while position 8 gets a fresh view.
     */
    private View getViewByPosition(int position, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (position < firstListItemPosition || position > lastListItemPosition) {
            // 不在可见范围内，由adapter重新生成该位置的view
            return listView.getAdapter().getView(position, null, listView);
        } else {
            final int childIndex = position - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    private GeneralDialog createHelpDialog() {
        return new GeneralDialog.Builder(this)
                .setTitle("提示")
                .setContent("1、每个游戏小号均可登录多款游戏\n" +
                        "2、每个手机号最多可创建10个小号\n" +
                        "3、每个游戏小号各自独立，等于同一平台账号里面每个游戏可创建多个子账号")
                .setSingleText("我知道了")
                .setClickListener(new GeneralDialog.OnClickListener() {
                    @Override
                    public void onClick(GeneralDialog generalDialog, View view, int which) {
                        // Only the BUTTON_NEUTRAL click dismisses the help dialog.
                        if (which == DialogInterface.BUTTON_NEUTRAL) {
                            generalDialog.dismiss();
                        }
                    }
                })
                .create();
    }

    /**
     * Runs when AddSubAccountTask finishes. In both outcomes it hides the loading dialog,
     * re-enables the confirm button disabled on confirm, and closes the add dialog so it can be
     * shown again.
     */
    IBaseCallBack<AddSubAccountBean> addSubAccountCallBack = new IBaseCallBack<AddSubAccountBean>() {
        @Override
        public void onSuccess(AddSubAccountBean addSubAccountBean) {
            DialogUtil.dismissDialog();

            DialogUtil.toast(SubAccountActivity.this, addSubAccountBean.message);

            // 更新用户列表
            updateUserList(addSubAccountBean.userNames, addSubAccountBean.gameInfoMap, addSubAccountBean.getPhoneToken());

            // 按钮生效，关闭弹窗
            addDialog.enableMajorButton();
            addDialog.dismiss();
        }

        @Override
        public void onFail(String message) {
            DialogUtil.dismissDialog();

            DialogUtil.toast(SubAccountActivity.this, message);
            // 按钮生效，关闭弹窗
            addDialog.enableMajorButton();
            addDialog.dismiss();
        }
    };

    private GeneralDialog createAddDialog(final String phone, final String token) {
        // Because onClick caches the dialog, this show event is recorded only on the first
        // add-button press.
        CollectData.getInstance().collect(SubAccountActivity.this, CollectData.LOGIN, CollectData.LOGIN_ADD_SUB_ACCOUNT_SHOW, null);

        return new GeneralDialog.Builder(this)
                .setTitle("确认创建小号？")
                .setDoubleText("取消", "确定")
                .setClickListener(new GeneralDialog.OnClickListener() {
                    @Override
                    public void onClick(GeneralDialog generalDialog, View view, int which) {
                        // BUTTON_POSITIVE is handled as the confirm button and BUTTON_NEGATIVE as the
                        // cancel button. Other values are ignored.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // Stays disabled until a callback re-enables it, so confirm can't be
                            // pressed again while the creation request runs.
                            generalDialog.disableMajorButton();

                            DialogUtil.showDialog(SubAccountActivity.this, "正在创建小号...");


                            CollectData.getInstance().collect(SubAccountActivity.this, CollectData.LOGIN, CollectData.LOGIN_ADD_SUB_ACCOUNT_YES, null);
                            // Reads the phoneToken field rather than the token argument, so a
                            // token refreshed by an earlier add is the one sent.
                            new AddSubAccountTask(phone, phoneToken, addSubAccountCallBack).execute();
                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                            CollectData.getInstance().collect(SubAccountActivity.this, CollectData.LOGIN, CollectData.LOGIN_ADD_SUB_ACCOUNT_NO, null);

                            generalDialog.dismiss();
                        }
                    }
                })
                .create();
    }

}
