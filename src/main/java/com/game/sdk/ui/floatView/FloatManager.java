/*
 * Keeps one draggable floating icon window over the game activity, added through WindowManager,
 * with a red-notice badge and an optional order tip popup. Touches on the icon container drive the
 * flow. A press clears all animations. A drag moves the window and adds a rocket launcher window
 * near the bottom. A release does one of three things: it launches and hides the float when
 * dropped on the launcher, opens the web page when the finger barely moved, or snaps the icon to
 * the nearer side. A main-thread Handler orders the follow-up animation steps, and the touch
 * coordinates kept in fields are shared by every step that decides which side the icon sits on.
 */
package com.game.sdk.ui.floatView;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.bean.FloatMessageBean;
import com.game.sdk.task.CollectData;
import com.game.sdk.ui.dialog.PushDialog;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.ImgUtil;
import com.game.sdk.util.JSUtils;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;

/**
 * Meant to be reached through getInstance, though the constructor is public and each instance adds
 * its own float window as soon as it is built.
 */
public class FloatManager {
    private static final String TAG = "-----FloatManager-----";
    /**
     * Set once by getInstance; permission() shows the float only through this field, so an
     * instance made with new alone is never shown by it.
     */
    private static FloatManager instance;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private Activity mActivity;
    private float xInView, yInView;// 触摸点在View窗口中的坐标。
    private float xInScreen, yInScreen;// 触摸点在屏幕中的坐标
    private float xDownInScreen, yDownInScreen;// 按下时触摸点在屏幕中的坐标
    /**
     * 火箭发射器
     **/
    private RocketLauncher mRocketLauncher;
    /**
     * Both sets are rebuilt on every COLLAPSE_ANIMATION message, so they only hold the latest
     * collapse.
     */
    private AnimationSet floatAnimation;
    /**
     * Restarted by RESET_ANIMATION and cancelled by CLEAR_ANIMATION; when it finishes it posts
     * COLLAPSE_ANIMATION.
     */
    private TimeCount count;
    /**
     * Message codes for mHandler; code 0, used by the click listener, opens the float web page.
     */
    public static final int COLLAPSE_ANIMATION = 1;
    /**
     * True from ACTION_DOWN until ACTION_UP; updateViewStatus adds the launcher while it is true
     * and removes it otherwise.
     */
    private boolean isPressed;
    /**
     * Null until the first createLauncher call, and isReadyToLaunch reads it.
     */
    private WindowManager.LayoutParams mRocketLayoutParams;
    /**
     * Kept so a new snap can cancel one that is still running.
     */
    private ValueAnimator floatToEdgeAnim;
    /**
     * Holds the last popup shown; it is dismissed before a new one is shown and whenever the float
     * is removed.
     */
    private PopupWindow orderPopupWindow;
    /**
     * Size in dp of both the float window and the icon.
     */
    private int floatBigSmall = 42;
    /**
     * Read once at creation and used only for the badge side during a drag; the other side checks
     * ask DimensionUtil for the width each time.
     */
    private int mScreen_width;
    /**
     * 清除动画
     */
    public static final int CLEAR_ANIMATION = 2;
    /**
     * 重置点动画
     */
    public static final int RESET_ANIMATION = 3;
    /**
     * 重置透明度
     **/
    public static final int RESET_FLOAT = 4;
    private AnimationSet contentAnimation;
    /**
     * Red-notice badge; its visibility follows SDKAppService.redNoticesCount, which other code can
     * change at any time.
     */
    private RelativeLayout infor_ll;
    private ImageView mFloatView;
    private LinearLayout mView; // 悬浮框整个
    /**
     * Container the touch and click listeners are attached to; reset animations and hiding act on
     * it, not on the icon alone.
     */
    private LinearLayout ll_fuck; // 图片父类

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by the container's click listener; intoFloatWeb receives type "0" here.
                case 0: // 进入浮标界面
                    intoFloatWeb("https://sdk4.game-sdk.example/oauth", "0");
                    break;
                case COLLAPSE_ANIMATION: // 浮标收起动画
                    if (mView.getParent() != null) {// 仅在已经显示的时候，才创建动画
                        floatAnimation = new AnimationSet(true);
                        contentAnimation = new AnimationSet(true);
                        //设置半透明动画
                        AlphaAnimation picTransparent = new AlphaAnimation(1, 0.6f);
                        // Alpha from 1 to 1 keeps the badge fully opaque, so the badge only slides
                        // along with the icon.
                        AlphaAnimation contentHaveTransparent = new AlphaAnimation(1, 1.0f);

                        // The side comes from the window's left edge, xInScreen - xInView. After
                        // moveFloatToEdge this is 0 on the left or the screen width on the right.
                        // On the left the icon turns 90 degrees, fades to 60% and shifts 20 dp
                        // left; the right side mirrors this.
                        if ((xInScreen - xInView) <= (DimensionUtil.getWidth(mActivity) / 2)) {

                            RotateAnimation ra = new RotateAnimation(0, 90f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                            // This one translate instance is added to both the icon set and the
                            // badge set; the right branch builds a separate badge translate with
                            // the same values.
                            TranslateAnimation picTranslate = new TranslateAnimation(DimensionUtil.dip2px(mActivity, 0), DimensionUtil.dip2px(mActivity, -20),
                                    DimensionUtil.dip2px(mActivity, 0), DimensionUtil.dip2px(mActivity, 0));
                            floatAnimation.addAnimation(ra);
                            floatAnimation.addAnimation(picTransparent);
                            floatAnimation.addAnimation(picTranslate);

                            floatAnimation.setDuration(500);
                            // Fill-after keeps the collapsed pose once the 500 ms end, until
                            // CLEAR_ANIMATION clears it.
                            floatAnimation.setFillAfter(true);

                            contentAnimation.addAnimation(contentHaveTransparent);
                            contentAnimation.addAnimation(picTranslate);
                            contentAnimation.setDuration(500);
                            contentAnimation.setFillAfter(true);
                        } else if ((xInScreen - xInView) > (DimensionUtil.getWidth(mActivity) / 2)) {
                            RotateAnimation ra = new RotateAnimation(0, -90f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                            TranslateAnimation picTranslate = new TranslateAnimation(DimensionUtil.dip2px(mActivity, 0), DimensionUtil.dip2px(mActivity, 20),
                                    DimensionUtil.dip2px(mActivity, 0), DimensionUtil.dip2px(mActivity, 0));

                            TranslateAnimation contentTranslate = new TranslateAnimation(DimensionUtil.dip2px(mActivity, 0), DimensionUtil.dip2px(mActivity, 20),
                                    DimensionUtil.dip2px(mActivity, 0), DimensionUtil.dip2px(mActivity, 0));

                            floatAnimation.addAnimation(ra);
                            floatAnimation.addAnimation(picTransparent);
                            floatAnimation.addAnimation(picTranslate);

                            floatAnimation.setDuration(500);
                            floatAnimation.setFillAfter(true);

                            contentAnimation.addAnimation(contentHaveTransparent);
                            contentAnimation.addAnimation(contentTranslate);
                            contentAnimation.setDuration(500);
                            contentAnimation.setFillAfter(true);
                        }
                        mFloatView.startAnimation(floatAnimation);
                        // The badge is only animated when there are notices, since it is invisible
                        // otherwise.
                        if (SDKAppService.redNoticesCount > 0) {
                            infor_ll.startAnimation(contentAnimation);
                        }
                    }
                    break;

                case CLEAR_ANIMATION: // 清除动画
                    // isStart is raised by onTick and lowered by onFinish, so this skips cancel
                    // for a countdown that has already finished.
                    if (count.isStart) {
                        count.cancel();
                    }
                    // Clears the slide on the container as well as the collapse on the icon and
                    // badge, so all three return to their laid-out state.
                    ll_fuck.clearAnimation();
                    mFloatView.clearAnimation();
                    if (SDKAppService.redNoticesCount > 0)
                        infor_ll.clearAnimation();
                    break;
                // Restarting rather than continuing means the collapse comes one second after the
                // latest reset, not the first one.
                case RESET_ANIMATION:// 重置动画点击事件
                    if (count.isStart) {
                        count.cancel();
                        count.start();
                    } else {
                        count.start();
                    }
                    break;
                case RESET_FLOAT: // 重置透明度
                    floatReset();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * True while the icon is in the right half of the screen; setRedMargin picks the badge margin
     * from it.
     */
    boolean isRight = false;

    /*点击跳转到网页*/
    private void intoFloatWeb(String url, String type) {
        LogUtil.getInstance(TAG).business(String.format("进入悬浮球页面：链接=%s, 类型=%s", url, type));
        removeFloatView();
        //埋点
        CollectData.getInstance().collect(mActivity, CollectData.FLOAT, CollectData.FLOAT_CLICK, type);
        FloatWebActivity.Settings settings = FloatWebActivity.Settings.create().isCenter("false");
        FloatWebActivity.jump(mActivity, url, settings, true);
        hideRedPoint();
    }

    /**
     * Synchronized so that racing first calls still create a single instance; later calls ignore
     * their argument and return the manager bound to the first activity.
     */
    public static synchronized FloatManager getInstance(Activity mainActivity) {
        if (instance == null) {
            LogUtil.getInstance(TAG).e("FloatManager getInstance");
            instance = new FloatManager(mainActivity);
        }
        return instance;
    }

    /**
     * Building the manager already adds the float window, so the float appears before
     * showFloatView is called.
     */
    public FloatManager(Activity mainActivity) {
        init(mainActivity);
    }

    private void init(Activity mainActivity) {
        mActivity = mainActivity;
        // A single one-second countdown. When it finishes, it posts COLLAPSE_ANIMATION, which plays
        // the collapse animation after the float has been idle for a second.
        count = new TimeCount(1000, 1000);
        createFloatView();
    }

    /**
     * On API 23 and above without overlay permission, this only opens the system settings screen
     * and shows nothing; the caller has to call again after permission is granted.
     */
    public void permission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//如果6.0以上，判断申请权限
            if (!Settings.canDrawOverlays(mActivity)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                mActivity.startActivity(intent);
            } else {
                if (null != instance) instance.showFloatView();
            }
        } else {
            if (null != instance) instance.showFloatView();
        }
    }

