/*
 * Reuses a tip dialog layout as a two-choice float ball setting. Clicking the button stores a show
 * status and shows the ball; clicking the text stores a hide status and removes it. Either click
 * closes the dialog.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.util.JSUtils;
import com.game.sdk.util.MResource;

/**
 * Lets the player hide the float ball (it comes back after 3 days, see JSUtils.getFloatStatus) or
 * show it again.
 */
public class ShowPickFloatViewDialog extends Dialog implements View.OnClickListener {

    private Activity mActivity;
    private Button btn_show;
    private TextView tv_hide;

    public ShowPickFloatViewDialog(int themeResId, Activity activity) {
        super(activity, themeResId);
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up by resource name through MResource, so the layout must define
        // tv_tip_title, tv_tip_content, btn_cancel and tv_tip_none.
        setContentView(MResource.getLayoutID(mActivity, "a_sdk_float_tip_hide_dialog"));
        ((TextView) findViewById(MResource.getIdentifier(mActivity, "id", "tv_tip_title"))).setText("浮标设置");
        ((TextView) findViewById(MResource.getIdentifier(mActivity, "id", "tv_tip_content")))
                .setText("隐藏后浮标3天内不再显示，可摇一摇手机唤出");
        // The layout's cancel button becomes the show action, and its none text becomes the hide
        // action.
        btn_show = (Button) findViewById(MResource.getIdentifier(mActivity, "id", "btn_cancel"));
        tv_hide = (TextView) findViewById(MResource.getIdentifier(mActivity, "id", "tv_tip_none"));
        btn_show.setText("显示浮标");
        tv_hide.setText("隐藏浮标");
        btn_show.setOnClickListener(this);
        tv_hide.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only these two views get this listener, so any source other than btn_show means hide.
        boolean show = v == btn_show;
        // The choice is stored before the float view changes, so JSUtils holds the status that
        // matches the view.
        JSUtils.setFloatStatus(mActivity, show);
        if (show) {
            GameSDKApi.getInstance(mActivity).showFloatView();
        } else {
            GameSDKApi.getInstance(mActivity).removeFloatView();
        }
        dismiss();
    }
}
