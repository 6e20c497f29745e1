/*
 * Shows one loading dialog, a rotating image with a message, held in static fields shared across
 * the process. init builds it for a context or reuses the existing one. Each showDialog variant
 * sets the text and shows the dialog only if it is not already showing, and dismissDialog closes
 * it and drops the reference so the next call rebuilds. toast and toastMsg show it and schedule a
 * dismissal 1500 ms later.
 */
package com.game.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public class DialogUtil {

	private static final String TAG = "-----DialogUtil-----";
	private static Dialog dialog = null;
	private static View view;
	private static TextView tv_msg;
	private static ImageView iv_pd;
    public static boolean requestFailed;
	/**
	 * The dialog is built once per context and reused; a call from another context dismisses it
	 * and builds a new one there.
	 */
	private static void init(Context context) {
		if (dialog != null && ((ContextWrapper) dialog.getContext()).getBaseContext() == context) {
			return;
		}
		dismissDialog();
		dialog = new Dialog(context,
				MResource.getIdentifier(context, Constants.Resouce.STYLE, "YXFcustomDialog"));
		view = LayoutInflater.from(context).inflate(
				MResource.getLayoutID(context, "a_sdk_dialog_loading"), null);
		iv_pd = (ImageView) view.findViewById(MResource.getIdentifier(context, "id", "iv_circle"));
		dialog.setCancelable(true);
		tv_msg = (TextView) view.findViewById(MResource.getIdentifier(context, "id", "tv_msg"));
		dialog.setContentView(view);

	}

	public static void showDialog(Context context, String msg) {
		try {
			init(context);
			tv_msg.setText(msg);
			// When the dialog is already showing, only the message changes; the cancelable flag
			// and the animation stay as they were.
			if (dialog != null && !dialog.isShowing()) {
				dialog.setCancelable(false);
				iv_pd.startAnimation(DialogUtil.rotaAnimation());
				dialog.show();
			}
		} catch (Exception e) {
			// Clearing the reference makes the next call build a new dialog instead of reusing the
			// one that failed.
			dialog = null;
			LogUtil.getInstance(TAG).business("显示加载条崩溃");
		}

	}

    public static void showDialog(Context context, boolean isCancle, String msg) {
        // Unlike the other overloads this one has no try/catch, so a failure in init or show
        // reaches the caller.
        init(context);
        tv_msg.setText(msg);
        if (dialog != null && !dialog.isShowing()) {
            dialog.setCancelable(isCancle);
            iv_pd.startAnimation(DialogUtil.rotaAnimation());
            dialog.show();
        }
    }

	public static void showDialog(Context context, boolean showMsg, boolean showAnim, String msg) {
		try {
			init(context);
			if (!showMsg) {
				// Views hidden here are never made visible again, so a dialog reused for the same
				// context keeps its message or image hidden on later calls.
				tv_msg.setVisibility(View.GONE);
			}
			tv_msg.setText(msg);
			if (dialog != null && !dialog.isShowing()) {
				dialog.setCancelable(false);
				if (!showAnim) {
					iv_pd.setVisibility(View.GONE);
				}
				iv_pd.startAnimation(DialogUtil.rotaAnimation());
				dialog.show();
			}
		} catch (Exception e) {
			dialog = null;
			LogUtil.getInstance(TAG).business("显示加载条崩溃");
		}

	}

    public static void dismissDialog() {
        try {
            // A dialog that exists but is not showing is kept, so the reference is cleared only
            // after an actual dismissal.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                iv_pd.clearAnimation();
                dialog = null;
            }
        } catch (Exception e) {
            dialog = null;
            LogUtil.getInstance(TAG).business("关闭加载条崩溃");
        }
    }

	public static void delayDismiss(int millis) {
		// new Handler() binds to the calling thread's Looper, so the caller needs a thread with
		// one, usually the main thread. When the delay ends it dismisses whatever dialog is
		// current, even one shown after this call.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dismissDialog();
			}
		}, millis);
	}

	//持续1500毫秒
	public static void toast(Context context, String msg) {
		showDialog(context, msg);
		delayDismiss(1500);

	}
	public static void toastMsg(Context context,boolean showMsg, boolean showAnim,String msg) {
		showDialog(context,showMsg,showAnim, msg);
		delayDismiss(1500);

	}


	public static Animation rotaAnimation() {
		// Rotates from 0 to 355 degrees about the image's centre, one turn every 888 ms at
		// constant speed, restarting until clearAnimation in dismissDialog.
		RotateAnimation rotaAnimation = new RotateAnimation(0f, 355f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotaAnimation.setInterpolator(new LinearInterpolator());
		rotaAnimation.setDuration(888);
		rotaAnimation.setRepeatCount(Animation.INFINITE);
		rotaAnimation.setStartOffset(0);
		rotaAnimation.setRepeatMode(Animation.RESTART);
		return rotaAnimation;
	}
	public static boolean isShowing(){
		if (dialog != null) {
			return dialog.isShowing();
		}
		return false;
	}


}
