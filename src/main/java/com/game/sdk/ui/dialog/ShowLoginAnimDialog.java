/*
 * Shows a full-screen login transition for the signed-in user and then reports the login, or lets
 * the user switch accounts instead. After onCreate, a first panel shows the user name and a
 * spinning ring; the handler swaps in a second panel 3.5 s later, then 1.5 s after that closes the
 * dialog and calls GameSDKApi.LoginSuccess with code 2. Tapping the first panel clears the
 * handler's queue, resets the automatic and buffered login flags, records a collection event and
 * opens the login UI. The static helpers load an image for an ImageView from the memory cache,
 * then local storage, then a download on a new thread whose result is posted back to the main
 * thread and cached.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.task.CollectData;
import com.game.sdk.util.BitmapCache;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.LruCacheUtils;
import com.game.sdk.util.MResource;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShowLoginAnimDialog extends Dialog {

    private static final String TAG = "-----ShowLoginAnimDialog-----";

    Context mContext;
    /**
     * Set only by the three-argument constructor; with the one-argument constructor it stays null
     * and is still passed to GameSDKApi.getInstance by the handler and the click listener.
     */
    Activity mAcontext ;
    RelativeLayout ll_login_anim1 ;
    RelativeLayout ll_login_anim2 ;
    ImageView iv_img  ;
    ImageView iv_circle ;
    TextView tv_name1 ;
    TextView tv_name2 ;
    /**
     * The dialog's only timeline: message 0 swaps the first panel for the second and queues
     * message 1 for 1500 ms later, and message 1 closes the dialog and reports the login. Any
     * other what value returns false, so it is left unhandled. Built without a Looper, it runs on
     * the looper of the thread that creates the dialog.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 0 :
                    ll_login_anim1.setVisibility(View.GONE);
                    ll_login_anim2.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(1, 1500);
                    return true;
                case 1 :
                    dismiss();
                    // The login callback is read from the static SDKAppService field when message
                    // 1 runs, not when the dialog is built.
                    GameSDKApi.getInstance(mAcontext).LoginSuccess(mAcontext,2, SDKAppService.logincallBack);
                    return true;
                default :
                    return false ;
            }
        }
    }) ;
    /**
     * context is used for resource and view lookups, while the activity is the one handed to
     * GameSDKApi when the login finishes or the user switches.
     */
    public ShowLoginAnimDialog( Context context, int themeResId ,Activity mAcontext) {
        super(context, themeResId);
        this.mContext = context;
        this.mAcontext = mAcontext;
    }

    public ShowLoginAnimDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no context, no layout is set, no views are found and no timer starts, so the dialog
        // shows empty and never reports a login.
        if (mContext == null) {
            LogUtil.getInstance( TAG).d("登录动画-----ShowLoginAnimDialog========= ");
            return;
        }
        setContentView(MResource.getLayoutID(mContext, "a_sdk_dialog_login_anim"));

        this.setCanceledOnTouchOutside( false);

        // Overrides the theme's window size so the dialog covers the whole screen.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);

        // Views are found by resource name through MResource, so the layout's ids must match these
        // strings exactly.
        ll_login_anim1 = (RelativeLayout) findViewById(MResource.getIdentifier(mContext, "id","ll_login_anim1"));
        ll_login_anim2 = (RelativeLayout) findViewById(MResource.getIdentifier(mContext, "id","ll_login_anim2"));
        iv_img = (ImageView) findViewById(MResource.getIdentifier(mContext, "id", "iv_img"));
        iv_circle = (ImageView) findViewById(MResource.getIdentifier(mContext, "id", "iv_circle"));
        tv_name1 = (TextView) findViewById(MResource.getIdentifier(mContext, "id", "tv_name1"));
        tv_name2 = (TextView) findViewById(MResource.getIdentifier(mContext, "id", "tv_name2"));

        ll_login_anim1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the queue first stops a pending message 0 or 1 from later closing the
                // dialog and reporting a login after the user chose to switch.
                handler.removeCallbacksAndMessages(null);
                SDKAppService.isAutomatic = false;
                SDKAppService.buffLogin = false ;
                CollectData.getInstance().collect(getContext(), CollectData.LOGIN, CollectData.LOGIN_ANIM_SWITCH, null);
                GameSDKApi.getInstance(mAcontext).showUiLogin() ;
                dismiss();
            }
        });

        iv_img.setImageResource(MResource.getIdentifier(mContext, "drawable", "a_sdk_user_icon"));
        // Both panels show the same name from the static user info, which must be filled before
        // the dialog is created.
        tv_name1.setText(SDKAppService.yxfUserInfo.username);
        tv_name2.setText(SDKAppService.yxfUserInfo.username);

        iv_circle.startAnimation(rotaAnimation());
        // Message 0 fires 3500 ms after onCreate, so message 1, queued 1500 ms after that, fires
        // at 3500 + 1500 = 5000 ms.
        handler.sendEmptyMessageDelayed(0,3500);
    }

    public static Animation rotaAnimation() {
        // Rotates 0 to 355 degrees around the view centre; ending short of 360 keeps the first and
        // last frames from repeating on restart. A full turn takes 888 ms, and the repeat count of
        // INFINITE means it loops until cleared.
        RotateAnimation rotate = new RotateAnimation(0, 355,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(888);
        rotate.setRepeatCount(Animation.INFINITE);// INFINITE表示一直循环
        rotate.setStartOffset(0);
        rotate.setRepeatMode(Animation.RESTART);
        return rotate;
    }

    /**
     * A memory-cache hit is shown and nothing is downloaded. On a miss, a locally stored bitmap is
     * shown at once, yet the image is still downloaded, and a successful download replaces it and
     * is added to the memory cache under the same url. round is only passed through to the local
     * save.
     */
    public static void onNetAcition(ImageView imageview ,  String url  , int round) {
        Context context = null ;
        if (imageview != null){
            context = imageview.getContext() ;
        }
        Bitmap bitmap = LruCacheUtils.getInstance().getBitmapFromMemCache(url);
        if (bitmap != null){
            if (imageview != null){
                imageview.setImageBitmap( bitmap);
            }

        } else {
            Bitmap localBitmap = new BitmapCache().getBitmapFromLocal(url, context);
            if (localBitmap != null) {
                imageview.setImageBitmap(localBitmap);
            }
            getBitmap4UrlCon(url, new OnGetBitmapCallBack() {
                @Override
                public void getBitmap(final Bitmap bitmap) {
                    // The callback runs on the download thread, so the view update is posted back
                    // to the main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                if (imageview != null) {
                                    imageview.setImageBitmap(bitmap);
                                }
                                LruCacheUtils.getInstance().addBitmapToMemoryCache(url, bitmap);
                            }
                        }
                    });

                }
            }, context , round );
        }
    }

    /**
     * A null or empty url returns at once, with no thread and no callback. Otherwise a new thread
     * downloads and decodes the image, saves it locally with round, and calls back only for a
     * non-null bitmap, on that worker thread. On IOException the trace is printed and no callback
     * follows; the connection is disconnected in every case.
     */
    public static void getBitmap4UrlCon(final String url, final OnGetBitmapCallBack callBack, final Context context , final int round ) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                try {
                    URL http_url = new URL(url);
                    urlConnection = (HttpURLConnection) http_url.openConnection();
                    urlConnection.setUseCaches(true);
                    urlConnection.setDoInput(true);
                    urlConnection.connect();
                    InputStream inputStream = urlConnection.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    new BitmapCache().setBitmap2Local( url , bitmap , context, round);
                    inputStream.close();
                    if (bitmap != null) {
                        callBack.getBitmap(bitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Receives a downloaded image; getBitmap4UrlCon calls it only with a non-null bitmap and from
     * its download thread.
     */
    public interface OnGetBitmapCallBack {
        void getBitmap(Bitmap bitmap);
    }
}
