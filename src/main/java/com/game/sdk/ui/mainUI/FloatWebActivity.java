/*
 * Shows a web page in its own activity, sized and styled from a Serializable Settings object
 * passed by jump(). onCreate reads the intent extras first, then sets orientation and theme,
 * inflates the layout, binds views, optionally resizes the window, and finally configures the
 * WebView and loads the URL. The WebView client keeps http(s) pages inside the view and hands
 * other schemes to external apps. When it opens a payment app it sets payAppOpened, so the next
 * onResume schedules a delayed order check in page script. onDestroy reports pay status and may
 * trigger a login callback for anti-addiction pages.
 */
package com.game.sdk.ui.mainUI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.PayResult;
import com.game.sdk.task.CollectData;
import com.game.sdk.ui.asyTask.GetRedPointTask;
import com.game.sdk.ui.weight.IX;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.ImageFilePath;
import com.game.sdk.util.KeFuUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.MyChromeClient;

import java.io.File;
import java.io.Serializable;

public class FloatWebActivity extends Activity {
    private static final String TAG = "-----FloatWebActivity-----";
    private static final String ROUTER_ADDICTION = "/anti/addiction";
    /**
     * Mirrors the window focus from onWindowFocusChanged; the delayed order check runs only while
     * this is true.
     */
    private boolean ishasFocus = false;
    private boolean payAppOpened = false;
    private String url;
    private Activity instance;
    private WebView wv;
    /**
     * Static and public so it can be set from outside before this activity is destroyed; onDestroy
     * resets it and skips the anti-addiction login callback when it is true.
     */
    public static boolean closeFromWebAtAddiction = false;
    /**
     * Never null after initdata, whose orientation is also normalised there, so later string
     * checks and the switch are safe to run.
     */
    private Settings mSettings;