    /**
     * 创建悬浮窗
     */
    private void createFloatView() {
        mLayoutParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        // 设置window type
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // 设置图片格式，效果为背景透明
        mLayoutParams.format = PixelFormat.RGBA_8888;
        // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                // 窗口外的触摸事件交给其他窗口处理
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // 调整悬浮窗显示的停靠位置为左侧置顶
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mScreen_width = DimensionUtil.getWidth(mActivity);
        // Width minus width is 0, so the float starts at the left edge, with its top at half the
        // screen height.
        mLayoutParams.x = DimensionUtil.getWidth(mActivity) - DimensionUtil.getWidth(mActivity);
        mLayoutParams.y = DimensionUtil.getHeight(mActivity) / 2;
        // 设置悬浮窗口长宽数据
        mLayoutParams.width = DimensionUtil.dip2px(mActivity, floatBigSmall);
        mLayoutParams.height = DimensionUtil.dip2px(mActivity, floatBigSmall);

        // Inflated without a parent, so the window params set below decide the root's size rather
        // than the layout's own root attributes.
        mView = (LinearLayout) LayoutInflater.from(mActivity).inflate(MResource.getLayoutID(mActivity, "a_sdk_float_layout"), null);
        // The view is attached here, so init() must run after this, because it looks up children
        // inside mView.
        mWindowManager.addView(mView, mLayoutParams); // 添加悬浮窗
        init();
    }

