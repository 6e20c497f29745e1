/*
 * Checks the channel adapter's rules without a live server: which release SDK results reach which
 * QuickSDK notifier, how a yuan amount is turned into fen, resource id lookup after an activity is
 * re-created, and the role cache's defaults. setUp registers notifiers that each append a short
 * line to heard. Each test then compares those lines, in arrival order, with the ones it expects.
 */
package com.quicksdk.apiadapter.yiyuan;

import android.app.Activity;

import com.dralato.release.model.UserInfoModel;
import com.dralato.release.service.InitService;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.PayNotifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class QuickAdapterRulesTest {
	/**
	 * A new list for each test, since JUnit makes a new instance of the class for every test
	 * method.
	 */
	private final List<String> heard = new ArrayList<String>();
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Each setter returns the QuickSDK instance, so the three registrations chain.
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			public void onSuccess() {
				heard.add("init ok");
			}

			public void onFailed(String message, String trace) {
				heard.add("init failed " + message);
			}
		}).setLoginNotifier(new LoginNotifier() {
			public void onSuccess(UserInfo userInfo) {
				heard.add("login ok");
			}

			public void onFailed(String message, String trace) {
				heard.add("login failed " + message);
			}

			public void onCancel() {
				heard.add("login cancel");
			}
		}).setPayNotifier(new PayNotifier() {
			public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
				heard.add("pay ok " + sdkOrderID + " " + cpOrderID + " " + extrasParams);
			}

			public void onFailed(String cpOrderID, String message, String trace) {
				heard.add("pay failed " + cpOrderID + " " + message);
			}

			public void onCancel(String cpOrderID) {
				heard.add("pay cancel " + cpOrderID);
			}
		});
	}

	private OrderInfo order(double yuan) {
		OrderInfo order = new OrderInfo();
		order.setCpOrderID("cp1");
		order.setAmount(yuan);
		order.setCount(1);
		return order;
	}

	@Test
	public void releaseErrorsReachOnlyInitAndPayNotifiers() {
		// A pay without a role fails at once; the order stays for the results that follow.
		PayAdapter.getInstance().pay(activity, "q1", "", order(6), null);
		// MICallback is an inner class, so it is created through the adapter instance.
		SdkAdapter.MICallback callback = SdkAdapter.getInstance().new MICallback(activity);
		// By the expected list, only type 1, the two type 3 results and paySuccess add lines:
		// types 2, 4 and 8 reach no notifier, and type 3 splits on its message into cancel and
		// failure.
		callback.onError(1, "x");
		callback.onError(2, "x");
		callback.onError(3, "PAY_CANCEL");
		callback.onError(3, "PAY_FAIL");
		callback.onError(4, "x");
		callback.onError(8, "PAY_JUST_FINISHED");
		// Reported with the QuickSDK order id q1 and cp1 from the remembered order; the extras
		// print as null because order() sets none.
		callback.paySuccess("release1");
		// Only the prefix of the first failure is fixed, so it is checked and removed before
		// comparing the rest.
		assertEquals(true, heard.remove(0).startsWith("pay failed cp1 "));
		assertEquals(Arrays.asList("init failed 初始化失败:x", "pay cancel cp1",
				"pay failed cp1 支付失败:PAY_FAIL", "pay ok q1 cp1 null"), heard);
	}

	@Test
	public void payHandsWholeFenToReleaseSdk() {
		SdkAdapter.getInstance().init(activity);
		InitService.mUserInfoModel = new UserInfoModel(); // a release user is logged in
		// Drops the init line so only pay lines are compared.
		heard.clear();
		// 6 yuan goes on as 600 fen; 6.5 yuan as 650 fen, which the release platform refuses as a fraction of a yuan.
		PayAdapter.getInstance().pay(activity, "q2", "", order(6), new GameRoleInfo());
		// 6 yuan is 600 fen and goes on without a line; 6.5 yuan is 650 fen, not a whole number of
		// yuan, so only it is refused.
		PayAdapter.getInstance().pay(activity, "q3", "", order(6.5), new GameRoleInfo());
		InitService.mUserInfoModel = null;
		assertEquals(Arrays.asList("pay failed cp1 支付失败:不支持小数金额"), heard);
	}

	@Test
	public void resourceIdsAreFoundAgainWhenTheActivityIsRecreated() {
		ActivityAdapter.getInstance().onApplicationInit(activity.getApplication());
		ActivityAdapter.getInstance().onDestroy(activity);
		// Destroying and creating again must leave getResId able to find the layout id.
		ActivityAdapter.getInstance().onCreate(activity);
		assertNotEquals(0, ActivityAdapter.getResId("t_t_t", "layout"));
	}

	@Test
	public void roleCacheGivesDefaultsForEmptyFields() {
		GameRoleInfo role = new GameRoleInfo();
		role.setGameRoleName("hero");
		role.setServerID("7");
		role.setGameRoleLevel("");
		// Fields left empty or unset come back as "0" for level, vip level and balance, and as ""
		// for server name and party name.
		CheckGameRoleInfo.setGameRoleInfo(role);
		assertEquals(Arrays.asList("hero", "7", "0", "0", "", "0", ""),
				Arrays.asList(CheckGameRoleInfo.getGameRoleName(), CheckGameRoleInfo.getServerID(),
						CheckGameRoleInfo.getGameRoleLevel(), CheckGameRoleInfo.getVipLevel(),
						CheckGameRoleInfo.getServerName(), CheckGameRoleInfo.getGameBalance(),
						CheckGameRoleInfo.getPartyName()));
		CheckGameRoleInfo.setGameRoleInfo(null);
		// A null role clears the cache, so server id falls back to "0".
		assertEquals("0", CheckGameRoleInfo.getServerID());
	}
}
