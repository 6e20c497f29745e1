/*
 * Acts as the single entry point a host game calls: a lazily created singleton, bound to the first
 * Activity passed to getInstance, that loads saved flags and device data from the "config"
 * SharedPreferences, then drives login, role reporting, payment and the floating view. Login runs
 * showLogin, then initSDK and passCheck, then an optional permission dialog, then
 * preLoginThenLogin. A later LoginSuccess marks the user logged in, starts the repeating online
 * report and fires follow-up requests before calling the stored OnLoginListener. Most state lives
 * in static fields here and in SDKAppService; LoginOut clears both and drops the instance.
 */
package com.game.sdk;

import static android.content.Context.MODE_PRIVATE;
import static android.content.Context.TELEPHONY_SERVICE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.bean.FloatMessageBean;
import com.game.sdk.domain.DeviceMsg;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnExitCallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnOfflineCallBack;
import com.game.sdk.domain.OnPayStatusChanged;
import com.game.sdk.domain.PushBean;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.RoleResult;
import com.game.sdk.domain.RolecallBack;
import com.game.sdk.domain.SendVerifyListener;
import com.game.sdk.domain.onRoleListener;
import com.game.sdk.provider.GameFileProvider;
import com.game.sdk.task.CollectData;
import com.game.sdk.task.FloatMessageTask;
import com.game.sdk.task.InitTask;
import com.game.sdk.task.OnlineTask;
import com.game.sdk.ui.asyTask.ExitGameTask;
import com.game.sdk.ui.asyTask.GetLatestVersionTask;
import com.game.sdk.ui.asyTask.GetRedPointTask;
import com.game.sdk.ui.asyTask.LoginPopupTask;
import com.game.sdk.ui.dialog.ChooseExitDialog;
import com.game.sdk.ui.dialog.PushMessage;
import com.game.sdk.ui.dialog.RequestPermissionDialog;
import com.game.sdk.ui.dialog.ShowDownApkDialog;
import com.game.sdk.ui.dialog.ShowLoginAnimDialog;
import com.game.sdk.ui.dialog.ShowVertifyVoiceDialog;
import com.game.sdk.ui.floatView.FloatManager;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.ui.mainUI.GetInfoActivity;
import com.game.sdk.ui.mainUI.LoginActivity;
import com.game.sdk.ui.mainUI.LoginQuickActivity;
import com.game.sdk.util.Constants;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.IMEIGet;
import com.game.sdk.util.ImgUtil;
import com.game.sdk.util.JSUtils;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.LogcatHelper;
import com.game.sdk.util.MResource;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.PermissionHelper;
import com.game.sdk.util.ShakeListener;
import com.game.sdk.util.SpUtil;
import com.game.sdk.util.ThreadPoolManager;
import com.game.sdk.util.Tip;
import com.game.sdk.util.TokenKit;
import com.game.sdk.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly every member reads the static sActivity, so the Activity passed to the first getInstance
 * call decides which Activity dialogs, preferences and the float view use until LoginOut resets
 * the instance.
 */
public class GameSDKApi {
    /**
     * Whether showTip may show its hint dialog; init loads it from the "is_show_float_tip"
     * preference, and tapping tv_tip_none sets it false and writes that back.
     */
    public static boolean is_show_float_tip = true;
    private static final String TAG = "-----GameSDKApi-----";
    @SuppressLint("StaticFieldLeak")
    private static GameSDKApi instance;
    /**
     * Set by the constructor and overwritten each time a new instance is built; preferences,
     * toasts, dialogs, the float manager and the version check all use it.
     */
    private static Activity sActivity;
    /**
     * Last dialog built by showTip; the shake listener dismisses it if it is still showing before
     * showing the float view.
     */
    private static Dialog tip_dialog;
    /**
     * Exit popup icon stored by cacheImg when the popup status is 0; a null download result leaves
     * the previous bitmap in place.
     */
    public static Bitmap sBitmap;
    private static boolean isLandscape;
    /**
     * Replaced on every showLogin call and called with SDKAppService.logincallBack at the end of a
     * normal LoginSuccess.
     */
    public static OnLoginListener sLoginListener;

    public static OnPayStatusChanged sOnPayStatusChanged;
    public static void setOnPayStatusChanged(OnPayStatusChanged onPayStatusChanged) {
        sOnPayStatusChanged = onPayStatusChanged;
    }

    public static boolean sShowFileProviderErrorToast = true;

    public static boolean isShowFileProviderErrorToast() {
        return sShowFileProviderErrorToast;
    }

    public static void setShowFileProviderErrorToast(boolean showFileProviderErrorToast) {
        sShowFileProviderErrorToast = showFileProviderErrorToast;
    }


    private static ArrayList<String> needRequest;
    /**
     * Default callback that only logs; changeAntiAddiction replaces it with the caller's callback
     * before opening the anti-addiction page.
     */
    public static IBaseCallBack<String> antiAddictionCallBack = new IBaseCallBack<String>() {
        @Override
        public void onSuccess(String s) {
            LogUtil.getInstance(TAG).e("空实现 onSuccess");
        }

        @Override
        public void onFail(String msg) {
            LogUtil.getInstance(TAG).e("空实现 onFail");
        }
    };

    /**
     * The same two permissions that checkIsOnceRequestPermission asks the system about.
     */
    public static String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * When the offline event finishes, shows the logout dialog and then logs out without quitting;
     * because LoginOut(false) clears the singleton, the next getInstance constructs a fresh one.
     */
    public static OnOfflineCallBack sOnOfflineCallBack = new OnOfflineCallBack() {
        @Override
        public void Finish() {
            Log.d(TAG, "Finish() called");
            JSUtils.LoginOutDialog(sActivity);
            GameSDKApi.getInstance(sActivity).LoginOut(false);
        }
    };


    /**
     * Set true by showFloatView and false by removeFloatView, but only while the user is logged
     * in, since both methods return early otherwise.
     */
    public static boolean send = true;
    /**
     * Last Activity resumed anywhere in the application, kept current by the lifecycle callback
     * registered in the constructor.
     */
    public static Activity currAct = null;
    /**
     * A no-argument Handler binds to the Looper of the thread that runs the static initializer;
     * getRoleInfo uses it to hand the request text to GetInfoActivity from its background thread.
     */
    private static Handler mHandler = new Handler();


