// Stand-in for the release SDK's (com.dralato.release) facade: creates the platform, routes the game's calls to it
// and each platform result to the game's ICallback.
package com.dralato.release;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.dralato.release.inter.OnKeyPress;
import com.dralato.release.inter.RedPointListener;
import com.dralato.release.inter.StringCallBack;
import com.dralato.release.inter.SupportFuncListener;
import com.dralato.release.model.GameInfo;
import com.dralato.release.model.GamePayInfo;
import com.dralato.release.model.UserInfoModel;
import com.dralato.release.platform.BasePlatform;
import com.dralato.release.platform.RealInfoHand;
import com.dralato.release.platform.YXFPlatform;
import com.dralato.release.service.CreateRoleService;
import com.dralato.release.service.ExitService;
import com.dralato.release.service.InitService;
import com.dralato.release.service.LevelUpdateService;
import com.dralato.release.service.LogOutService;
import com.dralato.release.service.LoginService;
import com.dralato.release.service.OrderGenerateService;
import com.dralato.release.service.SetGameInfoService;
import com.dralato.release.util.SDKLog;
import com.dralato.release.util.SDKUtils;

public class YYReleaseSDK {
    private static final String TAG = "YYReleaseSDK";
    /** onError types. */
    public static final int INIT = 1, LOGIN = 2, PAY = 3, CREATE_ROLE = 4, UPLOAD_GAME_INFO = 5;
    /** Results of checkSupportFunc, invokeSupportFunc and invokeRedPoint. */
    public static final int FUNC_OK = 0, FUNC_NOT_SUPPORTED = -1;

    private static YYReleaseSDK sInstance;
    private final BasePlatform mPlatform = new YXFPlatform();
    /** The game's callback from sdkInit; levelUpdate has none of its own. */
    private ICallback mCallback;
    private String mLoginTime = "";

    public static synchronized YYReleaseSDK getInstance() {
        if (sInstance == null) {
            sInstance = new YYReleaseSDK();
        }
        return sInstance;
    }

    void onAppCreate(Application application) {
        mPlatform.onAppCreate(application);
    }

    public void showSplash(Activity activity) {
        mPlatform.showSplash(activity);
    }

    public void sdkInit(Activity activity, final ICallback callback) {
        mCallback = callback;
        if (TextUtils.isEmpty(SDKUtils.getAppId(activity))) {
            callback.onError(INIT, "no meta-data " + SDKUtils.APP_ID_KEY + " in the manifest");
            return;
        }
        mPlatform.init(activity, new InitService.GameInitListener() {
            @Override
            public void initSuccess(boolean hasAutoLogin, UserInfoModel model) {
                callback.initSuccess();
            }

            @Override
            public void initFail(String msg) {
                callback.onError(INIT, msg);
            }
        }, callback);
    }

    public void sdkLogin(Activity activity, final ICallback callback) {
        mPlatform.login(activity, new LoginService.GameLoginListener() {
            @Override
            public void LoginSuccess(UserInfoModel model) {
                InitService.mUserInfoModel = model;
                mLoginTime = String.valueOf(System.currentTimeMillis() / 1000);
                callback.loginSuccess(model);
            }

            @Override
            public void LoginFail(String msg) {
                callback.onError(LOGIN, msg);
            }
        });
    }

    public void createRole(Activity activity, GameInfo gameInfo, final ICallback callback) {
        mPlatform.createRole(activity, gameInfo, new CreateRoleService.CreateRoleListener() {
            @Override
            public void onSuccess() {
                callback.createRoleSuccess();
            }

            @Override
            public void onFail(String msg) {
                callback.onError(CREATE_ROLE, msg);
            }
        });
    }

    public void setGameInfo(final Activity activity, GameInfo gameInfo, final boolean showFloat, final ICallback callback) {
        mPlatform.setGameInfo(activity, gameInfo, new SetGameInfoService.SetGameInfoListener() {
            @Override
            public void onSuccess() {
                if (showFloat) {
                    mPlatform.showFloat(activity);
                }
                callback.setGameInfoSuccess(mLoginTime);
            }

            @Override
            public void onFail(String msg) {
                callback.onError(UPLOAD_GAME_INFO, msg);
            }
        });
    }

