/*
 * Shows a full-screen dialog offering an APK download. "No" closes it and logs out through
 * GameSDKApi; "yes" closes it and fetches url. With method "0" and storage-write permission
 * already granted, the file is downloaded into Constants.FILE_PATH_DOWN. In every other case the
 * URL is handed to a browser through GetDataImpl. The short constructor sets only mContext, so
 * shut, method, url and mAcontext keep their default values.
 */
package com.game.sdk.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.game.sdk.GameSDKApi;
import com.game.sdk.util.Constants;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.KeFuUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;

public class ShowDownApkDialog extends Dialog {
    private static final String TAG = "-----ShowVertifyDialog-----";
    /**
     * 0 blocks closing by an outside touch; any other value keeps the Dialog default.
     */
    public int shut = 0;
    /**
     * "0" asks for the download inside the app; any other value, including null, uses the browser.
     */
    public String method;
    Context mContext;
    Activity mAcontext;
    String url;
    Button btn_no, btn_yes;

    public ShowDownApkDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public ShowDownApkDialog(@NonNull Context context, @StyleRes int themeResId, int shut,
            Activity mAcontext, String url, String method) {
        super(context, themeResId);
        this.mContext = context;
        this.shut = shut;
        this.mAcontext = mAcontext;
        this.url = url;
        this.method = method;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a context the layout is never set, so the dialog appears empty.
        if (null == mContext) {
            LogUtil.getInstance(TAG).d("onCreate-----ShowVertifyDialog========= ");
            return;
        }
        // 设置窗口的布局文件
        setContentView(MResource.getLayoutID(mContext, "a_sdk_dialog_downapk"));
        if (shut == 0) {
            setCanceledOnTouchOutside(false);
        }
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // The window is sized from mAcontext and centred, which is why the full constructor needs
        // a non-null activity.
        windowParams.width = DimensionUtil.getWidth(mAcontext);
        windowParams.height = DimensionUtil.getHeight(mAcontext);
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);
        btn_no = (Button) findViewById(MResource.getIdentifier(mContext, "id", "btn_no"));
        btn_yes = (Button) findViewById(MResource.getIdentifier(mContext, "id", "btn_yes"));

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Declining the download ends the session: the dialog is closed first, then the
                // user is logged out.
                GameSDKApi.getInstance(mAcontext).LoginOut(true);
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if ("0".equals(method)) {
                    // The permission is only checked at tap time and never requested; without it,
                    // the code falls back to the browser.
                    if (ContextCompat.checkSelfPermission(mAcontext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // The file name comes from url through stringToMD5 plus ".apk", so the
                        // same url always maps to the same path.
                        String downAddress = Constants.FILE_PATH_DOWN + KeFuUtil
                                .stringToMD5(url) + ".apk";
                        LogUtil.getInstance(TAG).d("downAddress : " + downAddress);
                        GetDataImpl.getInstance(mContext).downloadAPK(url, downAddress, mAcontext,
                                mAcontext);
                    } else {
                        GetDataImpl.getInstance(mContext).useBrowserDownApk(mContext, url);
                    }
                } else {
                    GetDataImpl.getInstance(mContext).useBrowserDownApk(mContext, url);
                }
            }
        });
    }
}
