/*
 * Maps the shared platform calls (init, login, pay, role reports, logout, exit and the activity
 * lifecycle) onto GameSDKApi, and turns its callbacks into the listener calls each service
 * expects. One integer state in curState moves between EXIT, INIT and LOGIN through moveState and
 * decides which channel calls run. onResume, onStop and onDestory need at least INIT, and the exit
 * role report needs LOGIN. Login hands the channel token to NetHandle.getuid, and the
 * anti-addiction hook registered in init trades a channel token through token2token against
 * account/getuid. Role data goes through getRoleInfoInstance, and pay gets a sign from
 * NetHandle.checkSign before it opens the channel pay view.
 */
package com.dralato.release.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.game.sdk.GameSDKApi;
import com.game.sdk.GameSDKApplication;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnExitCallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnPayStatusChanged;
import com.game.sdk.domain.PayResult;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.RolecallBack;
import com.game.sdk.domain.onRoleListener;
import com.game.sdk.util.Constants;
import com.game.sdk.util.ToastUtils;
import com.dralato.release.ICallback;
import com.dralato.release.api.Url;
import com.dralato.release.inter.OnKeyPress;
import com.dralato.release.inter.StringCallBack;
import com.dralato.release.model.GameInfo;
import com.dralato.release.model.GamePayInfo;
import com.dralato.release.net.newnet.YYHttp;
import com.dralato.release.net.newnet.bean.RError;
import com.dralato.release.net.newnet.bean.RResult;
import com.dralato.release.net.newnet.interfaces.YYNetCallBack;
import com.dralato.release.net.newnet.utils.NetTextUtils;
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

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class YXFPlatform extends BasePlatform {

    public static final String TAG = "YXFPlatform";


    /**
     * Sent to the channel for any role field that is null or empty, and for every field when no
     * GameInfo is given.
     */
    private static final String NO_VALUE = "-1";
    /**
     * The states are ordered EXIT < INIT < LOGIN so that atLeastState can compare them with >=.
     * EXIT is 0, so a new instance counts as EXIT until init runs.
     */
    public static final int EXIT = 0;
    public static final int INIT = 1;
    public static final int LOGIN = 2;
    /**
     * Written only by moveState and read only through currentState.
     */
    private int curState;

    @Override
    public void onAppCreate(Application application) {
        super.onAppCreate(application);
        SDKLog.e(TAG, "onAppCreate: ");
        // GameSDKApplication gets the Application object itself, while every other channel call
        // goes through GameSDKApi.getInstance with an Activity.
        GameSDKApplication.init(application);
    }

    @Override
    public void init(final Activity mContext, InitService.GameInitListener initinterface, ICallback callback) {
        super.init(mContext, initinterface, callback);
        SDKLog.e(TAG, "Method->init");
        // Success is reported at once with false and null, without waiting on any channel call, so
        // the listener fires before the anti-addiction hook is registered.
        initinterface.initSuccess(false, null);
        // Moving to INIT turns on the float view handling in onResume and onStop.
        moveState(INIT);
        // The registered hook asks the channel to change the anti-addiction status and, if that
        // succeeds, exchanges the returned token through token2token. Failure text goes to the
        // StringCallBack, which may be null.
        RealInfoHand.register(new RealInfoHand.OnChangeAntiAddiction() {
            @Override
            public void doSome(Activity activity, final StringCallBack callBack) {
                GameSDKApi.getInstance(activity).changeAntiAddiction(activity, new IBaseCallBack<String>() {
                    @Override
                    public void onSuccess(String token) {
                        // The app id comes from the mActivity field, not from the activity handed
                        // to doSome.
                        String appId = SDKUtils.getAppId(mActivity);
                        String platformId = getPlatformId();
                        token2token(appId,platformId,token,callBack);
                    }

                    @Override
                    public void onFail(String msg) {
                        if (callBack!=null){
                            callBack.onFail(msg);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void login(Activity context, final LoginService.GameLoginListener gameLoginListener) {

        SDKLog.e(TAG, "Method->login");
        // mActivity is filled from context only while it is still null, so an Activity set earlier
        // is kept. The getuid call below reads the app id from that field.
        if (mActivity == null && context != null) {
            mActivity = context;
        }

        GameSDKApi.getInstance(context).showLogin(context, true, new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack logincallBack) {
                SDKLog.e(TAG, "Method->login->loginSuccess");
                // The state moves to LOGIN as soon as the channel login succeeds, before
                // NetHandle.getuid answers. The exit role report is therefore turned on even if
                // the uid lookup does not succeed.
                moveState(LOGIN);
                final String udtoken = logincallBack.udtoken;

                // gameLoginListener is passed on to NetHandle.getuid together with udtoken, the
                // app id and platform id "4". This method never calls the listener's success
                // itself.
                NetHandle.getuid(SDKUtils.getAppId(mActivity), getPlatformId(), udtoken, gameLoginListener);
            }

            @Override
            public void loginError(LoginErrorMsg errorMsg) {
                SDKLog.e(TAG, "Method->login->loginError->" + errorMsg.msg);
                // The failure text joins code and message with a dash, so code 5 and msg "x" give
                // "5-x".
                gameLoginListener.LoginFail(errorMsg.code + "-" + errorMsg.msg);
            }
        });
    }

    @Override
    public void showFloat(Activity context) {
        SDKLog.e(TAG, "Method->showFloat");
        GameSDKApi.getInstance(context).showFloatView();
    }

    @Override
    public void logOut(Activity mContext, LogOutService.GameLogoutListener logOutListener, GameInfo gameInfo) {
        SDKLog.e(TAG, "Method->logOut");
        // Style 1 calls LoginOut(false), then logoutSuccess, then moves the state back to INIT.
        // The float view stays managed, but the exit role report is turned off until the next
        // login.
        logoutStyle(1, mContext, logOutListener, null, getRoleInfoInstance(gameInfo));
    }

    @Override
    public void levelUpdate(final Activity activity, GameInfo gameInfo, final LevelUpdateService.LevelUpdateListener listener) {
        SDKLog.e(TAG, "Method->levelUpdate 角色升级" );
        RoleInfo roleInfo = getRoleInfoInstance(gameInfo);
        // The role data goes to the channel tagged TYPE_LEVEL_UP, and the result is forwarded
        // without any payload.
        GameSDKApi.getInstance(activity).getRoleInfo(activity, roleInfo, Constants.TYPE_LEVEL_UP, new onRoleListener() {
            @Override
            public void onSuccess(RolecallBack rolecallBack) {
                SDKLog.e(TAG, "Method->levelUpdate 角色升级 succ" );
                listener.LevelUpdateSuccess();

            }

            @Override
            public void onError(RolecallBack rolecallBack) {
                SDKLog.e(TAG, "Method->levelUpdate 角色升级 error" );
                // Unlike createRole and setGameInfo, no message from rolecallBack is passed on
                // when this fails.
                listener.LevelUpdateFail();


            }
        });


    }

    /**
     * style 1 logs out of the platform account and returns to INIT. style 2 exits through
     * LoginOut(true) and exitListener. Any other value does nothing at all, which is what
     * onDestory relies on when it passes 0 with null listeners.
     */
    private void logoutStyle(int style, Activity activity, LogOutService.GameLogoutListener logOutListener, ExitService.GameExitListener exitListener, RoleInfo roleInfo) {
        SDKLog.e(TAG, "Method->logoutStyle " + style);
        if (style == 1) {
            GameSDKApi.getInstance(activity).LoginOut(false);
            // logoutSuccess is called straight after LoginOut returns, not from any channel
            // callback.
            logOutListener.logoutSuccess();
            moveState(INIT);
        } else if (style == 2) {
            GameSDKApi.getInstance(activity).LoginOut(true);
            // This branch leaves curState unchanged, unlike the confirmed exit in exit().
            exitListener.onSuccess();
        }
    }


    @Override
    public void exit(Activity activity, final ExitService.GameExitListener gameExitListener, GameInfo gameInfo) {
        SDKLog.e(TAG, "Method->exit ");
        RoleInfo roleInfo = getRoleInfoInstance(gameInfo);
        // The TYPE_EXIT_GAME role report is sent only once login has been reached. It runs alongside
        // the exit dialog and is not waited for, and its result is only logged.
        if (atLeastState(LOGIN)) {
            GameSDKApi.getInstance(activity).getRoleInfo(activity, roleInfo, Constants.TYPE_EXIT_GAME, new onRoleListener() {
                @Override
                public void onSuccess(RolecallBack rolecallBack) {
                    SDKLog.e(TAG, "Method->exit succ");
                }

                @Override
                public void onError(RolecallBack rolecallBack) {
                    SDKLog.e(TAG, "Method->exit error");

                }
            });
        }
        // The exit dialog is shown in any state. Only a confirmed exit calls onSuccess, and a
        // cancel calls nothing on gameExitListener.
        GameSDKApi.showExitView(activity, new OnExitCallBack() {
            @Override
            public void exit(boolean isExit) {
                if (isExit) {
                    // EXIT sorts below INIT, so after this onResume, onStop and onDestory skip
                    // their channel calls.
                    moveState(EXIT);
                    gameExitListener.onSuccess();
                }
            }
        });

    }

    @Override
    public void pay(Activity activity, GamePayInfo gamePayinfo, final String cporderid, final GameInfo gameInfo, String extrsData, final OrderGenerateService.OrderGenerateListener listener) {

        SDKLog.e(TAG, "Method->pay " + gamePayinfo.toString() + " " + gameInfo.toString() + " " + extrsData + " " + cporderid);
        // The money string must be a whole multiple of 100, so "650" is rejected here while "600"
        // goes on.
        if (Integer.parseInt(gamePayinfo.getMoney()) % 100 != 0) {
            ToastUtils.showToast(activity, "不支持小数金额");
            listener.onFail("不支持小数金额");
            // A rejected amount calls both listener.onFail and mCallback.onError(8,
            // "PAY_JUST_FINISHED"). The switch below sends the same code for result 0.
            mCallback.onError(8, "PAY_JUST_FINISHED");
            return;
        }
        // The status listener is set before the sign request, so it is already in place when
        // showPay opens the pay view.
        GameSDKApi.setOnPayStatusChanged(new OnPayStatusChanged() {
            @Override
            public void onPayStatusChanged(PayResult result) {
                // Results 1 to 5 go to the listener: 1 is success with an empty string, and 2 to 5
                // are failure tags. Result 0 goes to mCallback instead, and any other code is
                // ignored.
                switch (result.getResultCode()) {
                    case 4: // 支付错误
                        listener.onFail("PAY_ERROR");
                        break;
                    case 1: // 支付成功
                        listener.onSuccess("");
                        break;
                    case 2: // 支付失败
                        listener.onFail("PAY_FAIL");
                        break;
                    case 3: // 支付取消
                        listener.onFail("PAY_CANCEL");
                        break;
                    case 0:
                        mCallback.onError(8, "PAY_JUST_FINISHED");
                        break;
                    case 5: // 支付其他异常
                        listener.onFail("PAY_OTHER");
                        break;
                }

            }

        });


        // Integer division by 100 turns "600" into "6". The check above ensures no remainder is
        // dropped.
        String amount = String.valueOf(Integer.valueOf(gamePayinfo.getMoney()) / 100);
        // The sign is asked for with the same amount, role id, server id and cporderid that later
        // go into the pay map, together with app id, pid and user id from
        // InitService.mUserInfoModel.
        NetHandle.checkSign(mCallback,activity, InitService.mUserInfoModel.appId, InitService.mUserInfoModel.pid, gameInfo.getRoleId(), amount, gameInfo.getServerId(),
                cporderid, InitService.mUserInfoModel.id, new OnGetSign() {
                    @Override
                    public void get(String sign) {
                        // These keys are what showPay receives. productDesc carries the product
                        // id, and attach carries cporderid.
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("roleId", gameInfo.getRoleId());
                        map.put("money", amount);
                        map.put("serverId", gameInfo.getServerId());
                        map.put("productName", gamePayinfo.getProductName());
                        map.put("productDesc", gamePayinfo.getProductId());
                        map.put("attach", cporderid);
                        map.put("sign", sign);
                        map.put("uId", InitService.mUserInfoModel.id);
                        GameSDKApi.getInstance(activity).showPay(activity, map);
                    }
                });


    }


    @Override
    public void createRole(Activity context, GameInfo gameInfo, final CreateRoleService.CreateRoleListener listener) {
        SDKLog.e(TAG, "Method->createRole "+gameInfo.toString());
        RoleInfo roleInfo = getRoleInfoInstance(gameInfo);
        // The role is reported as TYPE_CREATE_ROLE, and on failure the channel message from
        // rolecallBack is forwarded.
        GameSDKApi.getInstance(context).getRoleInfo(context, roleInfo, Constants.TYPE_CREATE_ROLE, new onRoleListener() {
            @Override
            public void onSuccess(RolecallBack rolecallBack) {
                SDKLog.e(TAG, "Method->createRole succ");
                listener.onSuccess();

            }

            @Override
            public void onError(RolecallBack rolecallBack) {
                SDKLog.e(TAG, "Method->createRole error");
                listener.onFail(rolecallBack.msg);

            }
        });
    }

    @Override
    public void setGameInfo(Activity activity, GameInfo gameInfo, final SetGameInfoService.SetGameInfoListener listener) {
        SDKLog.e(TAG, "Method->setGameInfo ");

        RoleInfo roleInfo = getRoleInfoInstance(gameInfo);
        // Entering the game is reported as TYPE_ENTER_GAME. This method does not change curState,
        // so LOGIN is only reached through login.
        GameSDKApi.getInstance(activity).getRoleInfo(activity, roleInfo, Constants.TYPE_ENTER_GAME, new onRoleListener() {
            @Override
            public void onSuccess(RolecallBack rolecallBack) {
                SDKLog.e(TAG, "Method->setGameInfo succ");
                listener.onSuccess();

            }

            @Override
            public void onError(RolecallBack rolecallBack) {
                SDKLog.e(TAG, "Method->setGameInfo error");
                listener.onFail(rolecallBack.msg);

            }
        });
    }

    /**
     * Builds the channel RoleInfo from GameInfo. The zone id and zone name fill ServerID and
     * ServerName, while pay uses getServerId instead. A null gameInfo gives "-1" everywhere;
     * otherwise each null or empty field becomes "-1" on its own, so an empty role name with level
     * "30" gives name "-1" and level "30".
     */
    private RoleInfo getRoleInfoInstance(GameInfo gameInfo) {
        RoleInfo roleInfo = new RoleInfo();
        if (gameInfo == null) {
            roleInfo.setRoleName(NO_VALUE);
            roleInfo.setRoleVIP(NO_VALUE);
            roleInfo.setRoleLevel(NO_VALUE);
            roleInfo.setServerID(NO_VALUE);
            roleInfo.setServerName(NO_VALUE);
            roleInfo.setRoleID(NO_VALUE);
            return roleInfo;
        }
        roleInfo.setRoleName(TextUtils.isEmpty(gameInfo.getRoleName()) ? NO_VALUE : gameInfo.getRoleName());
        roleInfo.setRoleVIP(TextUtils.isEmpty(gameInfo.getVipLevel()) ? NO_VALUE : gameInfo.getVipLevel());
        roleInfo.setRoleLevel(TextUtils.isEmpty(gameInfo.getRoleLevel()) ? NO_VALUE : gameInfo.getRoleLevel());
        roleInfo.setServerID(TextUtils.isEmpty(gameInfo.getZoneId()) ? NO_VALUE : gameInfo.getZoneId());
        roleInfo.setServerName(TextUtils.isEmpty(gameInfo.getZoneName()) ? NO_VALUE : gameInfo.getZoneName());
        roleInfo.setRoleID(TextUtils.isEmpty(gameInfo.getRoleId()) ? NO_VALUE : gameInfo.getRoleId());
        SDKLog.e("GameInfo_RoleInfo",gameInfo.toString()+"\n\n"+roleInfo.toString());
        return roleInfo;
    }


    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        SDKLog.e(TAG, "Method->onCreate ");
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        SDKLog.e(TAG, "Method->onStart ");
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        SDKLog.e(TAG, "Method->onResume ");
        // The float view is shown on resume only from INIT upward, so not before init and not
        // after a confirmed exit.
        if (atLeastState(INIT)) {
            GameSDKApi.getInstance(activity).showFloatView();
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        SDKLog.e(TAG, "Method->onPause ");
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        SDKLog.e(TAG, "Method->onStop ");
        // Mirrors onResume: the float view is removed only from INIT upward.
        if (atLeastState(INIT)) {
            GameSDKApi.getInstance(activity).removeFloatView();
        }
    }

    @Override
    public void onDestory(Activity activity) {
        super.onDestory(activity);
        SDKLog.e(TAG, "Method->onDestory ");
        if (atLeastState(INIT)) {
            // Style 0 is passed with null listeners and an empty RoleInfo, and curState is left as
            // it is.
            logoutStyle(0, activity, null, null, new RoleInfo());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKLog.e(TAG, "Method->onNewIntent ");
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        SDKLog.e(TAG, "Method->onRestart ");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKLog.e(TAG, "Method->onActivityResult ");
    }

    @Override
    public void showWinFloat(Activity activity) {
        super.showWinFloat(activity);
        SDKLog.e(TAG, "Method->showWinFloat ");
        // Unlike onResume, this calls the channel without checking the state. hideWinFloat does
        // the same.
        GameSDKApi.getInstance(activity).showFloatView();
    }

    @Override
    public void hideWinFloat(Activity activity) {
        super.hideWinFloat(activity);
        SDKLog.e(TAG, "Method->hideWinFloat ");
        GameSDKApi.getInstance(activity).removeFloatView();
    }

    @Override
    public boolean suportLogoutUI() {
        // Always true, whatever the state.
        return true;
    }

    @Override
    public void onBackKey(Activity activity, final OnKeyPress onKeyPress) {
        SDKLog.e(TAG,"Method->onBackKey: ");
        // Uses the same channel exit dialog as exit(), but a confirm only calls
        // onKeyPress.exitGame. curState is not changed and no role report is sent.
        GameSDKApi.showExitView(activity, new OnExitCallBack() {
            @Override
            public void exit(boolean isExit) {
                //退出游戏
                if (isExit) {
                    if (onKeyPress!=null){
                        onKeyPress.exitGame();
                    }
                }
            }
        });
    }

    /**
     * Source-only marker used on the int state parameters. It has no members and checks nothing by
     * itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface State {

    }

    @Override
    public String getPlatformId() {
        // "4" is sent as platformId both to account/getuid in token2token and to NetHandle.getuid
        // at login.
        return "4";
    }

    /**
     *
     * token2token  游戏出具应用token 找兑换平台 兑换到平台的token
     * @param appId  游戏分发ID
     * @param pid    平台ID
     * @param token    应用token
     * @param callBack   接口返回
     */
    void token2token(String appId, String pid, String token, final StringCallBack callBack){
        // These become the GET query parameters, which NetTextUtils.getRqstUrl combines with
        // BASE_URL plus account/getuid.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("appId", appId);
        hashMap.put("platformId",pid);
        hashMap.put("token",token);
        SDKLog.e("token2token","Method->getuid map toString "+hashMap.toString());
        String rqstUrl = NetTextUtils.getRqstUrl(Url.BASE_URL + "account/getuid", hashMap);
        SDKLog.e("token2token","Method->login->loginSuccess->getuid");
        YYHttp.Get(rqstUrl, new YYNetCallBack() {
            @Override
            public void onSucces(RResult rResult) {
                if (rResult!=null){
                    String data = rResult.getData();
                    SDKLog.e("token2token","Method->login->loginSuccess->getuid->onSucces  " + data);
                    // The raw data string is parsed by GetNewToken. isSuc decides between passing
                    // on the exchanged token and handing the raw data to onFail.
                    GetNewToken newToken = new GetNewToken(data);

                    if (newToken.isSuc()) {
                        String exchangedToken = newToken.getData().getToken();
                        // On success the callback receives a JSON string with code "0" and token
                        // set to the exchanged token.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("code","0");
                            jsonObject.put("token",exchangedToken);
                            if (callBack!=null){
                                callBack.onSuccess(jsonObject.toString());
                            }
                        } catch (JSONException e) {
                            // A JSONException is only printed, so in that case the callback gets
                            // neither onSuccess nor onFail.
                            e.printStackTrace();
                        }
                    }else {
                        if (callBack!=null){
                            callBack.onFail(data);
                        }
                    }
                }else {
                    if (callBack!=null){
                        // A null result is reported with the fixed text "rResult is null".
                        callBack.onFail("rResult is null");
                    }
                }
            }

            @Override
            public void onFail(RError rError) {

                SDKLog.e("token2token","Method->login->loginSuccess->getuid->onFail");
                if (callBack!=null){
                    // On a network failure the callback gets the message from RError.
                    callBack.onFail(rError.getMsg());
                }
            }
        });
    }


    private int currentState() {
        return curState;
    }
    private boolean atLeastState(@State int state) {
        // The comparison is numeric, so atLeastState(INIT) is true in INIT and LOGIN and false in
        // EXIT.
        return currentState() >= state;
    }

    private void moveState(@State int state) {
        // Overwrites the state with no checks, so any state can follow any other; logOut, for
        // example, goes from LOGIN back to INIT.
        this.curState = state;
    }
}