    /**
     * Message 1 is posted by onResume with a 2000 ms delay. If the window has no focus by then,
     * payAppOpened stays true and nothing is called.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (ishasFocus) {
                        wv.loadUrl("javascript:onCheckOrder()");
                        payAppOpened = false;
                    }
                    break;

                default:
            }

        }
    };

    private RelativeLayout rl_wx;
    private TextView mTitle;
    private ImageView mBack_close;


    /**
     * @param activity  启动当前activity的activity【用于获取到context】
     * @param url       页面地址
     * @param settings  设置
     * @param isNewTask 是否在新的任务栈内打开activity【特殊情况下用到】
     */
    public static void jump(Activity activity, String url, Settings settings, boolean isNewTask) {
        // The extra keys "url" and "settings" must match those read in initdata. Settings travels
        // as a Serializable extra, so the activity receives its own deserialized copy.
        Intent intent = new Intent(activity, FloatWebActivity.class);
        if (isNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("url", url);
        intent.putExtra("settings", settings);
        activity.startActivity(intent);
    }

    /**
     * Order matters: initdata must run before the orientation switch, setTheme before
     * setContentView, the keyboard workaround after setContentView because it reads the content
     * view's first child, and initView before changeWindow because changeWindow touches rl_wx.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.getInstance(TAG).d("onCreate");
        instance = this;
        initdata();

        switch (mSettings.orientation) {
            case "h":
                GameSDKApi.setActRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                break;
            case "s":
                GameSDKApi.setActRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                break;
            default:
                GameSDKApi.setOrientation(this);
                break;
        }

        setContentView(MResource.getLayoutID(instance, "a_sdk_activity_float_webview"));
        AndroidBug5497Workaround.assistActivity(this);

        initView();

        // Window resizing is applied only when no fixed orientation was requested; with "h" or "s"
        // the full-screen theme is kept as is.
        if (!TextUtils.equals("h", mSettings.orientation) &&
                !TextUtils.equals("s", mSettings.orientation)
        ) {
            changeWindow();
        }
        setFinishOnTouchOutside(mSettings.canFinishTouchOutside);
        initWebViewSetting();
    }

    private void changeWindow() {
        // Only the exact strings "true", "false" and "protocol" change the window; any other value
        // leaves the window unchanged. "protocol" also reveals the header bar.
        if ("true".equals(mSettings.isCenter)) {
            GameSDKApi.getInstance(instance).getWindow(instance, 20);
        }
        if ("false".equals(mSettings.isCenter)) {
            GameSDKApi.getInstance(instance).getWebWindow(instance);
        }
        if ("protocol".equals(mSettings.isCenter)) {
            GameSDKApi.getInstance(instance).getHoldWindow(instance);
            rl_wx.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        mTitle = (TextView) findViewById(MResource.getIdentifier(instance, "id", "tv_wx"));
        mBack_close = (ImageView) findViewById(MResource.getIdentifier(instance, "id", "iv_wx"));
        wv = (WebView) findViewById(MResource.getIdentifier(instance, "id", "wx"));
        rl_wx = (RelativeLayout) findViewById(MResource.getIdentifier(instance, "id", "rl_wx"));
        // In "protocol" mode the close icon steps back through page history and finishes only when
        // no history is left; otherwise it always finishes.
        if ("protocol".equals(mSettings.isCenter)) {
            mBack_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (wv != null) {
                        if (wv.canGoBack()) {
                            wv.goBack();
                        } else {
                            finish();
                        }
                    }
                }
            });
        } else {
            mBack_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // Portrait mode always shows the header bar with a light grey background, an empty title
        // (filled later by onReceivedTitle) and the close icon.
        if (TextUtils.equals(mSettings.orientation, "s")) {
            rl_wx.setVisibility(View.VISIBLE);
            int rgb = Color.parseColor("#EFEFEF");
            rl_wx.setBackgroundColor(rgb);
            mTitle.setText("");
            mTitle.setTextColor(MResource.getColorInt(instance, "yxf_sdk_black"));
            mBack_close.setImageResource(MResource.getIdentifier(instance, "drawable", "a_sdk_left_close"));
        }
    }

    private void initdata() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        mSettings = (Settings) intent.getSerializableExtra("settings");
        // A switch on a null String throws NullPointerException, so a missing orientation becomes
        // "" and falls to the default branch in onCreate. The intent must carry a Settings extra,
        // since it is dereferenced here.
        if (mSettings.orientation == null) {
            mSettings.orientation = "";
        }
        LogUtil.getInstance(TAG).d(String.format("initdata: url = %s 设置参数 = %s", url, mSettings.toString()));
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWebViewSetting() {
        // Rounded clipping uses a 10 dp radius outline over the whole view, and only runs when
        // isClip is set and the API level is above 21.
        if (mSettings.isClip && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) { // 设置圆角
            wv.setClipToOutline(true);
            wv.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(new Rect(0, 0, view.getWidth(), view.getHeight()), DimensionUtil.dip2px(instance, 10));
                }
            });
        }

        // resumeTimers is process-wide and affects every WebView, not just this one.
        wv.resumeTimers();
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setLoadsImagesAutomatically(true);
        wv.getSettings().setAppCacheEnabled(false);
        wv.getSettings().setDomStorageEnabled(true);
        // No caching, plus text zoom fixed at 100 so the page ignores the system font scale.
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv.getSettings().setTextZoom(100);

        IX ix = new IX(this);
        ix.setWebView(wv);
        // Page JavaScript reaches this object through the global name "ix".
        wv.addJavascriptInterface(ix, "ix");
        wv.setWebChromeClient(new MyChromeClient(this) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTitle.setText(title);
            }
        });

        // The empty overrides keep the default behaviour; all routing happens in
        // shouldOverrideUrlLoading.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.getInstance(TAG).d("shouldOverrideUrlLoading url : " + url);
                // Returning false lets the WebView load http(s)-style URLs itself. A URL
                // containing mclient.alipay.com also shows the header bar so the user has a close
                // button.
                if (Patterns.WEB_URL.matcher(url).matches()) {

                    if (url.contains("mclient.alipay.com"))
                        rl_wx.setVisibility(View.VISIBLE);
                    return false;
                }

                if (url.startsWith("weixin://")) {
                    if (KeFuUtil.isWeixinAvilible(instance)) {

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        payAppOpened = true;
                    } else {
                        DialogUtil.toast(instance, "请先安装手机微信");
                    }

                    return true;
                } else if (parseScheme(url)) {
                    try {
                        if (KeFuUtil.checkAliPayInstalled(instance)) {
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            // Clearing component and selector limits the parsed intent to the
                            // activity resolution of a browsable link, rather than a target named
                            // in the URL.
                            intent.setComponent(null);
                            intent.setSelector(null);
                            startActivity(intent);
                            payAppOpened = true;
                            return true;
                        } else {
                            // When the app is missing, the page steps back from the link that
                            // triggered it before the toast.
                            if (wv != null) {
                                wv.goBack();
                            }
                            DialogUtil.toast(instance, "请先安装手机支付宝");
                            return true;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Any other non-web scheme, for example an intent: URI, is tried as an external
                // intent. Failures are only printed, and true still stops the WebView from loading
                // it.
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        mloadUrl();
    }

    private void mloadUrl() {
        wv.loadUrl(url);

    }

    public boolean parseScheme(String url) {
        if (url.contains("platformapi/startApp")) {
            return true;
        } else if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.M) && url.contains("platformapi")
                && (url.contains("startApp"))) {
            return true;
        } else if (url.contains("platformapi/startapp")) {
            return true;
        } else if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.M) && url.contains("platformapi")
                && (url.contains("startapp"))) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.getInstance(TAG).d("hasFocus : " + hasFocus);
        ishasFocus = hasFocus;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.getInstance(TAG).d("onResume");
        // Returning from the external payment app lands here; the 2 s delay gives the window time
        // to regain focus before handleMessage checks it.
        if (payAppOpened) {
            mHandler.sendEmptyMessageDelayed(1, 2000);
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back first walks WebView history. With no history left, canCancel false swallows the
        // key; otherwise default handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wv.canGoBack()) {
                wv.goBack();
                return true;
            } else if (!mSettings.canCancel) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.getInstance(TAG).d("onDestroy");
        // Pending check messages are dropped so handleMessage cannot call loadUrl on the WebView
        // destroyed next.
        mHandler.removeCallbacksAndMessages(null);
        wv.destroy();
        // Every payment page reports a PayResult built with 0 to the registered listener on close,
        // whatever the page did.
        if (mSettings.isPay && GameSDKApi.sOnPayStatusChanged != null) {
            GameSDKApi.sOnPayStatusChanged.onPayStatusChanged(new PayResult(0));
        }
        // The login callback fires only for URLs containing "/anti/addiction" when the close was
        // not flagged by the web side. Example: url ".../anti/addiction?x" with the flag false
        // logs CLOSE_FROM_OUTSIDE and calls LoginSuccess with 1.
        if (closeFromWebAtAddiction || !url.contains(ROUTER_ADDICTION)) {
            closeFromWebAtAddiction = false;
        } else {
            CollectData.getInstance().collect(GameSDKApi.getAcontext(), CollectData.ANTI_ADDICTION, CollectData.CLOSE_FROM_OUTSIDE, null);
            GameSDKApi.getInstance(instance).LoginSuccess(GameSDKApi.getAcontext(), 1, SDKAppService.logincallBack);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtil.getInstance(TAG).d("onActivityResult resultCode ：" + resultCode);
        LogUtil.getInstance(TAG).d("onActivityResult requestCode ：" + requestCode);

        super.onActivityResult(requestCode, resultCode, intent);
        // Two callback styles share one request code: UploadMsg takes a single Uri, UploadMsg2 an
        // array. Each is cleared after delivery so it fires exactly once, and null is delivered on
        // cancel to complete the pending chooser request.
        if (requestCode == MyChromeClient.FILE_CHOOSER_REQUEST && MyChromeClient.UploadMsg != null) {
            Uri result = null;
            LogUtil.getInstance(TAG).d("onActivityResult 111");
            LogUtil.getInstance(TAG).d("onActivityResult 111 MyChromeClient.UploadMsg = " + MyChromeClient.UploadMsg);
            LogUtil.getInstance(TAG).d("onActivityResult 111 MyChromeClient.UploadMsg2 = " + MyChromeClient.UploadMsg2);

            LogUtil.getInstance(TAG).d("onActivityResult 111 aaa");
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            if (result != null) {
                LogUtil.getInstance(TAG).d("onActivityResult 111 bbb");
                String filePathFromUri = ImageFilePath.getPath(this, result);
                if (!TextUtils.isEmpty(filePathFromUri)) {
                    result = Uri.parse("file:///" + filePathFromUri);
                }
            }
            MyChromeClient.UploadMsg.onReceiveValue(result);
            MyChromeClient.UploadMsg = null;
        } else if (requestCode == MyChromeClient.FILE_CHOOSER_REQUEST && MyChromeClient.UploadMsg2 != null) {
            LogUtil.getInstance(TAG).d("onActivityResult 222");

            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                // A null data intent with RESULT_OK means the camera was used, so the path stored
                // by MyChromeClient is returned instead.
                if (intent == null) {
                    LogUtil.getInstance(TAG).d("onActivityResult 222 aaa MyChromeClient.mCameraFilePath : " + MyChromeClient.mCameraFilePath);

                    if (MyChromeClient.mCameraFilePath != null) {
                        results = new Uri[]{Uri.fromFile(new File(MyChromeClient.mCameraFilePath))};
                    }
                } else {
                    LogUtil.getInstance(TAG).d("onActivityResult 222 bbb");

                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            MyChromeClient.UploadMsg2.onReceiveValue(results);
            MyChromeClient.UploadMsg2 = null;
        } else {
            LogUtil.getInstance(TAG).d("onActivityResult 333");

            super.onActivityResult(requestCode, resultCode, intent);
        }
    }


    @Override
    public void finish() {
        super.finish();

        // Runs for every close path, including the default back handling, but only when user info
        // exists and the login flag is set.
        if (SDKAppService.yxfUserInfo != null && SDKAppService.isLogin) {
            new GetRedPointTask(true).execute();
        }
    }

    /**
     * setFinishOnTouchOutside(false)的时候，有时会导致软键盘没法键入内容
     * <p>
     * 需要监听视图显示区域，会在弹出键盘的时候重新调节视图大小，
     */
    static class AndroidBug5497Workaround {

        // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

        public static void assistActivity(Activity activity) {
            new AndroidBug5497Workaround(activity);
        }

        private View mChildOfContent;
        private int usableHeightPrevious;
        private FrameLayout.LayoutParams frameLayoutParams;

        /**
         * Relies on the content FrameLayout's first child using FrameLayout.LayoutParams; its
         * height is rewritten on every global layout in which the visible frame height changed.
         */
        private AndroidBug5497Workaround(Activity activity) {
            FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
            mChildOfContent = content.getChildAt(0);
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    possiblyResizeChildOfContent();
                }
            });
            frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        }

        private void possiblyResizeChildOfContent() {
            int usableHeightNow = computeUsableHeight();
            if (usableHeightNow != usableHeightPrevious) {
                int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
                int heightDifference = usableHeightSansKeyboard - usableHeightNow;
                // A loss of more than a quarter of the root height is treated as the keyboard.
                // Example: root 1920, visible 1000 gives a difference of 920, which is more than
                // 480, so the height becomes 1000; visible 1800 gives 120, so the height becomes
                // 1800.
                if (heightDifference > (usableHeightSansKeyboard / 4)) {
                    // keyboard probably just became visible
                    frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
                } else if (usableHeightNow > usableHeightSansKeyboard) {
                    frameLayoutParams.height = usableHeightSansKeyboard;
                } else {
                    // keyboard probably just became hidden
                    frameLayoutParams.height = usableHeightNow;
                }
                mChildOfContent.requestLayout();
                // Storing the handled height makes repeated layout passes with the same frame do
                // nothing, which stops requestLayout from looping.
                usableHeightPrevious = usableHeightNow;
            }
        }

        private int computeUsableHeight() {
            Rect r = new Rect();
            mChildOfContent.getWindowVisibleDisplayFrame(r);
            // The visible display frame excludes the area covered by the soft keyboard and system
            // bars.
            return (r.bottom - r.top);
        }

    }

    /**
     * 功能设置项
     * isPay 是否是支付页面
     * orientation 横竖屏：横屏传“h”，竖屏传“s”，横竖屏由用户切换，不用传或者传“”
     * isCenter 是否居中展示
     * canFinishTouchOutside webview点击webview窗口外是否关闭页面
     * canCancel 按返回键是否退出页面
     */
    public static class Settings implements Serializable {
        private boolean isPay; // 是否是支付页面
        private String isCenter; // 是否居中展示[protocol需要头部悬浮客服图标]
        private boolean canFinishTouchOutside; // 点击 webview 窗口外部退出页面
        private boolean canCancel; // 按返回键是否退出页面
        private String orientation; // 横竖屏
        private boolean isClip; // 设置圆角

        /**
         * Defaults are a non-centred web window ("false"), closing on outside touch and on back,
         * free orientation, no payment reporting and no clipping. Instances come only from
         * create().
         */
        private Settings() {
            isCenter = "false";
            canFinishTouchOutside = true;
            orientation = "";
            isPay = false;
            canCancel = true;
            isClip = false;
        }

        public static Settings create() {
            return new Settings();
        }

        /**
         * Each setter returns this so calls chain, for example
         * Settings.create().isPay(true).orientation("s").
         */
        public Settings isCenter(String isCenter) {
            this.isCenter = isCenter;
            return this;
        }

        public Settings canFinishTouchOutside(boolean canFinishTouchOutside) {
            this.canFinishTouchOutside = canFinishTouchOutside;
            return this;
        }

        public Settings orientation(String orientation) {
            this.orientation = orientation;
            return this;
        }

        public Settings isPay(boolean isPay) {
            this.isPay = isPay;
            return this;
        }

        public Settings canCancel(boolean canCancel) {
            this.canCancel = canCancel;
            return this;
        }

        public Settings isClip(boolean isClip) {
            this.isClip = isClip;
            return this;
        }

        @Override
        public String toString() {
            return "Settings{" +
                    "isCenter='" + isCenter + '\'' +
                    ", canFinishTouchOutside=" + canFinishTouchOutside +
                    ", orientation='" + orientation + '\'' +
                    ", isPay=" + isPay +
                    ", canCancel=" + canCancel +
                    ", isClip=" + isClip +
                    '}';
        }
    }
}