    public void levelUpdate(Activity activity, GameInfo gameInfo) {
        mPlatform.levelUpdate(activity, gameInfo, new LevelUpdateService.LevelUpdateListener() {
            @Override
            public void LevelUpdateSuccess() {
                SDKLog.e(TAG, "levelUpdate success");
            }

            @Override
            public void LevelUpdateFail() {
                if (mCallback != null) {
                    mCallback.onError(UPLOAD_GAME_INFO, "level update failed");
                }
            }
        });
    }

    public void doPay(Activity activity, GameInfo gameInfo, GamePayInfo payInfo, final ICallback callback) {
        if (InitService.mUserInfoModel == null) {
            callback.onError(PAY, "not logged in");
            return;
        }
        final String orderId = payInfo.getCpOrderId();
        mPlatform.pay(activity, payInfo, orderId, gameInfo, payInfo.getExtInfo(),
                new OrderGenerateService.OrderGenerateListener() {
                    @Override
                    public void onSuccess(String msg) {
                        callback.paySuccess(orderId);
                    }

                    @Override
                    public void onFail(String msg) {
                        callback.onError(PAY, msg);
                    }
                });
    }

    public void checkSupportFunc(Activity activity, String func, SupportFuncListener listener) {
        listener.onResult(FUNC_OK, func, mPlatform.isSupportFunc(func));
    }

    public void invokeSupportFunc(Activity activity, String func, SupportFuncListener listener) {
        boolean support = mPlatform.isSupportFunc(func);
        listener.onResult(support ? FUNC_OK : FUNC_NOT_SUPPORTED, func, support);
    }

    public void invokeRedPoint(Activity activity, String func, RedPointListener listener) {
        listener.onResult(mPlatform.isSupportFunc(func) ? FUNC_OK : FUNC_NOT_SUPPORTED, func, 0);
    }

    public void changeAntiAddiction(Activity activity, StringCallBack callBack) {
        RealInfoHand.change(activity, callBack);
    }

    public void onSdkLogOut(Activity activity, GameInfo gameInfo, final ICallback callback) {
        mPlatform.logOut(activity, new LogOutService.GameLogoutListener() {
            @Override
            public void logoutSuccess() {
                InitService.mUserInfoModel = null;
                callback.logoutSuccess();
            }
        }, gameInfo);
    }

    public void onSdkExit(Activity activity, GameInfo gameInfo, final ICallback callback) {
        mPlatform.exit(activity, new ExitService.GameExitListener() {
            @Override
            public void onSuccess() {
                callback.exitSuccess();
            }
        }, gameInfo);
    }

    public void onBackKey(Activity activity, OnKeyPress onKeyPress) {
        mPlatform.onBackKey(activity, onKeyPress);
    }

    public void onCreate(Activity activity) {
        mPlatform.onCreate(activity);
    }

    public void onSdkStart(Activity activity) {
        mPlatform.onStart(activity);
    }

    public void onSdkResume(Activity activity) {
        mPlatform.onResume(activity);
    }

    public void onSdkPause(Activity activity) {
        mPlatform.onPause(activity);
    }

    public void onSdkStop(Activity activity) {
        mPlatform.onStop(activity);
    }

    public void onRestart(Activity activity) {
        mPlatform.onRestart(activity);
    }

    public void onSdkDestory(Activity activity) {
        mPlatform.onDestory(activity);
    }

    public void onNewIntent(Intent intent) {
        mPlatform.onNewIntent(intent);
    }

    public void onNewIntent(Intent intent, Activity activity) {
        mPlatform.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mPlatform.onActivityResult(requestCode, resultCode, data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        mPlatform.onActivityResult(requestCode, resultCode, data);
    }
}
