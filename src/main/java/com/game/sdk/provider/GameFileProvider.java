/*
 * A FileProvider subclass whose authority is fixed as the app's package name plus ".sdkinsapk".
 * Both getUriForFile and checkFileProvider derive that authority from the package name instead of
 * reading it from the manifest. checkFileProvider compares the derived name with the authority the
 * package manager reports for this class. check turns a mismatch into a delayed Toast when
 * GameSDKApi allows it. When the system creates the provider, onCreate keeps its context in a
 * static field and hands it to GameSDKApi before FileProvider's own setup runs.
 */
package com.game.sdk.provider;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.game.sdk.GameSDKApi;

import java.io.File;

/**
 * 自定义{@link FileProvider}
 * 记得在AndroidManifest声明Provider
 *
 */
public class GameFileProvider extends FileProvider {

    private static final String TAG = "GameFileProvider";

    @SuppressLint("StaticFieldLeak")
    static Context sContext;
    /**
     * @param context 均可能为ApplicationContext  这里没法拿到sContext
     * @return 包名.sdkinsapk
     */
    public static String getAuthorityFullName(Context context) {
        // For package "a.b.c" this yields "a.b.c.sdkinsapk", and the manifest entry must declare
        // exactly this string.
        return context.getPackageName() + ".sdkinsapk";
    }

    public static Uri getUriForFile(Context context, File file) {
        // Builds a content URI through FileProvider using the derived authority, so it depends on
        // the manifest matching getAuthorityFullName.
        return getUriForFile(context, getAuthorityFullName(context), file);
    }

    /**
     * 检测Provider的authorities是否配置正确  没有配置正确就弹个Toast 提示正确配置
     */
    public static void check(final Activity activity) {
        boolean isProviderOK = checkFileProvider(activity);
        if (!GameSDKApi.isShowFileProviderErrorToast()) {
            return;
        }
        if (!isProviderOK) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The Handler is created inside the runOnUiThread block, so it binds to the
                    // main looper; the Toast is shown there after a 10 ms delay, whatever thread
                    // called check.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "-GameFileProvider的authorities未按照规定配置-", Toast.LENGTH_LONG).show();
                        }
                    }, 10);
                }
            });
        }
    }

    /**
     * 确保Provider配了
     */
    public static boolean checkFileProvider(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return true;
        }
        ComponentName componentName = new ComponentName(context, GameFileProvider.class);
        try {
            ProviderInfo pi = context.getPackageManager().getProviderInfo(componentName, PackageManager.GET_META_DATA);
            if (pi == null) {
                return false;
            }
            // A provider registered under any other authority falls through to the final false.
            if (TextUtils.equals(pi.authority, getAuthorityFullName(context))) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }


    @Override
    public boolean onCreate() {
        Log.e(TAG, "onCreate() called");
        sContext = getContext();
        GameSDKApi.onProviderCreate(sContext);
        return super.onCreate();
    }
}
