// Stand-in for the release SDK's (com.dralato.release) platform base class, which YXFPlatform extends.
package com.dralato.release.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dralato.release.ICallback;
import com.dralato.release.inter.OnKeyPress;
import com.dralato.release.model.GameInfo;
import com.dralato.release.model.GamePayInfo;
import com.dralato.release.service.CreateRoleService;
import com.dralato.release.service.ExitService;
import com.dralato.release.service.InitService;
import com.dralato.release.service.LevelUpdateService;
import com.dralato.release.service.LogOutService;
import com.dralato.release.service.LoginService;
import com.dralato.release.service.OrderGenerateService;
import com.dralato.release.service.SetGameInfoService;

public abstract class BasePlatform {
    protected Activity mActivity;
    protected ICallback mCallback;

    public void onAppCreate(Application application) {
    }

    public void init(Activity activity, InitService.GameInitListener listener, ICallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    public abstract String getPlatformId();

    public abstract void login(Activity activity, LoginService.GameLoginListener listener);

    public abstract void showFloat(Activity activity);

    public abstract void logOut(Activity activity, LogOutService.GameLogoutListener listener, GameInfo gameInfo);

    public abstract void levelUpdate(Activity activity, GameInfo gameInfo, LevelUpdateService.LevelUpdateListener listener);

    public abstract void exit(Activity activity, ExitService.GameExitListener listener, GameInfo gameInfo);

    public abstract void pay(Activity activity, GamePayInfo payInfo, String orderId, GameInfo gameInfo, String extData,
                             OrderGenerateService.OrderGenerateListener listener);

    public abstract void createRole(Activity activity, GameInfo gameInfo, CreateRoleService.CreateRoleListener listener);

    public abstract void setGameInfo(Activity activity, GameInfo gameInfo, SetGameInfoService.SetGameInfoListener listener);

    public abstract boolean suportLogoutUI();

    public abstract void onBackKey(Activity activity, OnKeyPress onKeyPress);

    /** A platform's own splash; none by default. */
    public void showSplash(Activity activity) {
    }

    /** The extra functions (vip service, community, red point) the platform offers; none by default. */
    public boolean isSupportFunc(String func) {
        return false;
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestory(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void showWinFloat(Activity activity) {
    }

    public void hideWinFloat(Activity activity) {
    }
}
