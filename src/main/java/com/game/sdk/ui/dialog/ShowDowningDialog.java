/*
 * Shows a full-screen, centred dialog for a download in progress. onCreate inflates the layout and
 * finds the percentage label and the progress bar, and callers then report progress through
 * setProgress. setProgress uses those two views, so it may only be called after the dialog has
 * been created by showing it; before that both are null.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;

public class ShowDowningDialog extends Dialog {
    private static final String TAG = "-----ShowVertifyDialog-----";
    /**
     * 0 blocks closing by an outside touch; any other value keeps the Dialog default.
     */
    public int shut = 0;
    Context mContext;
    Activity mAcontext;
    ProgressBar progressBar;
    TextView tv_tip_content;

    public ShowDowningDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public ShowDowningDialog(@NonNull Context context, @StyleRes int themeResId, int shut, Activity mAcontext) {
        super(context, themeResId);
        this.mContext = context;
        this.shut = shut;
        this.mAcontext = mAcontext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a context nothing is inflated, so a later setProgress call would find no views.
        if (null == mContext) {
            LogUtil.getInstance(TAG).d("onCreate-----ShowVertifyDialog========= ");
            return;
        }
        // 设置窗口的布局文件
        setContentView(MResource.getLayoutID(mContext, "a_sdk_dialog_downing"));
        if (shut == 0) {
            setCanceledOnTouchOutside(false);
        }
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = DimensionUtil.getWidth(mAcontext);
        windowParams.height = DimensionUtil.getHeight(mAcontext);
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);
        tv_tip_content = (TextView) findViewById(MResource.getIdentifier(mContext, "id", "tv_tip_content"));
        progressBar = (ProgressBar) findViewById(MResource.getIdentifier(mContext, "id", "progressBar"));
    }

    /**
     * p uses the progress bar's own units. The label shows the truncated whole percentage, for
     * example p = 37 with a max of 200 gives "18%". A max of 0 makes the division throw, and p *
     * 100 overflows int once p is above about 21 million.
     */
    public void setProgress(int p) {
        tv_tip_content.setText(p * 100 / progressBar.getMax() + "%");
        progressBar.setProgress(p);
    }
}
