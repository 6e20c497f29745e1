/*
 * Shows the exit confirmation dialog and, for a logged-in user when exit ads are enabled, an ad
 * image inside it. show builds the dialog. onCreate chooses between the text panel and the ad
 * panel, binds the yes and no buttons, sizes the window, then shows any cached bitmap and asks
 * ExitGameTask for the ad link and icon. Tapping a linked ad jumps to it, closes the dialog and
 * reports the click through ClickPopupTask, after setting the shared SDKAppService.popup_id.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.OnExitCallBack;
import com.game.sdk.domain.PushBean;
import com.game.sdk.ui.asyTask.ClickPopupTask;
import com.game.sdk.ui.asyTask.ExitGameTask;
import com.game.sdk.util.ImgUtil;
import com.game.sdk.util.JumpKit;
import com.game.sdk.util.MResource;

public class ChooseExitDialog extends Dialog {
    private Activity mActivity;
    private OnExitCallBack callBack;
    private ImageView mImageView;
    /**
     * True when a user token exists; the ad request is made only then.
     */
    boolean isNet;

    /**
     * The constructor is private, so this is the only way to open the dialog from outside. It is
     * annotated to run on the main thread.
     */
    @MainThread
    public static void show(Activity activity, OnExitCallBack callBack) {
        ChooseExitDialog dialog = new ChooseExitDialog(activity, callBack);
        dialog.show();
    }


    private ChooseExitDialog(Activity mActivity, OnExitCallBack callBack) {
        // The style is resolved by name at runtime through MResource, as are the layout and view
        // ids below.
        super(mActivity, MResource.getIdentifier(mActivity, "style", "YXFcustomDialog"));
        this.mActivity = mActivity;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mActivity).inflate(MResource.getLayoutID(mActivity, "a_sdk_dialog_choose_exit"), null);
        setContentView(view);
        mImageView = (ImageView) view.findViewById(MResource.getIdentifier(mActivity, "id", "img"));

        if (SDKAppService.yxfUserInfo != null && !TextUtils.isEmpty(SDKAppService.yxfUserInfo.getToken())) {
            //已经登录，则走登录接口，如果未登录，那么不会请求
            isNet = true;
        } else {
            isNet = false;
        }
        boolean result = GameSDKApi.getShowExitAd();
        // Both conditions together pick the ad panel. Otherwise the text panel shows and no ad is
        // fetched further down.
        if (isNet && result) {
            view.findViewById(MResource.getIdentifier(mActivity, "id", "yxf_show_txt")).setVisibility(View.GONE);
            view.findViewById(MResource.getIdentifier(mActivity, "id", "yxf_show_ad")).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(MResource.getIdentifier(mActivity, "id", "yxf_show_ad")).setVisibility(View.GONE);
            view.findViewById(MResource.getIdentifier(mActivity, "id", "yxf_show_txt")).setVisibility(View.VISIBLE);
        }

        view.findViewById(MResource.getIdentifier(mActivity, "id", "no"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (callBack != null) {
                            // Declining only closes the dialog and reports false to the callback.
                            callBack.exit(false);
                        }
                    }
                });
        view.findViewById(MResource.getIdentifier(mActivity, "id", "yes"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //如果有回调则执行回调，否则直接退出游戏
                        dismiss();
                        // With a callback, the SDK logs out before reporting true and leaves
                        // exiting to the caller. Without one, the activity is finished here,
                        // unless it is already finishing.
                        if (callBack != null) {
                            GameSDKApi.getInstance(mActivity).LoginOut(false);
                            callBack.exit(true);
                        } else {
                            if (!mActivity.isFinishing()) {
                                mActivity.finish();
                            }
                        }
                    }
                });
        // 20 is the space in dp kept free around the dialog on a small screen: where the screen is
        // under 307 dp wide or high, the window takes that side less 20 dp. This runs after
        // listeners are bound and before the ad loads.
        GameSDKApi.getInstance(mActivity)
                .getDialogWindow(this, 20);
        if (isNet && result) {
            //已经登录
            if (GameSDKApi.sBitmap != null) {
                // The cached bitmap fills the image at once; the icon from the reply may replace
                // it later.
                mImageView.setImageBitmap(GameSDKApi.sBitmap);
            }
            ExitGameTask.getExitUrl(mActivity, new ExitGameTask.GetUrl() {
                @Override
                public void getUrl(final PushBean pushBean) {
                    // Any status other than 0 leaves the image without a click handler, so tapping
                    // the ad does nothing.
                    if (pushBean.getPopStatus() != 0) {
                        return;
                    }
                    final int linkType = pushBean.getData().getLinkType();
                    // View work is posted to the UI thread, so it runs correctly whatever thread
                    // delivers the reply.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final String url = pushBean.getData().getLinkUrl();
                            String imgUrl = pushBean.getData().getIcon();
                            ImgUtil.onNetAcition(mImageView, imgUrl, 0);
                            mImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // An empty link makes the tap do nothing, and the dialog stays
                                    // open.
                                    if (!TextUtils.isEmpty(url)) {
                                        JumpKit.jump(mActivity, linkType, url);
                                        dismiss();
                                        // popup_id is written before ClickPopupTask starts, the
                                        // same order PushDialog uses for its content click.
                                        SDKAppService.popup_id = pushBean.getData().getId();
                                        new ClickPopupTask(mActivity).execute();
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }

    }
}
