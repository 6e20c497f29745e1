/*
 * Shows a small recovery chooser in a resized window with a close icon and three options. The
 * forgot-password option opens ForgetPwdActivity, and the other two call KeFuUtil.initQQ with a
 * fixed number string. Close and the back key both return to the login UI through showUiLogin and
 * finish this screen.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.game.sdk.GameSDKApi;
import com.game.sdk.task.CollectData;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.KeFuUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.Tip;

public class ForgetChoseActivity extends Activity implements View.OnClickListener {
    private Activity instance;
    private RelativeLayout rl_forget_pwd;
    private RelativeLayout rl_forget_acc;
    private RelativeLayout rl_forget_pwd_acc;
    private ImageView iv_finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameSDKApi.setOrientation(this);
        setContentView(MResource.getLayoutID(this, "a_sdk_activity_forget_chose"));
        instance = this;
        // The window is resized only after setContentView, once the content view exists.
        GameSDKApi.getInstance(instance).getWindow(instance, 20);

        initView();
        initData();
    }

    private void initView() {
        iv_finish = (ImageView) findViewById(MResource.getIdentifier(instance, "id", "iv_finish"));
        rl_forget_pwd = (RelativeLayout) findViewById(MResource.getIdentifier(instance, "id", "rl_forget_pwd"));
        rl_forget_acc = (RelativeLayout) findViewById(MResource.getIdentifier(instance, "id", "rl_forget_acc"));
        rl_forget_pwd_acc = (RelativeLayout) findViewById(MResource.getIdentifier(instance, "id", "rl_forget_pwd_acc"));
        iv_finish.setOnClickListener(this);
        rl_forget_pwd.setOnClickListener(this);
        rl_forget_acc.setOnClickListener(this);
        rl_forget_pwd_acc.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up at runtime through MResource, so they cannot be switch case labels and
        // an if-chain compares them. Offline, close only shows a toast and keeps the screen open.
        if (v.getId() == MResource.getIdentifier(instance, "id", "iv_finish")) {
            if (!NetworkImpl.isNetWorkConneted(instance)) {
                DialogUtil.toast(instance, Tip.NET_WORSE);
                return;
            }
            GameSDKApi.getInstance(this).showUiLogin();
            finish();
        } else if (v.getId() == MResource.getIdentifier(instance, "id", "rl_forget_pwd")) {
            // The collect event is logged before the network check, so it is recorded even when
            // the tap is refused for being offline.
            CollectData.getInstance().collect(instance, CollectData.FIND_PASSWORD, CollectData.FIND_PASSWORD_FORGET_PASSWORD, null);
            if (!NetworkImpl.isNetWorkConneted(instance)) {
                DialogUtil.toast(instance, Tip.NET_WORSE);
                return;
            }
            // The chooser finishes after launching the next screen, so back from ForgetPwdActivity
            // does not return here.
            startActivity(new Intent(instance, ForgetPwdActivity.class));
            finish();
        } else if (v.getId() == MResource.getIdentifier(instance, "id", "rl_forget_acc")) {
            CollectData.getInstance().collect(instance, CollectData.FIND_PASSWORD, CollectData.FIND_PASSWORD_FORGET_ACCOUNT, null);
            // The forgot-account and forgot-both options log different events but take the same
            // action, without a network check.
            openQQ();
        } else if (v.getId() == MResource.getIdentifier(instance, "id", "rl_forget_pwd_acc")) {
            CollectData.getInstance().collect(instance, CollectData.FIND_PASSWORD, CollectData.FIND_PASSWORD_FORGET_PASSWDACC, null);
            openQQ();
        }

    }

    private void openQQ() {
        KeFuUtil.initQQ(instance, "800000000");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Unlike the close icon, back reopens the login UI without checking the network.
        super.onBackPressed();
        GameSDKApi.getInstance(this).showUiLogin();
        finish();
    }

    private void initData() {
    }
}
