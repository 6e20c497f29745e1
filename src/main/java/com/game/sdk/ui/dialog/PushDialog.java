/*
 * Shows a post-login push popup with a title, optional text and an optional image scaled to the
 * dialog width. onCreate inflates the layout, then bindingView, bindingData and settings run in
 * that order, because the later steps use the views found first. Tapping the content opens the
 * popup's link, marks it read through LoginPopupTask.addReadFlag, and reports the first click in
 * the process through ClickPopupTask. A popup with closeable 0 hides its exit button, cannot be
 * cancelled, removes the float view and sets the shared isLock.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.PushBean;
import com.game.sdk.ui.asyTask.ClickPopupTask;
import com.game.sdk.ui.asyTask.LoginPopupTask;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.ImgUtil;
import com.game.sdk.util.JumpKit;
import com.game.sdk.util.MResource;

public class PushDialog extends Dialog {

    /**
     * Static and shared across instances: once a non-closable popup has shown, FloatManager keeps
     * the float view hidden. A content click dismisses only a closable popup.
     */
    public static boolean isLock;
    /**
     * Static, so only the first content tap in any PushDialog starts ClickPopupTask; nothing in
     * this class resets it.
     */
    private static boolean isRecord;
    public Activity mActivity;
    private ViewGroup mView;
    private PushBean mPushBean;
    private TextView mTitle, mContent;
    private ImageView mImageView;
    private ImageButton mExit;
    /**
     * Key suffixes for the per-user flags that LoginPopupTask reads and writes: the read state of
     * a linked popup, shown once, and the last day shown.
     */
    public static final String NO_URL = "_no_url";
    public static final String FREQUENCY_ONCE = "_once";
    public static final String FREQUENCY_DAY = "_day";
    private static final String TAG = "-----登陆后弹窗-----";

    public PushDialog(Activity activity, PushBean pushBean) {
        super(activity, MResource.getIdentifier(activity, "style", "YXFcustomDialog"));
        this.mActivity = activity;
        mPushBean = pushBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = (ViewGroup) LayoutInflater.from(mActivity).inflate(MResource.getLayoutID(mActivity, "a_sdk_dialog_popup"), null);
        setContentView(mView);
        bindingView();
        bindingData();
        settings();
    }

    public void settings() {
        getWindow().setWindowAnimations(MResource.getIdentifier(mActivity, "style", "SDKAnimation"));
        // For closeable 0, the exit button is hidden, and the back key and outside taps stop
        // closing the dialog.
        if (mPushBean.getData().getCloseable() == 0) {
            //不允许关闭
            mExit.setVisibility(View.GONE);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            GameSDKApi.getInstance(mActivity).removeFloatView();
            isLock = true;
        }
    }

    public void bindingView() {
        mTitle = (TextView) mView.findViewById(MResource.getIdentifier(mActivity, "id", "title"));
        mExit = (ImageButton) mView.findViewById(MResource.getIdentifier(mActivity, "id", "exit"));
        mContent = (TextView) mView.findViewById(MResource.getIdentifier(mActivity, "id", "content"));
        mImageView = (ImageView) mView.findViewById(MResource.getIdentifier(mActivity, "id", "img"));
        LinearLayout scroll = (LinearLayout) mView.findViewById(MResource.getIdentifier(mActivity, "id", "ll_scroll_content"));
        // The whole scroll area acts as the tap target that opens the link and marks the popup
        // read.
        scroll.setOnClickListener(readLogic());
        mExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void bindingData() {
        // Content and image become visible only when non-empty; otherwise they keep the layout's
        // default visibility.
        if (!mPushBean.getData().getPopContent().isEmpty()) {
            mContent.setVisibility(View.VISIBLE);
            mContent.setText(mPushBean.getData().getPopContent());
        }
        if (!mPushBean.getData().getPopImg().isEmpty()) {
            mImageView.setVisibility(View.VISIBLE);
            ImgUtil.getBitmap4UrlCon(mPushBean.getData().getPopImg(),
                    new ShowLoginAnimDialog.OnGetBitmapCallBack() {
                        @Override
                        public void getBitmap(final Bitmap bitmap) {
                            // Scales the image to 306 dp wide, keeping its aspect ratio. A 600x400
                            // bitmap gives a rate of 0.667, so the height is 204 dp, which is then
                            // converted to pixels; the int cast drops any fraction.
                            float width = bitmap.getWidth();
                            float throughWidth;
                            float height = bitmap.getHeight();
                            float rate = height / width;
                            throughWidth = 306f;
                            int throughHeight = (int) (throughWidth * rate);
                            final ViewGroup.LayoutParams imageLP = mImageView.getLayoutParams();
                            imageLP.height = DimensionUtil.dip2px(mActivity, throughHeight);
                            // The layout change and the bitmap are posted through a view so they
                            // are applied on the UI thread.
                            mTitle.post(new Runnable() {
                                @Override
                                public void run() {
                                    mImageView.setLayoutParams(imageLP);
                                    mImageView.setImageBitmap(bitmap);
                                }
                            });
                        }
                    }, mActivity, 0);
        }
        // The title is set even when it is empty.
        mTitle.setText(mPushBean.getData().getPopTitle());
    }

    public View.OnClickListener readLogic() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the link, then marks it read, so a later login skips a linked popup the
                // user has opened, unless its frequency is 4.
                JumpKit.jump(mActivity, mPushBean.getData().getLinkType(), mPushBean.getData().getLinkUrl());
                LoginPopupTask.addReadFlag(mActivity, mPushBean);
                if (!isRecord) {
                    isRecord = true;
                    SDKAppService.popup_id = mPushBean.getData().getId();
                    new ClickPopupTask(mActivity).execute();
                }
                if (mPushBean.getData().getCloseable() != 0) {
                    dismiss();
                }
            }
        };
    }
}
