/*
 * Asks the user to confirm a voice verification: the yes button calls the listener's yesVoice and
 * then closes the dialog, and the no button only closes it. The window is sized from the activity
 * through DimensionUtil and centred, and while shut is 0, touches outside the dialog do not close
 * it.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.game.sdk.domain.SendVerifyListener;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;

public class ShowVertifyVoiceDialog extends Dialog {

    private static final String TAG = "-----ShowVertifyVoiceDialog-----" ;
    Context mContext ;
    Activity mAcontext ;
    /**
     * Set only by the five-argument constructor; with the one-argument constructor it and
     * mAcontext stay null.
     */
    SendVerifyListener sendVerifyListener ;
    Button btn_no  ;
    Button btn_yes ;

    // 为0时点击弹窗外部不会关闭弹窗
    public int shut = 0 ;


    /**
     * Leaves shut at 0, so outside touches will not close the dialog.
     */
    public ShowVertifyVoiceDialog(@NonNull Context context) {
        super(context);
        this.mContext = context ;
    }

    public ShowVertifyVoiceDialog(@NonNull Context context, @StyleRes int themeResId , int shut  , Activity mAcontext , SendVerifyListener sendVerifyListener) {
        super(context, themeResId);
        this.mContext = context ;
        this.shut = shut ;
        this.mAcontext = mAcontext;
        this.sendVerifyListener = sendVerifyListener ;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContext == null) {
            LogUtil.getInstance( TAG).d("onCreate-----ShowVertifyVoiceDialog========= ");
            return;
        }
        setContentView(MResource.getLayoutID(mContext, "a_sdk_dialog_vertify_voice"));

        // Any non-zero shut keeps the dialog's default outside-touch behaviour.
        if (shut == 0){
            this.setCanceledOnTouchOutside( false);
        }

        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // The size comes from the activity passed in, not from mContext.
        params.width = DimensionUtil.getWidth(mAcontext);
        params.height = DimensionUtil.getHeight(mAcontext) ;
        params.gravity = Gravity.CENTER ;
        win.setAttributes(params);

        btn_no = (Button) findViewById(MResource.getIdentifier(mContext, "id","btn_no"));
        btn_yes = (Button) findViewById(MResource.getIdentifier(mContext ,"id","btn_yes"));

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it sees the dialog still open.
                sendVerifyListener.yesVoice();
                dismiss();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