    public void setRedRight(boolean isRight) {
        this.isRight = isRight;
        setRedMargin();
    }

    /**
     * Copies the badge's current params so that width and height carry over. Only the left margin
     * is replaced: it pulls the badge left by 38 dp on the right half, or by 14 dp on the left
     * half.
     */
    public void setRedMargin() {
        int fuwuMarginLeft = DimensionUtil.dip2px(mActivity, -14);
        int fuwuMarginRight = DimensionUtil.dip2px(mActivity, -38);
        ViewGroup.LayoutParams params = infor_ll.getLayoutParams();
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(params);
        if (isRight) {
            linearParams.setMargins(fuwuMarginRight, 0, 0, 0);
        } else {
            linearParams.setMargins(fuwuMarginLeft, 0, 0, 0);
        }
        infor_ll.setLayoutParams(linearParams);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        mFloatView = (ImageView) mView.findViewById(MResource.getIdentifier(mActivity, "id", "iv_float"));
        infor_ll = (RelativeLayout) mView.findViewById(MResource.getIdentifier(mActivity, "id", "infor_ll"));
        ll_fuck = (LinearLayout) mView.findViewById(MResource.getIdentifier(mActivity, "id", "ll_fuck"));
        setRedMargin();
        LogUtil.getInstance(TAG).d("redNoticesCount = " + SDKAppService.redNoticesCount);
        if (SDKAppService.redNoticesCount <= 0) {
            infor_ll.setVisibility(View.INVISIBLE);
        } else {
            infor_ll.setVisibility(View.VISIBLE);
        }
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mView.measure(w, h);

        // If any lookup failed, no listeners are attached and the float cannot be dragged or
        // tapped.
        if (mFloatView == null || mView == null || mWindowManager == null) {
            return;
        }
        if (ll_fuck != null) {
            ll_fuck.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    // Refreshed on every touch event because the notice count can change between
                    // touches.
                    if (SDKAppService.redNoticesCount <= 0) {
                        infor_ll.setVisibility(View.INVISIBLE);
                    } else {
                        infor_ll.setVisibility(View.VISIBLE);
                    }
                    // 触摸屏幕时刻的坐标
                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mFloatView.setImageResource(MResource.getIdentifier(mActivity, "drawable", "a_sdk_fubiao_draw"));
                            // Any collapse or offset applied by earlier animations is dropped so
                            // the icon follows the finger at full size.
                            mHandler.sendEmptyMessage(CLEAR_ANIMATION); // 清除动画

                            isPressed = true;
                            // xInView/yInView is the finger's offset inside the view. Screen
                            // values subtract the status bar top so they match window coordinates.
                            // For example, a raw point of (300, 800), a status bar of 60 and an
                            // offset of (20, 30) place the window at (280, 710).
                            xInView = ev.getX();
                            yInView = ev.getY();
                            xDownInScreen = ev.getRawX();
                            yDownInScreen = ev.getRawY() - getStatusBarHeight();
                            xInScreen = ev.getRawX();
                            yInScreen = ev.getRawY() - getStatusBarHeight();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // 手指移动的时候更新小悬浮窗的位置
                            mHandler.sendEmptyMessage(CLEAR_ANIMATION);

                            ViewGroup.LayoutParams lp = mFloatView.getLayoutParams();
                            lp.width = DimensionUtil.dip2px(mActivity, floatBigSmall);
                            lp.height = DimensionUtil.dip2px(mActivity, floatBigSmall);
                            mFloatView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            mFloatView.setAdjustViewBounds(true);
                            mFloatView.setLayoutParams(lp);

                            xInScreen = ev.getRawX();
                            yInScreen = ev.getRawY() - getStatusBarHeight();
                            // The side is recomputed from the finger position on each move, so the
                            // badge margin flips as the finger crosses the middle.
                            setRedRight(xInScreen > (mScreen_width / 2));
                            // The launcher must exist before updateViewPosition, because that call
                            // refreshes the launcher's state.
                            updateViewStatus();
                            updateViewPosition();
                            break;
                        case MotionEvent.ACTION_UP:
                            mFloatView.setImageResource(MResource.getIdentifier(mActivity, "drawable", "a_sdk_fubiao"));
                            if (SDKAppService.redNoticesCount <= 0) {
                                infor_ll.setVisibility(View.INVISIBLE);
                            } else {
                                infor_ll.setVisibility(View.VISIBLE);
                            }
                            isPressed = false;
                            // The drop test uses the window position from the last move, not the
                            // up coordinates.
                            if (isReadyToLaunch()) {
                                launchRocket();
                            } else {
                                // isPressed is already false, so this removes the launcher before
                                // the icon snaps over 200 ms and the tip follows it.
                                updateViewStatus();
                                moveFloatToEdge(200);
                                moveTipToEdge();
                                // 通过对比按下和松开时的坐标，判断是拖拽操作还是普通的点击操作
                                if (Math.abs(xDownInScreen - ev.getRawX()) < 20 && Math.abs(yDownInScreen - (ev.getRawY() - getStatusBarHeight())) < 20) {
                                    ll_fuck.performClick();
                                } else {
                                    // Pending steps are dropped first so that repeated drags
                                    // restart the schedule. The reset runs at 200 ms, when the
                                    // snap ends, and the countdown starts at 700 ms, so the
                                    // collapse comes about 1.7 s after release.
                                    mHandler.removeMessages(RESET_FLOAT);
                                    mHandler.removeMessages(RESET_ANIMATION);
                                    mHandler.sendEmptyMessageDelayed(RESET_FLOAT, 200);
                                    mHandler.sendEmptyMessageDelayed(RESET_ANIMATION, 700);
                                }
                            }
                            break;
                    }
                    // Consuming every event keeps the view's own click detection from firing;
                    // clicks come only from performClick above.
                    return true;
                }
            });
            // 悬浮框的点击事件，跳转url
            ll_fuck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The container stays hidden until showFloatView makes it visible again, while
                    // message 0 removes the window itself.
                    mHandler.sendEmptyMessage(0);

                    ll_fuck.setVisibility(View.GONE); // 隐藏悬浮框
                }
            });
        }
    }

    /**
     * Parks the float at the left edge at half height before removing it, so the next show starts
     * there. It then removes the launcher and calls showTip.
     */
    private void launchRocket() {
        xInScreen = 0;
        xInView = 0;
        yInScreen = DimensionUtil.getHeight(mActivity) / 2;
        yInView = 0;
        updateViewPosition();
        removeFloatView();
        removeLauncher();
        GameSDKApi.getInstance(mActivity).showTip();
    }

    private boolean isReadyToLaunch() {
        // The float counts as dropped on the rocket only if its window origin lies inside the
        // launcher's horizontal span. Vertically it may sit up to 90 px above the launcher's top.
        // A zero coordinate counts as not ready, but for the launcher's x, which is 0 since it
        // spans the screen. This relies on mRocketLayoutParams having been built by
        // createLauncher, which the first ACTION_MOVE does.
        if (mLayoutParams.x != 0
                && mLayoutParams.y != 0
                && mRocketLayoutParams.y != 0
                && mLayoutParams.x >= mRocketLayoutParams.x
                && mLayoutParams.x < mRocketLayoutParams.x + RocketLauncher.width
                && mLayoutParams.y >= mRocketLayoutParams.y - 90
                && mLayoutParams.y < mRocketLayoutParams.y + RocketLauncher.height) {
            return true;
        }
        return false;
    }


    /**
     * Adding and removing are both guarded, so calling this on every move adds the launcher at
     * most once.
     */
    private void updateViewStatus() {
        if (isPressed) {
            createLauncher();
        } else {
            removeLauncher();
        }
    }

    /**
     * The reference is dropped only when the launcher is attached, and the next createLauncher
     * builds a fresh one.
     */
    private void removeLauncher() {
        if (mRocketLauncher != null && mRocketLauncher.getParent() != null) {
            mWindowManager.removeView(mRocketLauncher);
            mRocketLauncher = null;
        }
    }

    /**
     * Adds at most one launcher. Its params are rebuilt when the screen width no longer matches
     * the stored width, such as after a rotation.
     */
    private void createLauncher() {
        mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        if (mRocketLauncher == null) {
            mRocketLauncher = new RocketLauncher(mActivity);
            if (mRocketLayoutParams == null) {
                createRocketLayoutParams();
            } else {
                if (DimensionUtil.getWidth(mActivity) != mRocketLayoutParams.width) {
                    createRocketLayoutParams();
                }
            }
            mWindowManager.addView(mRocketLauncher, mRocketLayoutParams);
        }
    }

    /**
     * Centres the launcher and puts its bottom at the screen bottom: a 1080x1920 display with a
     * 200x150 launcher gives x 440 and y 1770.
     */
    private void createRocketLayoutParams() {
        int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
        int screenHeight = mWindowManager.getDefaultDisplay().getHeight();
        mRocketLayoutParams = new WindowManager.LayoutParams();
        mRocketLayoutParams.x = screenWidth / 2 - RocketLauncher.width / 2;
        mRocketLayoutParams.y = screenHeight - RocketLauncher.height;
        mRocketLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mRocketLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mRocketLayoutParams.format = PixelFormat.RGBA_8888;
        mRocketLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mRocketLayoutParams.width = DimensionUtil.getWidth(mActivity);
        mRocketLayoutParams.height = RocketLauncher.height;
    }

    /**
     * 更新悬浮窗位置
     */
    private void updateViewPosition() {
        mLayoutParams.x = (int) (xInScreen - xInView);
        mLayoutParams.y = (int) (yInScreen - yInView);
        mWindowManager.updateViewLayout(mView, mLayoutParams); // 刷新
        updateLauncher();
    }

    /**
     * Hands the launcher the current result of isReadyToLaunch whenever the float moves.
     */
    private void updateLauncher() {
        if (mRocketLauncher != null) {
            mRocketLauncher.updateLauncherStatus(isReadyToLaunch());
        }
    }

    /**
     * Attaches the window or refreshes it, shows the container and starts the collapse countdown.
     * The float is then removed again when JSUtils reports the float as off or PushDialog.isLock
     * is set.
     */
    public void showFloatView() {
        LogUtil.getInstance(TAG).d("mView = " + mView);
        if (mView != null) {
            if (mView.getParent() == null) {
                LogUtil.getInstance(TAG).d("mWindowManager = " + mWindowManager);
                mWindowManager.addView(mView, mLayoutParams);
            } else {
                mWindowManager.updateViewLayout(mView, mLayoutParams);
            }

            ll_fuck.setVisibility(View.VISIBLE);// 显示悬浮框
            mHandler.sendEmptyMessage(RESET_ANIMATION);// 播放消息中的动画

            if (!JSUtils.getFloatStatus(mActivity)) {
                removeFloatView();
            }

            if (PushDialog.isLock) {// 锁定状态下隐藏浮球
                removeFloatView();
            }
        }
    }

    /**
     * 删除悬浮窗
     */
    public void removeFloatView() {
        if (mView != null) {
            if (mView.getParent() != null && mWindowManager != null) {
                mHandler.sendEmptyMessage(CLEAR_ANIMATION);// 清除掉悬浮窗口动画
                mWindowManager.removeView(mView);
            }
        }
        hideOrderPopWindow();
    }

    /**
     * Zeroing the shared count keeps the badge hidden on later touches and collapses as well.
     */
    public void hideRedPoint() {
        LogUtil.getInstance(TAG).d("隐藏红点");
        SDKAppService.redNoticesCount = 0;
        if (mView != null && infor_ll != null) {
            infor_ll.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示或隐藏要闻红点，noAnim 为 false 时播放红点动画
     */
    public void showRedPointView(boolean noAnim) {
        if (mView != null && infor_ll != null) {
            if (SDKAppService.redNoticesCount <= 0) {
                infor_ll.setVisibility(View.INVISIBLE);
            } else {
                infor_ll.setVisibility(View.VISIBLE);
                if (noAnim) {
                } else {
                    redAnimation();
                }
            }
        }
    }

    /**
     * 闪动要闻
     */
    public void redAnimation() {
        if (mView.getParent() != null) {// 仅在已经显示的时候，才创建动画
            AnimationSet contentAnimation = new AnimationSet(true);
            AlphaAnimation contentHaveTransparent = new AlphaAnimation(1, 1.0f);
            if ((xInScreen - xInView) <= (DimensionUtil.getWidth(mActivity) / 2)) {
                TranslateAnimation picTranslate = new TranslateAnimation(DimensionUtil.dip2px(mActivity, 0), DimensionUtil.dip2px(mActivity, -20),
                        DimensionUtil.dip2px(mActivity, 0), DimensionUtil.dip2px(mActivity, 0));
                contentAnimation.addAnimation(contentHaveTransparent);
                contentAnimation.addAnimation(picTranslate);
                contentAnimation.setDuration(1);
                contentAnimation.setFillAfter(true);
            } else if ((xInScreen - xInView) > (DimensionUtil.getWidth(mActivity) / 2)) {
                TranslateAnimation contentTranslate = new TranslateAnimation(DimensionUtil.dip2px(mActivity, 0), DimensionUtil.dip2px(mActivity, 20),
                        DimensionUtil.dip2px(mActivity, 0), DimensionUtil.dip2px(mActivity, 0));
                contentAnimation.addAnimation(contentHaveTransparent);
                contentAnimation.addAnimation(contentTranslate);
                contentAnimation.setDuration(1);
                contentAnimation.setFillAfter(true);
            }
            if (SDKAppService.redNoticesCount > 0) {
                infor_ll.startAnimation(contentAnimation);
            }
        }
    }

    /**
     * 用于获取状态栏的高度。
     *
     * @return 返回状态栏高度的像素值。
     */
    private float getStatusBarHeight() {
        Rect frame = new Rect();
        mView.getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * Counts down one second; isStart reports whether a tick has been seen since the last finish.
     */
    private class TimeCount extends CountDownTimer {
        boolean isStart = false;

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            mHandler.sendEmptyMessage(COLLAPSE_ANIMATION);
            isStart = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            isStart = true;
        }
    }

    /**
     * Replaces any earlier popup with a new tip placed 45 dp to the right of the float window's x,
     * at the same y. Tapping it opens the bean's link path on the SDK host with the bean's type.
     */
    public void showOrderPopWindow(final FloatMessageBean bean) {
        hideOrderPopWindow();
        View view = LayoutInflater.from(mActivity).inflate(MResource.getLayoutID(mActivity, "a_sdk_float_tip_order"), null);
        ImageView iconIv = (ImageView) view.findViewById(MResource.getIdentifier(mActivity, "id", "icon"));
        TextView tipTv = (TextView) view.findViewById(MResource.getIdentifier(mActivity, "id", "tip"));
        RelativeLayout rl = (RelativeLayout) view.findViewById(MResource.getIdentifier(mActivity, "id", "rl_order_pop"));
        orderPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        orderPopupWindow.setContentView(view);
        orderPopupWindow.setOutsideTouchable(false);
        orderPopupWindow.setFocusable(false);
        orderPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // TextUtils.isEmpty also covers a null URL, so the icon is hidden in both cases.
        if (TextUtils.isEmpty(bean.getIconUrl())) {
            iconIv.setVisibility(View.GONE);
        } else {
            ImgUtil.onNetAcition(iconIv, bean.getIconUrl(), 100);
        }
        tipTv.setText(bean.getTips());
        orderPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.NO_GRAVITY, mLayoutParams.x + DimensionUtil.dip2px(mActivity, 45), mLayoutParams.y);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intoFloatWeb("https://sdk4.game-sdk.example" + bean.getLinkUrl(), bean.getType());
            }
        });
    }

    /**
     * Dismissing an already dismissed popup is harmless, so this can run on every removeFloatView.
     */
    private void hideOrderPopWindow() {
        if (orderPopupWindow != null) {
            orderPopupWindow.dismiss();
        }
    }

    /**
     * 按所在一侧播放浮标复位动画
     **/
    private void floatReset() {
        if (mView.getParent() != null) {
            Animation resetAnimation = null;
            if (xInScreen - xInView <= DimensionUtil.getWidth(mActivity) / 2) {
                resetAnimation = AnimationUtils.loadAnimation(mActivity, MResource.getIdentifier(mActivity, "anim", "a_sdk_float_anim_left"));
            } else {
                resetAnimation = AnimationUtils.loadAnimation(mActivity, MResource.getIdentifier(mActivity, "anim", "a_sdk_float_anim_right"));
            }

            if (null != resetAnimation) ll_fuck.startAnimation(resetAnimation);
        }
    }

    /**
     * Snaps horizontally: the left half goes to x 0 and the right half to the screen width. With a
     * 1080 px width, an origin of 600 is past 540, so it animates from 600 to 1080. The touch
     * fields are rewritten so that later side checks see 0 or the width.
     */
    private void moveFloatToEdge(int duration) {
        if (floatToEdgeAnim != null && floatToEdgeAnim.isRunning()) {
            floatToEdgeAnim.cancel();
        }
        if (xInScreen - xInView <= DimensionUtil.getWidth(mActivity) / 2) {
            xInScreen = 0;
            xInView = 0;
            floatToEdgeAnim = ValueAnimator.ofInt(mLayoutParams.x, (int) (xInScreen - xInView));
        } else {
            xInScreen = DimensionUtil.getWidth(mActivity);
            xInView = 0;
            floatToEdgeAnim = ValueAnimator.ofInt(mLayoutParams.x, (int) (xInScreen - xInView));
        }
        // The y position is set at once from the last touch, and only x is animated.
        mLayoutParams.y = (int) (yInScreen - yInView);
        floatToEdgeAnim.setDuration(duration);
        floatToEdgeAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        floatToEdgeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mLayoutParams.x = (Integer) animation.getAnimatedValue();
                try {
                    // Errors are caught because the window can be removed while the animation is
                    // still running.
                    mWindowManager.updateViewLayout(mView, mLayoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        floatToEdgeAnim.start();
        // Runs once at the start of the snap, not when the animation ends.
        updateLauncher();
    }

    //在悬浮窗展示出来之后，要根据悬浮窗的位置移动气泡

    private void moveTipToEdge() {
        if (orderPopupWindow != null && orderPopupWindow.isShowing()) {
            int endX;
            if (inLeftPartForScreen(xInScreen)) {
                endX = mLayoutParams.width;
            } else {
                endX = DimensionUtil.getWidth(mActivity) - mLayoutParams.width - orderPopupWindow.getContentView().getWidth();
            }
            int[] location = new int[2];
            orderPopupWindow.getContentView().getLocationOnScreen(location);
            ValueAnimator tipToEdgeAnim = new ValueAnimator();

            // "x" and "y" are only keys for getAnimatedValue; no object property is set.
            PropertyValuesHolder valueX = PropertyValuesHolder.ofInt("x", location[0], endX);
            PropertyValuesHolder valueY = PropertyValuesHolder.ofInt("y", location[1], mLayoutParams.y);
            tipToEdgeAnim.setValues(valueX, valueY);

            tipToEdgeAnim.setDuration(400);
            tipToEdgeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Width and height of -1 leave the popup's size unchanged.
                    orderPopupWindow.update((int) animation.getAnimatedValue("x"), (int) animation.getAnimatedValue("y"), -1, -1);
                }
            });
            tipToEdgeAnim.start();
        }
    }

    /**
     * Uses SDKAppService.screenWidth, a different width source from DimensionUtil; with a width of
     * 1080, any x up to 540 counts as left.
     */
    private boolean inLeftPartForScreen(float screenX) {
        if (screenX <= SDKAppService.screenWidth / 2f) {
            return true;
        }
        return false;
    }

}
