/*
 * Shows a full-screen dialog built from a JSON string. It stays open only when "code" is 3; for
 * any other code it dismisses itself just after showing. The "popupWindow" object supplies a
 * title, a description and one or two buttons, each with text, action and actionType. handClick
 * turns the actionType into one of these: close the dialog, open a web page inside or outside the
 * app, or log out. The steps run in order: show() creates the dialog, onCreate builds the views
 * and the buttons, then show() reads "popupWindowType" again to set whether the dialog can be
 * cancelled.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.YxfUserInfo;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.JSUtils;
import com.game.sdk.util.MResource;

import org.json.JSONObject;

public class SafeDialog extends Dialog {
    private Activity mActivity;
    String json;
    boolean isNet;

    /**
     * The only way to create this dialog, since the constructor is private.
     */
    public static void show(Activity mActivity, String data) {
        SafeDialog safeDialog = new SafeDialog(mActivity, data);
        safeDialog.getWindow().setGravity(Gravity.CENTER);
        // show() is called before the JSON is read, so onCreate has already run and may already
        // have queued the dialog's dismissal.
        safeDialog.show();
        // A popupWindowType of 0, which includes a missing field, makes the dialog cancelable, and
        // 1 makes it non-cancelable. Any other value keeps the Dialog default. Bad JSON is ignored
        // here because onCreate has already handled it.
        try {
            JSONObject jsonObject = new JSONObject(data);
            int popupWindowType = jsonObject.optInt("popupWindowType");
            if (popupWindowType == 0) {
                safeDialog.setCancelable(true);
            } else if (popupWindowType == 1) {
                safeDialog.setCancelable(false);
            }
        } catch (Exception e) {

        }

    }

    private SafeDialog(@NonNull Activity activity, String data) {
        super(activity,
                MResource.getIdentifier(activity, "style", "YXFcustomDialog"));
        this.mActivity = activity;
        this.json = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutID = MResource.getLayoutID(mActivity, "a_sdk_dialog_safe_exit");
        View view = LayoutInflater.from(mActivity).inflate(layoutID, null);
        int width = DimensionUtil.getWidth(mActivity);
        int height = DimensionUtil.getHeight(mActivity);
        // The content view is given the width and height from DimensionUtil, so the dialog covers
        // that whole area.
        setContentView(view, new ViewGroup.LayoutParams(width, height));
        final YxfUserInfo yxfUserInfo = SDKAppService.yxfUserInfo;
        isNet = yxfUserInfo != null && !TextUtils.isEmpty(SDKAppService.yxfUserInfo.getToken());
        TextView no = (TextView) view.findViewById(MResource.getIdentifier(mActivity, "id", "no"));
        TextView yes = (TextView) view.findViewById(MResource.getIdentifier(mActivity, "id", "yes"));
        TextView yxf_safe_title = (TextView) view
                .findViewById(MResource.getIdentifier(mActivity, "id", "yxf_safe_title"));
        TextView yxf_safe_des = (TextView) view
                .findViewById(MResource.getIdentifier(mActivity, "id", "yxf_safe_des"));
        View yxf_safe_two = view.findViewById(MResource.getIdentifier(mActivity, "id", "yxf_safe_two"));
        Button yxf_safe_bt_big = (Button) view
                .findViewById(MResource.getIdentifier(mActivity, "id", "yxf_safe_bt_big"));

        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.optInt("code");
            // The dialog is shown only for code 3; any other code, or a missing one, which optInt
            // turns into 0, closes it once show() has marked it showing.
            if (code != 3) {
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
                return;
            }

            int popupWindowType = jsonObject.optInt("popupWindowType");
            if (popupWindowType == 0) {
                // With type 0, a tap anywhere on the root view closes the dialog, unless a button
                // with its own listener takes the tap.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
            JSONObject popupWindow = jsonObject.optJSONObject("popupWindow");
            if (popupWindow != null) {
                String title = popupWindow.optString("title");
                String description = popupWindow.optString("description");
                yxf_safe_des.setText(description);
                yxf_safe_title.setText(title);
                JSONObject button2 = popupWindow.optJSONObject("button2");
                boolean isSingle;//是否单个按钮
                // When button2 is present, two buttons are shown, with "yes" for button2 and "no"
                // for button1. Otherwise only the large single button is shown, and it carries
                // button1.
                if (button2 != null) {
                    isSingle = false;
                    yxf_safe_two.setVisibility(View.VISIBLE);
                    yxf_safe_bt_big.setVisibility(View.GONE);
                    String text2 = button2.optString("text");
                    final String action2 = button2.optString("action");
                    final String actionType2 = button2.optString("actionType");
                    yes.setText(text2);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handClick(action2, actionType2);
                        }
                    });
                } else {
                    isSingle = true;
                    yxf_safe_two.setVisibility(View.GONE);
                    yxf_safe_bt_big.setVisibility(View.VISIBLE);
                }
                JSONObject button1 = popupWindow.optJSONObject("button1");
                // Without button1, the chosen button keeps its layout text and has no listener.
                if (button1 != null) {
                    String text = button1.optString("text");
                    final String action = button1.optString("action");
                    final String actionType = button1.optString("actionType");
                    if (isSingle) {
                        yxf_safe_bt_big.setText(text);
                        yxf_safe_bt_big.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handClick(action, actionType);
                            }
                        });
                    } else {
                        no.setText(text);
                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handClick(action, actionType);
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * optString returns "" for a missing key, so actionType is never null. An unknown or empty
     * actionType leaves type at -1, which matches no case, so the tap does nothing and the dialog
     * stays open.
     */
    private void handClick(String action, String actionType) {
        // For actionType 1, action is appended to this base with no separator added.
        String share_normal = "https://sdk.host.example";
        int type = -1;
        switch (actionType) {
            case "0"://关闭当前弹窗
                type = 0;
                break;
            case "1"://打开新窗口处理
                type = 1;
                break;
            case "2":// 跳转外部浏览器 action  点击跳链接打开
                type = 2;
                break;
            case "3":// game.logout 登出账号
                type = 3;
                break;
            case "4":// app.loadWebView 应用内加载网页
                type = 4;
                break;
        }
        switch (type) {
            case 0:
                dismiss();
                break;
            case 1:
                // Opens the joined address in FloatWebActivity with isCenter set to "false", then
                // closes the dialog.
                FloatWebActivity.Settings custom = FloatWebActivity.Settings.create()
                        .isCenter("false");
                FloatWebActivity
                        .jump(GameSDKApi.getAcontext(), share_normal + action, custom, true);
                dismiss();
                break;
            case 2:
                // Opens action as a URI in whichever app handles ACTION_VIEW. If no app does,
                // startActivity throws ActivityNotFoundException before the dialog is closed.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(action);
                intent.setData(content_url);
                mActivity.startActivity(intent);
                dismiss();
                break;
            case 3:
                // The dialog is closed and the stored user cleared first. Then, unless mActivity
                // is finishing, the code goes home and finishes both the SDK activity and the
                // current activity.
                dismiss();
                SDKAppService.yxfUserInfo = null;
                if (!mActivity.isFinishing()) {
                    Activity currAct = GameSDKApi.currAct;
                    Activity acontext = GameSDKApi.getAcontext();
                    JSUtils.goHome(acontext);
                    if (!acontext.isFinishing()) {
                        acontext.finish();
                    }
                    if (!currAct.isFinishing()) {
                        currAct.finish();
                    }
                }
                break;
            case 4:
                // Loads action inside the app in FloatWebActivity with orientation "s", then
                // closes the dialog.
                Activity acontext = GameSDKApi.getAcontext();
                FloatWebActivity.jump(acontext, action,
                        FloatWebActivity.Settings.create().orientation("s"), false);
                dismiss();
                break;
        }

    }
}
