/*
 * Shows a banner at the top of the screen for a push message or a plain tip. The user can drag the
 * banner up and down, fling it upward to dismiss it, or tap it to follow the push's link, and it
 * also closes itself after ten seconds. show() inflates a PopupWindow and attaches a gesture
 * detector, a click listener and a touch listener. These listeners share drag state with the class
 * through static fields, so the values carry over from one call to the next. asTipPushBean wraps a
 * bare string in a PushBean, so tips go through the same show() path with asTip set to true.
 */
package com.game.sdk.ui.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.PushBean;
import com.game.sdk.ui.asyTask.ClickPopupTask;
import com.game.sdk.ui.asyTask.LoginPopupTask;
import com.game.sdk.util.ImgUtil;
import com.game.sdk.util.JumpKit;
import com.game.sdk.util.MResource;

public class PushMessage {
    /**
     * Least upward distance, in pixels, between the start and end of a fling that dismisses the
     * banner.
     */
    private static int flingSize = 50;
    /**
     * Set by the first non-tip tap and never cleared here, so ClickPopupTask runs at most once
     * while the class stays loaded.
     */
    private static boolean isRecord;
    /**
     * The banner's resting y offset from the top, and also the lowest y it may be dragged to;
     * dragging upward has no limit.
     */
    private static int movableSize = 100;

    private PushMessage() {
    }

    /**
     * The y offset the banner had when the current drag began; it is reset to movableSize by
     * show() and after each drag.
     */
    private static float position;
    private static float rawY;
    private static float rawX;
    /**
     * Raw y of the latest ACTION_MOVE, read again at ACTION_UP to work out where the banner was
     * released.
     */
    private static float curY;

    public static void show(final Activity activity, final PushBean pushBean,
            final boolean asTip) {
        View view = LayoutInflater.from(activity).inflate(
                MResource.getLayoutID(activity, "a_sdk_dialog_popup_message"), null);
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View rootView = activity.getWindow().getDecorView();
        popupWindow.showAtLocation(rootView, Gravity.TOP, 0, movableSize);
        int style = MResource.getIdentifier(activity, "style", "popupWindowToTop");
        popupWindow.setAnimationStyle(style);
        popupWindow.update();
        TextView tvContent = (TextView) view.findViewById(MResource.getIdentifier(activity, "id", "tv_content"));
        ImageView img = (ImageView) view.findViewById(MResource.getIdentifier(activity, "id", "img"));
        ImageView rightImg = (ImageView) view.findViewById(MResource.getIdentifier(activity, "id", "img_right"));
        // A new banner starts at the resting offset even if an earlier banner was left somewhere
        // else.
        position = movableSize;
        // The text width is 40% of the screen in landscape and 50% in portrait; for example, a
        // screen 1920 pixels wide gives 768 or 960.
        if (GameSDKApi.getInstance(activity).isLandscape()) {
            tvContent.setWidth((int) (SDKAppService.screenWidth * 0.4));
        } else {
            tvContent.setWidth((int) (SDKAppService.screenWidth * 0.5));
        }
        tvContent.setSelected(true);
        tvContent.setText(pushBean.getData().getPopTitle());
        // A tip hides the right arrow and uses a local icon, while a push loads its icon from the
        // network.
        if (asTip) {
            rightImg.setVisibility(View.INVISIBLE);
            img.setImageResource(MResource.getIdentifier(activity, "drawable", "a_sdk_tips_icon"));
        } else {
            ImgUtil.onNetAcition(img, pushBean.getData().getPopImg(), 0);
        }

        final GestureDetectorCompat gestureDetectorCompat = new GestureDetectorCompat(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
                // Only an upward fling counts: a start at y 400 and an end at 320 is 80 pixels,
                // which is more than 50, so the banner closes.
                if (e1.getRawY() - e2.getRawY() > flingSize) {
                    popupWindow.dismiss();
                    return true;
                }
                return super.onFling(e1, e2, vX, vY);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tip banners have no link, so taps on them do nothing.
                if (asTip) {
                    return;
                }
                JumpKit.jump(activity, pushBean.getData().getLinkType(), pushBean.getData().getLinkUrl());
                popupWindow.dismiss();
                LoginPopupTask.addReadFlag(activity, pushBean);
                // The click is reported to the server only once, although every tap still jumps to
                // the link and marks the message read.
                if (!isRecord) {
                    isRecord = true;
                    SDKAppService.popup_id = pushBean.getData().getId();
                    new ClickPopupTask(activity).execute();
                }
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event goes to the detector first, so flings are recognised while the drag
                // code below keeps moving the window.
                gestureDetectorCompat.onTouchEvent(event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        rawY = event.getRawY();
                        rawX = event.getRawX();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        curY = event.getRawY();
                        // The new offset is the finger's travel plus the starting offset; for
                        // example, starting at 100 and moving up 60 gives 40, and any downward
                        // result above 100 is clamped to 100.
                        int offsetY = (int) (curY - rawY + position);
                        // -1 keeps the current width and height
                        popupWindow.update(0, offsetY > movableSize ? movableSize : offsetY,
                                -1, -1);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Movement under 20 pixels on both axes is treated as a tap, which runs
                        // the click listener through performClick.
                        if (Math.abs(rawX - event.getRawX()) < 20 && Math
                                .abs(rawY - event.getRawY()) < 20) {
                            v.performClick();
                        } else {
                            final int offsetY2 = (int) (curY - rawY + position);
                            // A release below the resting point leaves the banner where the clamp
                            // put it, and only resets position.
                            if (offsetY2 > movableSize) {
                                position = movableSize;
                                break;
                            }
                            position = offsetY2;
                            // A release above the resting point animates the banner back down; for
                            // example, release at 40 scales the gap of 60, giving y 46, 70, 82, 94
                            // and finally 100.
                            ValueAnimator valueAnimator = ValueAnimator
                                    .ofFloat(0.1f, 0.5f, 0.7f, 0.9f, 1f);
                            valueAnimator
                                    .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            int offsetY3 = (int) ((movableSize - offsetY2)
                                                    * (float) animation.getAnimatedValue());
                                            popupWindow.update(0, offsetY2 + offsetY3,
                                                    -1,
                                                    -1);
                                        }
                                    });
                            valueAnimator.start();
                            // Set at once rather than when the animation ends, so the next drag
                            // starts from the resting offset.
                            position = movableSize;
                        }
                        break;
                }
                // Every touch is consumed, so taps reach the click listener only through the
                // performClick call above.
                return true;
            }
        });

        // Closes the banner after 10000 ms whether or not the user has touched it.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 10000);
    }

    /**
     * Only popTitle is filled in, which is the only field show() reads when asTip is true.
     */
    public static PushBean asTipPushBean(String content) {
        PushBean pushBean = new PushBean();
        PushBean.DataBean dataBean = new PushBean.DataBean();
        dataBean.setPopTitle(content);
        pushBean.setData(dataBean);
        return pushBean;
    }
}
