package com.dralato.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dralato.release.model.GameInfo;
import com.dralato.release.model.GamePayInfo;
import com.dralato.release.model.UserInfoModel;
import com.dralato.release.service.InitService;
import com.game.sdk.GameSDKApi;
import com.game.sdk.domain.LoginErrorMsg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game's calls through YYReleaseSDK into YXFPlatform, and the platform's results back to ICallback. */
@RunWith(RobolectricTestRunner.class)
public class YYReleaseSDKRoutingTest {
    private final List<String> got = new ArrayList<String>();
    private final ICallback callback = new ICallback() {
        public void initSuccess() { got.add("init"); }
        public void onError(int type, String message) { got.add(type + ":" + message); }
        public void loginSuccess(UserInfoModel model) { got.add("login"); }
        public void logoutSuccess() { got.add("logout"); }
        public void paySuccess(String orderId) { got.add("pay"); }
        public void setGameInfoSuccess(String loginTime) { got.add("enter"); }
        public void exitSuccess() { got.add("exit"); }
        public void createRoleSuccess() { got.add("role"); }
    };
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        InitService.mUserInfoModel = null;
        YYReleaseSDK.getInstance().sdkInit(activity, callback);
    }

    @Test
    public void platformLoginFailureIsALoginError() {
        YYReleaseSDK.getInstance().sdkLogin(activity, callback);
        // what the SDK's login screen reports when the player backs out
        GameSDKApi.sLoginListener.loginError(new LoginErrorMsg(10011, "取消登陆"));
        assertEquals(Arrays.asList("init", "2:10011-取消登陆"), got);
    }

    @Test
    public void payOfPartYuanIsRefusedBeforeAnyRequest() {
        InitService.mUserInfoModel = new UserInfoModel();
        GameSDKApi.setOnPayStatusChanged(null);
        GamePayInfo pay = new GamePayInfo();
        pay.setMoney("650");
        pay.setCpOrderId("jh_1");
        YYReleaseSDK.getInstance().doPay(activity, new GameInfo(), pay, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("init", "3:不支持小数金额", "8:PAY_JUST_FINISHED"), got);
        assertNull(GameSDKApi.sOnPayStatusChanged);
    }
}
