package com.game.sdk;

import com.game.sdk.bean.BuffInfo;
import com.game.sdk.domain.BuffPhoneRes;
import com.game.sdk.domain.DeviceMsg;
import com.game.sdk.domain.GameUserInfo;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.YxfUserInfo;

/**
 * The SDK's shared state: ids and device data from init, the logged-in session, and values the
 * server hands out.
 */
public class SDKAppService {
    public static String appid;
    public static String gameid;
    public static String agentid;
    public static String oaid;
    public static String fanChannel;
    public static String appUserId;

    /** Set by GameSDKApplication.init; GameSDKApi refuses login without it. */
    public static boolean applicationCheck = false;

    /**
     * isLogin, buffLogin and sBuffData are all reset together by clean.
     */
    public static boolean isLogin = false;
    public static boolean isAutomatic = false;
    public static boolean buffLogin = false;
    public static long lastLoginTime;

    public static int screenWidth;
    public static int screenHeight;

    public static DeviceMsg dm;
    public static GameUserInfo gameUserInfo;
    public static YxfUserInfo yxfUserInfo;
    public static LogincallBack logincallBack;

    public static int popupStatus;
    public static int closeStatus;

    /** Seconds between online reports; 0 until the init answer or the first report sets it. */
    public static int onlineTime;
    /** Fallback APK address for the update download; "" means none. */
    public static String downUrlLocation = "";

    /**
     * The two preloaded buff values survive clean; only sBuffData is cleared there.
     */
    public static BuffInfo preLoadBuffInfo;
    public static BuffPhoneRes preLoadBuffToken;
    public static BuffPhoneRes sBuffData;

    public static String payParams;
    /**
     * Read when ClickPopupTask runs in the background and not cleared by clean.
     */
    public static int popup_id;
    public static int redNoticesCount;

    /**
     * The click counters are not reset by clean, so they carry over across a logout.
     */
    public static int click_packages;
    public static int click_pay;
    public static int click_floatball;
    public static int click_account;
    public static int click_message;
    public static int click_strategy;
    public static int click_service;

    /**
     * Ends the logged-in session; ids, device data and init values stay for the next login.
     */
    public static void clean() {
        isLogin = false;
        buffLogin = false;
        sBuffData = null;
        yxfUserInfo = null;
        gameUserInfo = null;
        logincallBack = null;
        payParams = null;
        // Unlike the click counters, this starts again from zero after every clean.
        redNoticesCount = 0;
    }
}
