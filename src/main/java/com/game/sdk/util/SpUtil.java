package com.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.bean.BuffInfo;

/**
 * Values kept in the "config" preferences of the game's activity (GameSDKApi.getAcontext()).
 */
public class SpUtil {
    /** The buff app's login record (BuffInfo JSON), saved by Util.checkAndUpdateBuffInfo. */
    static final String BUFF_INFO = "buff_info";
    /**
     * Key prefix; each phone number gets its own flag, "sub_account_tip_" followed by the number.
     */
    private static final String TIP_STATE = "sub_account_tip_";

    public static void readBuffInfoFromSp(SharedPreferences configSp) {
        String buffInfo = configSp.getString(BUFF_INFO, "");
        // With nothing saved, preLoadBuffInfo keeps whatever value it already had.
        if (buffInfo.isEmpty()) {
            return;
        }
        try {
            // A record that does not parse leaves preLoadBuffInfo unchanged and is only logged.
            SDKAppService.preLoadBuffInfo = BuffInfo.parse(buffInfo);
        } catch (Exception e) {
            LogUtil.getInstance("SpUtil").e("buff info: " + e.getMessage());
        }
    }

    /**
     * True once the sub-account tips were closed for this phone.
     */
    public static boolean getTipState(String phone) {
        return getConfig().getBoolean(TIP_STATE + phone, false);
    }

    public static void modifyTipState(boolean state, String phone) {
        getConfig().edit().putBoolean(TIP_STATE + phone, state).apply();
    }

    /**
     * The same "is_auto_login_5.3" value ("yes"/"no") that GameSDKApi and the web pages read.
     */
    public static void setAutoLogin(boolean autoLogin) {
        SDKAppService.isAutomatic = autoLogin;
        getConfig().edit().putString(Constants.ISAUTOLOGIN, autoLogin ? "yes" : "no").apply();
    }

    static SharedPreferences getConfig() {
        // Same file and mode as in Util.checkAndUpdateBuffInfo, so both read and write the same
        // buff_info.
        return GameSDKApi.getAcontext().getSharedPreferences(Constants.CONFIG, Context.MODE_PRIVATE);
    }
}