    /**
     * Set by cacheImg from the exit popup status and read through getShowExitAd.
     */
    private static boolean showExitAd = false;

    /**
     * Assigns the static Activity before init runs, because init and everything it calls read
     * sActivity rather than the parameter.
     */
    private GameSDKApi(Activity context) {
        sActivity = context;
        LogUtil.getInstance(TAG).d("construct");
        LogUtil.getInstance(TAG).d("last_time = 202203231107");

        init();
        // The callback object is kept in lifecycleCallbacks so LoginOut can unregister exactly
        // this registration.
        sActivity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                currAct = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Built in init; a shake shows the float view for a logged-in user. LoginOut stops it and sets
     * it to null, and it is only rebuilt when a new instance is constructed.
     */
    public ShakeListener mShakeListener = null;

    /**
     * Loads saved preferences into static state, builds the device data, resolves the app ids and
     * records the screen size. The auto-login flag becomes false when the stored
     * "is_auto_login_5.3" value is empty and true only when it is exactly "yes"; any other text
     * gives false.
     */
    private void init() {
        LogcatHelper.getInstance(sActivity).start();
        SharedPreferences sp = sActivity.getSharedPreferences("config", MODE_PRIVATE);
        is_show_float_tip = sp.getBoolean("is_show_float_tip", true);


        if (TextUtils.isEmpty(sp.getString("is_auto_login_5.3", "" ))) {
            SDKAppService.isAutomatic = false;
        } else {
            SDKAppService.isAutomatic = (sp.getString("is_auto_login_5.3", "" )).equals("yes");
        }
        SpUtil.readBuffInfoFromSp(sp);
        initDM();
        Util.getGameAndAppId(sActivity);
        LogUtil.getInstance(TAG).d("初始化-----appid = "
                + SDKAppService.appid);
        LogUtil.getInstance(TAG).d("初始化-----agentid = "
                + SDKAppService.agentid);
        LogUtil.getInstance(TAG).d("初始化-----gameid = "
                + SDKAppService.gameid);
        // On a shake, dismisses the tip dialog if it is open and, for a logged-in user, turns the
        // float status on and shows the float view.
        mShakeListener = new ShakeListener(sActivity);
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

            @Override
            public void onShake() {
                LogUtil.getInstance(TAG).d("摇一摇功能监听");
                if (tip_dialog != null && tip_dialog.isShowing()) {
                    tip_dialog.dismiss();
                }
                LogUtil.getInstance(TAG).d("摇一摇功能监听-----isLogin = " + SDKAppService.isLogin);
                if (SDKAppService.isLogin) {
                    LogUtil.getInstance(TAG).d("-----摇一摇功能-----");
                    JSUtils.setFloatStatus(sActivity, true);
                    showFloatView();
                }
            }
        });
        DisplayMetrics dm = sActivity.getResources().getDisplayMetrics();
        SDKAppService.screenWidth = dm.widthPixels;
        SDKAppService.screenHeight = dm.heightPixels;
        // Overwrites scaledDensity with density on the metrics object the Resources returned, so
        // sp sizes scale like dp: at density 2.0 and font scale 1.3, 10sp maps to 20px instead of
        // 26px.
        dm.scaledDensity = dm.density;
    }

    /**
     * 判断是否频繁弹框用
     */
    private boolean checkIsOnceRequestPermission() {
        // Returns true when the permission dialog should be skipped: either "request_permission"
        // is already saved, or, on API 23 and up, the system gives a rationale for either
        // permission, which means one was denied before. In that second case the flag is saved
        // now, so later calls return true from the flag alone.
        boolean flag = sActivity.getSharedPreferences("config", MODE_PRIVATE).getBoolean("request_permission", false);
        boolean show = false;
        //flag如果为true说明已申请过权限或者拒绝过权限
        /**shouldShowRequestPermissionRationale 有两种返回值
         *   1. false：用户之前拒绝权限的时候勾选了对话框中”Don’t ask again”的选项
         *   2. true：在一次权限请求被拒绝后返回true
         */
        if (!flag && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            show = sActivity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) || sActivity.shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE);
            if (show) {
                saveRequestPermissionStatus();
            }
        }
        // Example: flag false on API 30 and the user denied storage once without "Don't ask
        // again", so the rationale is true, the flag is saved and the result is true, sending
        // requestPermissionThenLogin straight to preLoginThenLogin. On a first launch both
        // rationale calls return false and the result is false.
        return flag || show;
    }

    /**
     * 保存已请求过权限的标志,避免频繁弹框
     */
    private void saveRequestPermissionStatus() {
        // Once this flag is stored, checkIsOnceRequestPermission returns true on every later call.
        SharedPreferences.Editor editor = sActivity.getSharedPreferences("config", MODE_PRIVATE).edit();
        editor.putBoolean("request_permission", true);
        editor.apply();
    }

    /**
     * 查看是否保存过设备信息，没有就保存
     * 优先从SharePreference中读取，没有保存过再保存
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private void initDM() {
        // Builds the DeviceMsg published as SDKAppService.dm. IMEI and network type are read fresh
        // on every construction; user agent, MAC, Android ID and device info come from the device
        // only until "isFirstSaveDM" is stored, and from preferences afterwards.
        SharedPreferences sp = sActivity.getSharedPreferences("config", MODE_PRIVATE);
        LogUtil.getInstance(TAG).d("isFirstSaveDM = "
                + sp.getBoolean("isFirstSaveDM", false));
        DeviceMsg dm = new DeviceMsg();
        Util.getOaid(sActivity);
        dm.setImeil(IMEIGet.getIMEI(sActivity));
        dm.netType = NetworkImpl.getNetType(sActivity);
        // First run: the flag is still false, so live values are collected and saveDmInfo persists
        // them and sets the flag.
        if (!sp.getBoolean("isFirstSaveDM", false)) {
            //首次安装获取设备信息
            dm.userua = Util.getUserUa(sActivity);

            //权限 android.permission.ACCESS_WIFI_STATE
            dm.mac = NetworkImpl.getLocalMacAddressFromWifiInfo(sActivity);

            dm.android_id = Settings.Secure.getString(sActivity
                    .getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);

            //权限 android.permission.READ_PHONE_STATE
            try {
                // Reading the line number needs the phone-state permission; without it the call
                // throws and the catch keeps only the release part, e.g. "||android12". A null
                // number would be concatenated as the text "null".
                dm.deviceinfo = ((TelephonyManager) sActivity.getSystemService(TELEPHONY_SERVICE)).getLine1Number()
                        + "||android" + Build.VERSION.RELEASE;
            } catch (Exception e) {
                dm.deviceinfo = "||android" + Build.VERSION.RELEASE;
                LogUtil.getInstance(TAG).d("相关权限尚未开启" + dm.toString());
            }

            SDKAppService.dm = dm;
            LogUtil.getInstance(TAG).d("首次获取设备信息 = "
                    + dm.toString());
            saveDmInfo(dm);//存入SP

        } else {
            //从SP中读取获取设备信息
            dm.deviceinfo = sp.getString("deviceinfo", "");
            dm.userua = sp.getString("userua", "");
            dm.mac = sp.getString("mac", "");
            dm.android_id = sp.getString("android_id", "");

            // dm is published before the user-agent repair below; since it is the same object, the
            // repaired value is also seen through SDKAppService.dm.
            SDKAppService.dm = dm;

            // An empty stored user agent is fetched again and written back only if the new value
            // is non-empty, so an empty result is retried on the next construction.
            if (TextUtils.isEmpty(dm.userua)) {
                dm.userua = Util.getUserUa(sActivity);
                if (!TextUtils.isEmpty(dm.userua)) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("userua", dm.userua);
                    editor.apply();
                }
            }
            LogUtil.getInstance(TAG).d("从SharePreferences中设备信息 = "
                    + dm.toString());
        }
    }

    /**
     * Writes the four device fields and sets "isFirstSaveDM" so initDM reads from preferences from
     * then on; commit writes synchronously, unlike the apply calls elsewhere in this class.
     */
    public void saveDmInfo(DeviceMsg dm) {
        LogUtil.getInstance(TAG).d("保存设备信息");
        SharedPreferences sp = sActivity.getSharedPreferences("config", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("userua", dm.userua);
        editor.putString("deviceinfo", dm.deviceinfo);
        editor.putString("mac", dm.mac);
        editor.putString("android_id", dm.android_id);
        editor.putBoolean("isFirstSaveDM", true);//保存完毕，标记为true
        editor.commit();
    }

    /**
     * The Activity argument is used only when no instance exists, so later calls with another
     * Activity still get the instance bound to the first one. The off-main-thread check only logs
     * and does not stop construction.
     */
    public static synchronized GameSDKApi getInstance(Activity activity) {

        if (Looper.myLooper() != Looper.getMainLooper()) {
            LogUtil.getInstance(TAG).d("实例化失败,未在主线程调用");
        }

        if (instance == null) {
            instance = new GameSDKApi(activity);
        }

        return instance;

    }

    /**
     * Builds the callback payload from the user info stored in SDKAppService and forwards it with
     * the given login type; go_saveLoginSuccessData passes type 3.
     */
    public void saveLoginSuccessData(Activity context, int loginType) {
        LogincallBack logincallBack = new LogincallBack();
        logincallBack.username = SDKAppService.gameUserInfo.gameUsername;
        logincallBack.userId = SDKAppService.gameUserInfo.gameUserid;
        logincallBack.udtoken = SDKAppService.yxfUserInfo.getCPToken();
        GameSDKApi.getInstance(context).LoginSuccess(context, loginType, logincallBack);
    }

    /**
     * 登录成功回调
     *
     * @param type            登录类型
     */
    public void LoginSuccess(final Activity context, int type, LogincallBack logincallBack) {
        // The auto-login preference is set to "yes" on the first login that finds it empty, before
        // any branch below. Type 3 only shows the login animation and returns; type 2 with
        // popupStatus 1 opens the anti-addiction page and returns, closable by an outside touch
        // only when closeStatus is 1. Every other case marks the user logged in and runs the steps
        // below.
        SDKAppService.logincallBack = logincallBack;
        SharedPreferences sp = context.getSharedPreferences("config", MODE_PRIVATE);
        if (TextUtils.isEmpty(sp.getString("is_auto_login_5.3", ""))) {
            SDKAppService.isAutomatic = true;//默认自动登录
            //保存是否进行自动登录
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("is_auto_login_5.3", "yes");
            editor.apply();
        }
        if (type == 3) {
            showLoginAnimDialog();
            return;
        } else if (type == 2 && SDKAppService.popupStatus == 1) {
            FloatWebActivity.Settings settings = FloatWebActivity.Settings.create()
                    .isCenter("true")
                    .isClip(true)
                    .canFinishTouchOutside(SDKAppService.closeStatus == 1)
                    .canCancel(false);
            FloatWebActivity.jump(sActivity, "https://sdk.example/anti/addiction", settings, true);
            return;
        }
        // Uses uptimeMillis, the same clock showLogin compares against for its five-second guard.
        SDKAppService.isLogin = true;
        SDKAppService.lastLoginTime = SystemClock.uptimeMillis();

        if (!sActivity.isFinishing()) {
            LogUtil.getInstance(TAG).d("-----LoginSuccess-------");
            showFloatView();
        }

        // Removes any pending report before starting a new one, so repeated logins do not leave
        // two report loops reposting on xhandler.
        if (xhandler != null && onlineRunnable != null) {
            xhandler.removeCallbacks(onlineRunnable);
        }
        // The first report run happens on the thread pool; each run then reposts itself on
        // xhandler, so the loop continues until removeCallbacks stops it.
        ThreadPoolManager.getInstance().addTask(onlineRunnable);//开始计时
        if (sActivity == null) {
            return;
        }
        // Starts the float message, login popup and red point requests and uploads collected data
        // once the user is marked logged in.
        new FloatMessageTask(floatMessageCallBack).execute();
        new LoginPopupTask(getAcontext()).execute();
        new GetRedPointTask().execute();//获取红点信息
        CollectData.getInstance().upload(GameSDKApi.getAcontext());

        // Called without a null check, so showLogin must have stored a listener before a normal
        // login completes.
        sLoginListener.loginSuccess(SDKAppService.logincallBack);

        // Fetches the exit popup status and icon, which set showExitAd and sBitmap.
        cacheImg(getAcontext());
    }

    @Deprecated
    public void showLogin(Context context, boolean used, OnLoginListener sLoginListener) {
        //used参数未使用
        showLogin(context, sLoginListener);
    }

    /**
     * Refreshes buff info, copies its package name into Constants.BUFF_PACKAGE_NAME only when it
     * is neither null nor empty, then starts InitTask. showLogin calls this before passCheck, so
     * InitTask starts even when the check then fails.
     */
    private void initSDK(Context context) {
        Util.checkAndUpdateBuffInfo(context);
        if (SDKAppService.preLoadBuffInfo != null) {
            if (!isEmpty(SDKAppService.preLoadBuffInfo.getPackageName())) {
                Constants.BUFF_PACKAGE_NAME = SDKAppService.preLoadBuffInfo.getPackageName();
            }
        }
        new InitTask().execute();
    }

    /**
     * Treats null as empty, unlike String.isEmpty alone.
     */
    private boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * Shows a toast and returns false at the first failing check, in order: the application flag
     * in SDKAppService, then the asset version file.
     */
    private boolean passCheck(Context context) {
        if (!SDKAppService.applicationCheck) {
            DialogUtil.toast(sActivity, "Application未接入");
            return false;
        }
        if (!checkVersionFile(context)) {
            DialogUtil.toast(sActivity, "配置文件未找到，联系客服或技术人员");
            return false;
        }
        return true;
    }

    /**
     * Reads the whole asset file into one string with line breaks dropped, parses it as JSON and
     * passes only when its "version" field equals "6.5". A missing file, read error or malformed
     * JSON is caught and gives false, and a missing field gives optString's empty string, which
     * also fails.
     */
    private boolean checkVersionFile(Context context) {
        AssetManager am = context.getAssets();
        // try-with-resources closes the asset stream even when reading or parsing throws.
        try (InputStream open = am.open("com.game.sdk/com.game.sdk." + "versiond" + "Ry" + "Hi")) {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(open));
            String str;
            StringBuilder builder = new StringBuilder();
            while ((str = bufferedReader.readLine()) != null) {
                builder.append(str);
            }
            JSONObject object = new JSONObject(builder.toString());
            String assetVer = object.optString("version");
            LogUtil.getInstance(TAG).business(String.format("版本文件检查：assets version = %s, sdk version = %s", assetVer, "6.5"));
            return assetVer.equals("6.5");
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stops early with no listener call when the network is down or a login succeeded less than
     * five seconds ago. Otherwise it hides the float view, stores the listener, starts
     * initialization and, if passCheck succeeds, continues through the permission step on API 23
     * and up or straight to the version check below that.
     */
    public void showLogin(Context context, OnLoginListener sLoginListener) {
        LogUtil.getInstance(TAG).business("===========================");
        LogUtil.getInstance(TAG).business("唤起登录");
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            GameFileProvider.check(activity);
        }

        if (!NetworkImpl.isNetWorkConneted(context)) {
            DialogUtil.toast(sActivity, Tip.NET_WORSE);
            return;
        } else {
            // Example: lastLoginTime 10,000 ms and now 13,000 ms gives 3,000 < 5,000, so the call
            // is ignored; at 15,001 ms it goes ahead. The guard applies only while isLogin is
            // true.
            if (SDKAppService.isLogin && (SystemClock.uptimeMillis() - SDKAppService.lastLoginTime < 5000)) {
                LogUtil.getInstance(TAG).business("5秒内无法重新调用登录框");
                return;
            }
            if (Looper.myLooper() != Looper.getMainLooper()) {
                LogUtil.getInstance(TAG).d("实例化失败,未在主线程调用");
            }
            removeFloatView();

            // The static field is assigned through this, and the new listener replaces any earlier
            // one.
            this.sLoginListener = sLoginListener;

            initSDK(context);

            if (!passCheck(context))return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                this.requestPermissionThenLogin();
            }else {
                preLoginThenLogin();
            }
        }
    }

    /**
     * Shows the permission dialog only when permissions are missing and no earlier request or
     * denial is recorded; otherwise login goes on at once. Cancelling the dialog continues the
     * login, while opening it only records the flag and does not call preLoginThenLogin here.
     */
    private void requestPermissionThenLogin() {
        PermissionHelper permissionHelper = new PermissionHelper(true);
        boolean hasPermission = permissionHelper.checkPermission(sActivity);
        // The single & evaluates both sides, so checkIsOnceRequestPermission runs, and may save
        // the flag, even when permission is already granted.
        if (!checkIsOnceRequestPermission() & !hasPermission){
            permissionHelper.requestPermission(sActivity, new RequestPermissionDialog.RequestPermissionCallback() {
                @Override
                public void onOpen() {
                    saveRequestPermissionStatus();
                }

                @Override
                public void onCancel() {
                    preLoginThenLogin();
                    saveRequestPermissionStatus();
                }
            });
        }else {
            preLoginThenLogin();
        }
    }


    /**
     * 请求之前，先检查SDK版本
     */
    public static void preLoginThenLogin() {
        // Static, so it can be called without an instance; sActivity is passed for both
        // constructor arguments of GetLatestVersionTask.
        new GetLatestVersionTask(GameSDKApi.sActivity, GameSDKApi.sActivity).execute();
    }

    public void showUiLogin() {
        String buff = TokenKit.getLastLoginInfo(sActivity).optString("type");
        // Quick login opens when Util.canBuffLogin allows it and the last login type is "buff" or
        // absent (optString gives "" when there is none); any other last type, or canBuffLogin
        // false, opens the normal login screen.
        if (Util.canBuffLogin(sActivity) && (buff.equals(TokenKit.Type.buff.name()) || TextUtils.isEmpty(buff))){
            LoginQuickActivity.jump(sActivity);
        } else {
            LoginActivity.jump(sActivity);
        }
    }

    /**
     * Refuses with a toast before login. Otherwise the caller's callback replaces the static
     * antiAddictionCallBack, and the page opens centred, not cancelable and not closable by an
     * outside touch.
     */
    public void changeAntiAddiction(Activity context, IBaseCallBack<String> callBack) {
        if (!SDKAppService.isLogin) {
            DialogUtil.toast(context, "请先登陆");
            return;
        }
        antiAddictionCallBack = callBack; // 设置回调
        FloatWebActivity.Settings settings = FloatWebActivity.Settings.create()
                .isCenter("true")
                .isClip(true)
                .canCancel(false)
                .canFinishTouchOutside(false);
        String url = "https://sdk.example/anti/addiction/change";
        FloatWebActivity.jump(context, url, settings, false);
    }

    /**
     * Bound to the Looper of the thread that created the instance; it carries the repeating online
     * report and the delayed red point.
     */
    Handler xhandler = new Handler();
    /**
     * Reports online time only while the game's Activity is on top, then reschedules itself every
     * onlineTime seconds. Exceptions from the check or the task are printed and do not stop the
     * rescheduling.
     */
    Runnable onlineRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.getInstance(TAG).d("onlineRunnable SDKAppService.isLogin : " + SDKAppService.isLogin);
            try {
                if (Util.isTopActivity(sActivity)) {
                    new OnlineTask(onlineCallBack).execute();
                } else {
                    LogUtil.getInstance(TAG).d("App not active.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An interval under 180 is raised to 300: 60 becomes 300, so the next run is 300,000
            // ms away, while 180 or more is kept as given.
            if (SDKAppService.onlineTime < 180) {
                SDKAppService.onlineTime = 300;
            }
            // Reposting here keeps the loop going with no outside call; removeCallbacks in
            // LoginSuccess and LoginOut stops it.
            xhandler.postDelayed(this, SDKAppService.onlineTime * 1000);
        }
    };

    IBaseCallBack<FloatMessageBean> floatMessageCallBack = new IBaseCallBack<FloatMessageBean>() {
        @Override
        public void onSuccess(FloatMessageBean bean) {
            // Shows the order popup only when the server bean says to; failures are just logged.
            if (bean.getShowStatus()) {
                FloatManager.getInstance(sActivity).showOrderPopWindow(bean);
            }
        }

        @Override
        public void onFail(String msg) {
            LogUtil.getInstance(TAG).business(msg);
        }
    };


    /**
     * 监听在线时长
     */
    private IBaseCallBack<PushBean> onlineCallBack = new IBaseCallBack<PushBean>() {
        @Override
        public void onSuccess(PushBean data) {
            // A successful online report shows its push message.
            PushMessage.show(sActivity, data, true);
        }

        @Override
        public void onFail(String msg) {
            // Any report failure opens the time-over anti-addiction page, which cannot be
            // cancelled or closed by touching outside.
            FloatWebActivity.Settings settings = FloatWebActivity.Settings.create()
                    .isCenter("true")
                    .isClip(true)
                    .canCancel(false)
                    .canFinishTouchOutside(false);
            FloatWebActivity.jump(sActivity, "https://sdk.example/anti/addiction/time/over", settings, false);
        }
    };

    /**
     * Hides the float view before SDKAppService.clean runs, since removeFloatView depends on
     * SDKAppService.isLogin; then stops the shake listener and log capture, clears shared state,
     * stops the report loop and drops the instance.
     */
    public void LoginOut(boolean isQuitGame) {

        removeFloatView();
        if (mShakeListener != null) {
            mShakeListener.stop();
            mShakeListener = null;
        }

        LogcatHelper.getInstance(sActivity).stop();

        LogUtil.getInstance(TAG).d("移除Service");

        SDKAppService.clean();
        if (xhandler != null && onlineRunnable != null) {
            xhandler.removeCallbacks(onlineRunnable);
        }
        // Clearing the instance makes the next getInstance run the constructor again, which reads
        // the config and registers its lifecycle callback in place of this one.
        sActivity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        instance = null;
        // With isQuitGame true, finishes the Activity and ends the process with System.exit(0);
        // with false the Activity stays open.
        if (isQuitGame) {
            sActivity.finish();
            System.exit(0);
        }

    }


    /**
     * Builds the role report JSON on a background thread, posts its text to GetInfoActivity
     * through mHandler and sends it through GetDataImpl; onPostExecute then runs on the main
     * thread and turns the ResultCode into a RolecallBack for the listener.
     */
    @SuppressLint("StaticFieldLeak")
    public void getRoleInfo(final Context context, final RoleInfo info,
                            final int tracking_id, final onRoleListener roleListener) {
        LogUtil.getInstance(TAG).d("获取用户角色信息");
        LogUtil.getInstance(TAG).d("info = " + info.toString());
        LogUtil.getInstance(TAG).d("tracking_id = " + tracking_id);
        AsyncTask<Void, Void, ResultCode> at = new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... voids) {

                // Stays null when building the JSON throws or when getUserGameInfo returns null.
                ResultCode code = null;
                try {

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("gameid", SDKAppService.gameid);// 应用游戏id
                    jsonObject.put("trackingId", tracking_id);
                    jsonObject.put("roleid", info.getRoleID()); // 游戏角色id
                    jsonObject.put("rolename",
                            info.getRoleName());// 角色名称
                    jsonObject.put("serverid",
                            info.getServerID()); // 游戏区服id
                    jsonObject.put("servername",
                            info.getServerName());// 游戏区服名称
                    jsonObject.put("level", info.getRoleLevel());// 游戏角色等级
                    jsonObject.put("vipLevel", info.getRoleVIP());// 游戏角色vip等级

                    // Device fields come from SDKAppService.dm, filled by initDM when the instance
                    // was constructed.
                    jsonObject.put("imeil", SDKAppService.dm.getImeil());// 手机识别码imei
                    jsonObject.put("mac", SDKAppService.dm.mac);// mac地址
                    jsonObject.put("androidId", SDKAppService.dm.android_id);// android唯一识别码
                    jsonObject.put("params", "6.5");// 固定参数
                    jsonObject.put("versionCode", Constants.SDK_CODE);// SDK版本号

                    jsonObject.put("username", SDKAppService.yxfUserInfo.username);// 用户名

                    LogUtil.getInstance(TAG).d("获取用户角色信息-----jsonObject = "
                            + jsonObject.toString());
                    final JSONObject finalJsonObject = jsonObject;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            GetInfoActivity.setInfo(
                                    "提交用户角色信息-----jsonObject = \n" + finalJsonObject.toString());

                        }
                    });

                    code = GetDataImpl.getInstance(context).getUserGameInfo(jsonObject.toString());

                    if (code != null) {
                        LogUtil.getInstance(TAG).d("获取用户角色信息-----code = " + code.code);
                        LogUtil.getInstance(TAG).d("获取用户角色信息-----msg = " + code.message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return code;
            }

            @Override
            protected void onPostExecute(ResultCode code) {
                // A null code is treated as a network failure: a toast is shown and roleListener
                // is not called.
                if (code == null) {
                    DialogUtil.toast(sActivity, Tip.NET_WORSE);
                    return;
                } else {
                    // The result reaches the listener when DialogUtil.requestFailed is false or the code is
                    // 1. Code 0 means success and any other code means error; otherwise it is only
                    // logged.
                    if (!DialogUtil.requestFailed || code.code == 1) {
                        super.onPostExecute(code);
                        RoleResult result = new RoleResult();
                        result.setCode(code.code);
                        result.setMsg(code.message);
                        GetInfoActivity.setInfo(result);

                        RolecallBack rolecallBack = new RolecallBack();
                        rolecallBack.code = code.code;
                        rolecallBack.msg = code.message;

                        // Example: code 0 calls onSuccess; code 1 or any other value calls onError
                        // with the server message.
                        if (code.code == 0) {
                            roleListener.onSuccess(rolecallBack);// 成功回调
                        } else {
                            roleListener.onError(rolecallBack);// 失败回调
                        }
                    } else {
                        LogUtil.getInstance(TAG).d(Tip.NET_WORSE + ",提交角色信息失败");
                    }
                }
            }
        };
        at.execute();
    }

    /**
     * Reads eight values by key and casts each to String, so a missing key gives null and a
     * non-String value throws ClassCastException. Util.checkPayParam decides whether to go on; the
     * private showPay then checks again and rebuilds the JSON after replacing "*".
     */
    public void showPay(Context context, HashMap<String, Object> params) {
        if (context == null) {
            Log.e("djh_p", "context==null");
            return;
        }
        if (params == null) {
            Log.e("djh_p", "params==null");
            return;
        }
        String roleid = (String) params.get("roleId");
        String money = (String) params.get("money");
        String serverid = (String) params.get("serverId");
        String productName = (String) params.get("productName");
        String productDesc = (String) params.get("productDesc");
        String attach = (String) params.get("attach");
        String paySign = (String) params.get("sign");
        String cpUid = (String) params.get("uId");
        // Returns without a toast or callback here; any message to the user comes from
        // checkPayParam.
        if(!Util.checkPayParam(context, roleid, money, serverid, productName, productDesc, attach, paySign, cpUid)){
            return;
        }
        SDKAppService.payParams = toPayParams(serverid, roleid, money, attach, productName, productDesc, paySign, cpUid);
        showPay(context,roleid,money,serverid,productName,productDesc,attach,paySign,cpUid);
    }

    /**
     * Maps the order fields to the server's key names, e.g. productName under "productname" and
     * paySign under "payCpSign"; returns an empty string if a put throws.
     */
    private String toPayParams(String serverid, String roleid, String money, String attach, String productName, String productdesc, String paySign, String cpUid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serverid", serverid);
            jsonObject.put("roleid", roleid);
            jsonObject.put("money", money);
            jsonObject.put("attach", attach);
            jsonObject.put("productname", productName);
            jsonObject.put("productdesc", productdesc);
            jsonObject.put("payCpSign", paySign);
            jsonObject.put("cpUid", cpUid);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Checks network and login, then requires money to be only digits, e.g. "600" passes while
     * "6.00", "-1" and "" fail.
     */
    private void showPay(final Context context, String roleid, String money, String serverid, String productname, String productdesc, String attach, String paySign, String cpUid) {
        Log.e("djh_p", roleid + "," + money + "," + serverid  + ","+productname+","+productdesc+","+attach+","+paySign+","+cpUid);
        if (!NetworkImpl.isNetWorkConneted(context)) {
            DialogUtil.toast(sActivity, Tip.NET_WORSE);
            return;
        }

        if (!SDKAppService.isLogin) {
            DialogUtil.toast(sActivity, "请先登录！");
            return;
        }
        // 充值金额
        if (money == null || "".equals(money) || !money.matches("[0-9]+")) {
            DialogUtil.toast(sActivity, "请输入金额,金额为数字");
            return;
        }

        // The five free-text fields must be non-null here; each "*" becomes "-", so a role id
        // "a*b" is sent as "a-b". Money, sign and cpUid are sent unchanged.
        roleid = roleid.replace("*", "-");
        serverid = serverid.replace("*", "-");
        productname = productname.replace("*", "-");
        productdesc = productdesc.replace("*", "-");
        attach = attach.replace("*", "-");
        SDKAppService.payParams = toPayParams(serverid, roleid, money, attach, productname, productdesc, paySign, cpUid);

        FloatWebActivity.Settings settings = FloatWebActivity.Settings.create().isCenter("true").isClip(true).isPay(true);
        // The recharge page reads the order from SDKAppService.payParams set just above, and the
        // float view is hidden while it is open.
        FloatWebActivity.jump(sActivity, "https://sdk.example/cp/recharge", settings, true);
        removeFloatView();
    }

    /**
     * 显示红点
     */
    public void showRedPointView(final boolean noanim) {
        // Only for a logged-in user and an Activity that is not finishing; the float manager draws
        // the red point one second later on xhandler, with noanim passed through.
        LogUtil.getInstance(TAG).business("------红点启动------");
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LogUtil.getInstance(TAG).business("显示红点失败,未在主线程调用");
        }
        if (!SDKAppService.isLogin) return;
        if (!sActivity.isFinishing()) {
            xhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FloatManager.getInstance(sActivity).showRedPointView(noanim);
                }
            }, 1000);
        }
    }

    /**
     * 显示浮标
     */
    public void showFloatView() {
        // The main-thread check only logs. Before login nothing happens; after login the float
        // view is shown unless the Activity is finishing, and send becomes true either way.
        LogUtil.getInstance(TAG).business("------浮点启动------");
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LogUtil.getInstance(TAG).business("显示浮标失败,未在主线程调用");
        }
        if (!SDKAppService.isLogin) return;
        if (!sActivity.isFinishing()) {
            FloatManager.getInstance(sActivity).showFloatView();
        }
        send = true;
    }

    /**
     * 隐藏浮标
     */
    public void removeFloatView() {
        // Mirrors showFloatView: no effect before login, and after login send becomes false even
        // when the Activity is finishing and nothing is removed.
        LogUtil.getInstance(TAG).business("------浮点隐藏------");
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LogUtil.getInstance(TAG).business("隐藏浮标失败,未在主线程调用");
        }
        if (!SDKAppService.isLogin) return;
        if (!sActivity.isFinishing()) {
            FloatManager.getInstance(sActivity).removeFloatView();
        }
        send = false;
    }

    /**
     * 是否横屏
     */
    public boolean isLandscape() {
        // Recomputes the cached static flag from width greater than height, e.g. 2340×1080 gives
        // true; if measuring throws, the last computed value, false at start, is returned.
        try {
            isLandscape = DimensionUtil.getWidth(sActivity) > DimensionUtil.getHeight(sActivity);//由宽高比较算出是否为横屏
        } catch (Exception e) {
            LogUtil.getInstance(TAG).d("isLandscap Exception ==" + e.getMessage());
        }
        LogUtil.getInstance(TAG).d("isLandscape==" + isLandscape);
        return isLandscape;
    }


    public void getWindow(Activity activity, int dialogSpace) {
        // Sizes the window to a 307dp square centred on screen, shrinking a side to the screen
        // size minus dialogSpace dp when the screen is smaller than 307dp that way. Example: if
        // dip2px maps 307dp to 921px and 20dp to 60px, a 720px-tall screen gets height 660px while
        // a wider width keeps 921px.
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DimensionUtil.dip2px(activity, 307);
        layoutParams.height = DimensionUtil.dip2px(activity, 307);
        //横屏自适应
        if (DimensionUtil.getWidth(activity) < DimensionUtil.dip2px(activity, 307)) {
            layoutParams.width = DimensionUtil.getWidth(activity) - DimensionUtil.dip2px(activity, dialogSpace);
        }
        //竖屏自适应
        if (DimensionUtil.getHeight(activity) < DimensionUtil.dip2px(activity, 307)) {
            layoutParams.height = DimensionUtil.getHeight(activity) - DimensionUtil.dip2px(activity, dialogSpace);
        }
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    /**
     * 横竖屏自适应
     */
    public void getHoldWindow(Activity activity) {
        // Stretches the window to the full width and height DimensionUtil reports, in either
        // orientation.
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DimensionUtil.getWidth(activity);
        layoutParams.height = DimensionUtil.getHeight(activity);

        window.setAttributes(layoutParams);
    }

    /**
     * 网页横竖屏自适应
     */
    public void getWebWindow(Activity activity) {
        // Makes the window a square on the shorter side: in portrait it sits at the bottom with
        // side equal to the width, in landscape at the left with side equal to the height; e.g.
        // 1080×2340 gives a 1080px square at the bottom.
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (DimensionUtil.getWidth(activity) < DimensionUtil.getHeight(activity)) {
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = DimensionUtil.getWidth(activity);
            layoutParams.height = DimensionUtil.getWidth(activity);
        } else {

            layoutParams.gravity = Gravity.LEFT;
            layoutParams.width = DimensionUtil.getHeight(activity);
            layoutParams.height = DimensionUtil.getHeight(activity);
        }

        window.setAttributes(layoutParams);
    }

    public void getDialogWindow(Dialog dialog, int dialogSpace) {
        // Same 307dp sizing as getWindow, but applied to a Dialog and measured against sActivity
        // rather than the dialog's own context.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DimensionUtil.dip2px(sActivity, 307);
        layoutParams.height = DimensionUtil.dip2px(sActivity, 307);
        //横屏自适应
        if (DimensionUtil.getWidth(sActivity) < DimensionUtil.dip2px(sActivity, 307)) {
            layoutParams.width = DimensionUtil.getWidth(sActivity)
                    - DimensionUtil.dip2px(sActivity, dialogSpace);
        }
        //竖屏自适应
        if (DimensionUtil.getHeight(sActivity) < DimensionUtil.dip2px(sActivity, 307)) {
            layoutParams.height = DimensionUtil.getHeight(sActivity)
                    - DimensionUtil.dip2px(sActivity, dialogSpace);
        }
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }


    public void showTip() {
        // Builds a fresh non-cancelable dialog on each call and keeps it in tip_dialog, so it
        // closes only through its two buttons or a shake. tv_tip_none also turns the tip off and
        // saves that, so later calls return at once.
        LogUtil.getInstance(TAG).d("showTip-----is_show_float_tip = " + is_show_float_tip);
        if (!is_show_float_tip) return;
        tip_dialog = new Dialog(sActivity, MResource.getIdentifier(sActivity, "style",
                "YXFcustomDialog"));
        LayoutInflater inflater = LayoutInflater.from(sActivity);
        View contentView = inflater.inflate(
                MResource.getLayoutID(sActivity, "a_sdk_float_tip_hide_dialog"),
                null);
        Button btn_cancel = (Button) contentView.findViewById(MResource.getIdentifier(sActivity,
                "id", "btn_cancel"));
        TextView tv_tip_none = (TextView) contentView.findViewById(MResource.getIdentifier(sActivity, "id",
                                "tv_tip_none"));
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tip_dialog.dismiss();
            }
        });
        tv_tip_none.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_show_float_tip = false;
                tipSave(sActivity, is_show_float_tip);
                tip_dialog.dismiss();
            }
        });
        tip_dialog.setCanceledOnTouchOutside(false);
        tip_dialog.setCancelable(false);
        tip_dialog.setContentView(contentView);
        tip_dialog.show();
    }

    /**
     * commit writes synchronously, so the choice is stored before the dialog closes.
     */
    private void tipSave(Context context, boolean isTip) {
        SharedPreferences sp = context.getSharedPreferences("config", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("is_show_float_tip", isTip);
        editor.commit();
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public void focusEt(EditText editText) {
        // requestFocus fails on a view that is not focusable in touch mode, so both focus flags
        // are enabled first.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * 显示登录动画
     */
    public void showLoginAnimDialog() {
        // Hops onto the thread pool and straight back to the UI thread to show the login animation
        // at the top of the window. The key listener returns true for a Back event with repeat
        // count 0, consuming the press so Back does not dismiss the dialog.
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                sActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int style = MResource.getIdentifier(sActivity, "style", "YXFcustomDialog");
                        ShowLoginAnimDialog showLoginAnimDialog = new ShowLoginAnimDialog(sActivity, style, sActivity);
                        showLoginAnimDialog.getWindow().setGravity(Gravity.TOP);
                        showLoginAnimDialog.show();
                        showLoginAnimDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                                return (keyCode == KeyEvent.KEYCODE_BACK) && (keyEvent.getRepeatCount() == 0);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 显示语音验证
     */
    public void showVertifyVoiceDialog(final SendVerifyListener listener, final Activity act) {
        // Same thread hop and Back handling as showLoginAnimDialog, but uses the given Activity,
        // centres the dialog and hands the listener to it.
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {

                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int style = MResource.getIdentifier(act, "style", "YXFcustomDialog");
                        // shut 0: a touch outside does not close the dialog.
                        final int shut = 0;
                        ShowVertifyVoiceDialog showVertifyVoiceDialog = new ShowVertifyVoiceDialog(act, style, shut, act, listener);
                        showVertifyVoiceDialog.getWindow().setGravity(Gravity.CENTER);
                        showVertifyVoiceDialog.show();
                        showVertifyVoiceDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                                return (keyCode == KeyEvent.KEYCODE_BACK) && (keyEvent.getRepeatCount() == 0);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 显示下载
     */
    public void showDownApkDialog(final Activity act, final String url, final String where) {
        // Same pattern for the download dialog, passing url and where through to ShowDownApkDialog
        // with shut set to 0.
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {

                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int style = MResource.getIdentifier(act, "style", "YXFcustomDialog");
                        final int shut = 0;
                        ShowDownApkDialog showDownApkDialog = new ShowDownApkDialog(act, style, shut, act, url, where);
                        showDownApkDialog.getWindow().setGravity(Gravity.CENTER);
                        showDownApkDialog.show();
                        showDownApkDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                                return (keyCode == KeyEvent.KEYCODE_BACK) && (keyEvent.getRepeatCount() == 0);
                            }
                        });
                    }
                });
            }

        });

    }

    @Deprecated
    public void showPay(Context context, String roleid, String serverid, String serverName,
                        String roleName, String money, String body) {
        // Only logs and, when context is non-null, shows a toast telling the caller to use the
        // map-based showPay; no payment starts.
        Log.e(TAG, "此支付方法已经过时,请使用新的方法");
        if (context == null) {

            return;
        }
        DialogUtil.toast(context, "此支付方法已经过时,请使用新的方法");
    }


    /**
     * Returns the Activity bound at construction, or null if no instance has been created yet.
     */
    public static Activity getAcontext() {
        return sActivity;
    }

    /**
     * Runs the same version check as preLoginThenLogin but for the given Activity, and ignores a
     * null one.
     */
    public static void checkVer(Activity activity) {
        if (activity == null) return;
        new GetLatestVersionTask(activity, activity).execute();
    }


    /**
     * Stores the popup and close flags first, because LoginSuccess reads them; with type 3 the
     * call only shows the login animation and does not mark the user logged in.
     */
    public static void go_saveLoginSuccessData(Activity mcontext, int popupStatus, int closeStatus) {
        SDKAppService.closeStatus = closeStatus;
        SDKAppService.popupStatus = popupStatus;
        GameSDKApi.getInstance(mcontext).saveLoginSuccessData(mcontext, 3);
    }

    /**
     * Shows the exit dialog on the UI thread with no callback; the two-argument version passes
     * one.
     */
    public static void showExitView(final Activity ct) {
        ct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChooseExitDialog.show(ct, null);
            }
        });
    }

    public static void showExitView(final Activity ct, final OnExitCallBack callBack) {
        ct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChooseExitDialog.show(ct, callBack);
            }
        });
    }

    public static boolean getShowExitAd() {
        return showExitAd;
    }

    public static void onProviderCreate(Context context) {
    }

    /**
     * 预加载图片
     */
    public static void cacheImg(final Activity activity) {
        // Requests the exit popup data: status 0 turns the exit ad on and downloads its icon into
        // sBitmap, and any other status turns it off.
        ExitGameTask.getExitUrl(activity, new ExitGameTask.GetUrl() {
            @Override
            public void getUrl(PushBean pushBean) {
                if (pushBean.getPopStatus() == 0) {
                    showExitAd = true;
                    ImgUtil.getBitmap4UrlCon(pushBean.getData().getIcon(), new ShowLoginAnimDialog.OnGetBitmapCallBack() {
                        @Override
                        public void getBitmap(Bitmap bitmap) {
                            if (bitmap != null) {
                                sBitmap = bitmap;
                            }
                        }
                    }, activity, 0);
                } else {
                    showExitAd = false;
                }
            }
        });
    }

    /**
     * Locks to sensor landscape or sensor portrait from the current width and height comparison,
     * so the screen can still turn 180 degrees within the chosen orientation.
     */
    public static void setOrientation(Activity activity) {
        if (GameSDKApi.getInstance(activity).isLandscape()) {
            setActRequestedOrientation(activity, SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setActRequestedOrientation(activity, SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    public static void setActRequestedOrientation(Activity activity, int orientation) {
        // On API 26 and 27 the request is skipped and the orientation is left as is; every other
        // level applies it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {

        } else {
            activity.setRequestedOrientation(orientation);
        }
    }

}
