/*
 * A screen that gathers role fields from six text inputs and sends them to GameSDKApi.getRoleInfo
 * when one of five buttons is tapped, each button with its own event type: create role, select
 * server, enter game, level up or exit game. Each click first writes the submitted RoleInfo into a
 * shared static TextView. The static setInfo overloads let other code append a returned RoleResult
 * or a message below that text. Submission outcomes reaching RoleListener are only logged.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.RoleResult;
import com.game.sdk.domain.RolecallBack;
import com.game.sdk.domain.onRoleListener;
import com.game.sdk.util.Constants;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;

public class GetInfoActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "-----GetInfoActivity-----";
    private Activity instance;
    private Button one;
    private Button two;
    private Button three;
    private Button four;
    private Button five;
    private EditText role_name;
    private EditText level;
    private EditText service_id;
    private EditText service_name;
    private EditText vip;
    private EditText roleid;
    /**
     * Static so setInfo can reach it without an instance; each onCreate overwrites it, so it holds
     * the info view of the most recently created screen.
     */
    private static TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameSDKApi.setOrientation(this);
        // The layout and every view id are looked up by resource name through MResource rather
        // than through generated R constants.
        setContentView(MResource.getLayoutID(this, "a_sdk_activity_getinfo"));
        instance = this;
        one = (Button) findViewById(MResource.getIdentifier(instance, "id", "one"));
        two = (Button) findViewById(MResource.getIdentifier(instance, "id", "two"));
        three = (Button) findViewById(MResource.getIdentifier(instance, "id", "three"));
        four = (Button) findViewById(MResource.getIdentifier(instance, "id", "four"));
        five = (Button) findViewById(MResource.getIdentifier(instance, "id", "five"));
        role_name = (EditText) findViewById(MResource.getIdentifier(instance, "id", "role_name"));
        level = (EditText) findViewById(MResource.getIdentifier(instance, "id", "level"));
        service_id = (EditText) findViewById(MResource.getIdentifier(instance, "id", "service_id"));
        service_name = (EditText) findViewById(MResource.getIdentifier(instance, "id", "service_name"));
        vip = (EditText) findViewById(MResource.getIdentifier(instance, "id", "vip"));
        roleid = (EditText) findViewById(MResource.getIdentifier(instance, "id", "roleid"));
        text= (TextView) findViewById(MResource.getIdentifier(instance, "id", "info"));
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static view must not keep this screen alive once it is gone.
        if (text != null && text.getContext() == this) {
            text = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing and then writing the parameters leaves non-empty text, which setInfo needs in
        // order to append; each click therefore starts a fresh log in the view.
        text.setText("");
        RoleInfo roleInfo = new RoleInfo();
        // Inputs are copied as raw strings, empty ones included, with no checks here.
        roleInfo.setRoleName(role_name.getText().toString());
        roleInfo.setRoleVIP(vip.getText().toString());
        roleInfo.setRoleLevel(level.getText().toString());
        roleInfo.setServerID(service_id.getText().toString());
        roleInfo.setServerName(service_name.getText().toString());
        roleInfo.setRoleID(roleid.getText().toString());
        text.setText("传递参数 = \n" + roleInfo.toString());
        // These are separate ifs, not else-ifs, but the five button ids differ, so at most one
        // call is made per click; every call gets a new RoleListener.
        if (one != null && one.getId() == v.getId()) {
            GameSDKApi.getInstance(instance)
                    .getRoleInfo(instance, roleInfo, Constants.TYPE_CREATE_ROLE, new RoleListener());
        }
        if (two != null && two.getId() == v.getId()) {
            GameSDKApi.getInstance(instance)
                    .getRoleInfo(instance, roleInfo, Constants.TYPE_SELECT_SERVER, new RoleListener());
        }
        if (three != null && three.getId() == v.getId()) {
            GameSDKApi.getInstance(instance)
                    .getRoleInfo(instance, roleInfo, Constants.TYPE_ENTER_GAME, new RoleListener());
        }
        if (four != null && four.getId() == v.getId()) {
            GameSDKApi.getInstance(instance)
                    .getRoleInfo(instance, roleInfo, Constants.TYPE_LEVEL_UP, new RoleListener());
        }
        if (five != null && five.getId() == v.getId()) {
            GameSDKApi.getInstance(instance)
                    .getRoleInfo(instance, roleInfo, Constants.TYPE_EXIT_GAME, new RoleListener());
        }
    }

    /**
     * Reports the submission outcome to the log only and does not touch the info view.
     */
    public class RoleListener implements onRoleListener {

        @Override
        public void onSuccess(RolecallBack rolecallBack) {
            LogUtil.getInstance(TAG).d("提交用户信息成功"+rolecallBack.toString());
        }

        @Override
        public void onError(RolecallBack rolecallBack) {
            LogUtil.getInstance(TAG).d("提交用户信息失败"+rolecallBack.toString());
        }
    }

    /**
     * Appends the result only if the view already shows text. If the view is empty, for example
     * before any button click, the result is dropped and the view is set to an empty string; if no
     * screen holds the view, the call does nothing.
     */
    public static void setInfo(RoleResult roleResult) {
         if (text == null) {
             return;
         }
         String s = "";
         if (!TextUtils.isEmpty(text.getText().toString())) {
             s = text.getText().toString() + "\n返回结果 = \n" + roleResult.toString();
         }
         text.setText(s);
    }

    /**
     * Same rule as the RoleResult overload, but the message is added after a single newline with
     * no heading.
     */
    public static void setInfo(String msg) {
         if (text == null) {
             return;
         }
         String s = "";
         if (!TextUtils.isEmpty(text.getText().toString())) {
             s = text.getText().toString() + "\n" + msg;
         }
         text.setText(s);
    }

}
