/*
 * Runs the adapter once against a local server, step by step: register an account, grant
 * permissions, then init, login, role report, an extend call, pay, logout and exit. After each
 * step await polls heard until that notifier has spoken, or fails after 20 seconds.
 * startNextActivity creates the screens the SDK asked for, since Robolectric only records started
 * intents. settle advances the main looper and also lets real time pass, so network threads get
 * their answers back to it.
 */
package com.quicksdk.apiadapter.yiyuan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dralato.release.platform.NetHandle;
import com.dralato.release.util.SDKUtils;
import com.game.sdk.ui.weight.IX;
import com.quicksdk.BaseCallBack;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.utility.AppConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays QuickSDK's part for the channel adapter: loads AdapterFactory by name, as QuickSDK does, calls it in the host's
 * order and prints what each notifier receives. A user logs in on the SDK's screen and leaves the pay page unpaid.
 * In a QuickSDK build the channel's ChannelApplication is the app's Application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChannelApplication.class)
public class QuickHostExample {

	/**
	 * Lines from every notifier, in arrival order; await searches them and failures print them.
	 */
	private final List<String> heard = new ArrayList<String>();
	/**
	 * The game's activity; id() resolves view names against its package.
	 */
	private Activity game;

	@Test
	public void hostOrder() throws Exception {
		StandInServer server = StandInServer.ensureStarted();
		// The account that logInOnSdkScreen types in later.
		server.register("quickuser", "quick123");
		setNotifiers();
		Application app = RuntimeEnvironment.getApplication();
		// Every permission the manifest asks for is granted up front, so no permission prompt
		// stops the flow.
		String[] wanted = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions;
		shadowOf(app).grantPermissions(wanted);

		// The channel name is set before the factory is loaded.
		AppConfig.getInstance().addConfigValue("quicksdk_channel_name", "yiyuan");
		// Loaded by class name only, so the test reaches the adapter the same way QuickSDK does.
		IAdapterFactory factory = (IAdapterFactory) Class
				.forName("com.quicksdk.apiadapter.yiyuan.AdapterFactory").newInstance();
		// Application init first, then create, start and resume on the game activity, the order
		// Android calls them.
		factory.adtActivity().onApplicationInit(app);
		game = Robolectric.buildActivity(Activity.class).setup().get();
		factory.adtActivity().onCreate(game);
		factory.adtActivity().onStart(game);
		factory.adtActivity().onResume(game);

		factory.adtSdk().init(game);
		await("InitNotifier");
		// Printed for the reader; nothing asserts it.
		System.out.println("channel_oaid = " + AppConfig.getInstance().getConfigValue("channel_oaid"));

		factory.adtUser().login(game);
		// login() only starts the SDK's login screen; the helper plays the user on it.
		logInOnSdkScreen("quickuser", "quick123");
		await("LoginNotifier");

		GameRoleInfo role = new GameRoleInfo();
		role.setGameRoleID("r1");
		role.setGameRoleName("hero");
		role.setGameRoleLevel("1");
		role.setServerID("1");
		role.setServerName("s1");
		// The role is reported twice, with true and then false as the flag. No notifier answers a
		// report, so settle waits for its network calls instead of await.
		factory.adtUser().setGameRoleInfo(game, role, true);
		factory.adtUser().setGameRoleInfo(game, role, false);
		settle(3000);

		factory.adtExtend().callFunctionWithParamsCallBack(game, 105, new BaseCallBack() {
			@Override
			public void onSuccess(Object... infos) {
				hear("BaseCallBack(105).onSuccess " + infos[0]);
			}
		});

		OrderInfo order = new OrderInfo();
		// The timestamp makes the order id new on every run.
		order.setCpOrderID("cp" + System.currentTimeMillis());
		order.setGoodsID("g1");
		order.setGoodsName("60 gems");
		order.setCount(60);
		order.setAmount(6);
		order.setExtrasParams("ext");
		// The QuickSDK order id is the cp order id with a "q" prefix.
		String quickOrderId = "q" + order.getCpOrderID();
		// QuickSDK's server hands the channel's order sign and notify url in the cpOrderID field.
		String sign = NetHandle.sign(SDKUtils.getAppId(game), UserAdapter.getInstance().getUserInfo(game).getUID(),
				quickOrderId, "r1", "1", "600", "YOUR_APP_KEY");
		// The sign is made over "600", which is order.setAmount(6) in fen; it goes with an empty
		// notifyUrl as JSON in the cpOrderID argument.
		String channelOrder = new JSONObject().put("sign", sign).put("notifyUrl", "").toString();
		factory.adtPay().pay(game, quickOrderId, channelOrder, order, role);
		// The pay page (billing) is not rebuilt: the page's script reports that the user cancelled.
		Activity payPage = startNextActivity(20000);
		// The first WebView in the pay page's view tree; its "ix" interface is the bridge the
		// page's script calls.
		WebView page = findWebView(payPage.getWindow().getDecorView());
		((IX) shadowOf(page).getJavascriptInterface("ix")).onPayStatusChange(quickOrderId, "2");
		// Status "2" passed to the bridge has to arrive as a PayNotifier line.
		await("PayNotifier");

		factory.adtUser().logout(game);
		await("LogoutNotifier");
		factory.adtSdk().exit(game);
		settle(2000);
		// exit shows a dialog; clicking "yes" is what brings the ExitNotifier answer.
		ShadowDialog.getLatestDialog().findViewById(id("yes")).performClick();
		await("ExitNotifier");
		System.out.println("heard: " + heard);
	}

	/**
	 * Registered before init, so every callback lands in heard through hear.
	 */
	private void setNotifiers() {
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			public void onSuccess() {
				hear("InitNotifier.onSuccess");
			}

			public void onFailed(String message, String trace) {
				hear("InitNotifier.onFailed " + message);
			}
		}).setLoginNotifier(new LoginNotifier() {
			public void onSuccess(UserInfo userInfo) {
				hear("LoginNotifier.onSuccess " + userInfo);
			}

			public void onFailed(String message, String trace) {
				hear("LoginNotifier.onFailed " + message + " " + trace);
			}

			public void onCancel() {
				hear("LoginNotifier.onCancel");
			}
		}).setLogoutNotifier(new LogoutNotifier() {
			public void onSuccess() {
				hear("LogoutNotifier.onSuccess");
			}

			public void onFailed(String message, String trace) {
				hear("LogoutNotifier.onFailed " + message);
			}
		}).setPayNotifier(new PayNotifier() {
			public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
				hear("PayNotifier.onSuccess " + sdkOrderID + " " + cpOrderID + " " + extrasParams);
			}

			public void onFailed(String cpOrderID, String message, String trace) {
				hear("PayNotifier.onFailed " + cpOrderID + " " + message);
			}

			public void onCancel(String cpOrderID) {
				hear("PayNotifier.onCancel " + cpOrderID);
			}
		}).setExitNotifier(new ExitNotifier() {
			public void onSuccess() {
				hear("ExitNotifier.onSuccess");
			}

			public void onFailed(String message, String trace) {
				hear("ExitNotifier.onFailed " + message);
			}
		});
	}

	/**
	 * Prints each line as it arrives and keeps it for await.
	 */
	private void hear(String what) {
		System.out.println("[QuickSDK] " + what);
		heard.add(what);
	}

	/** The user's part: the password page of the SDK's login screen. */
	private void logInOnSdkScreen(String user, String password) throws Exception {
		// The login screen is a FragmentActivity because its pages are support fragments.
		FragmentActivity login = (FragmentActivity) startNextActivity(20000);
		// This top-bar tab opens the password page; settle lets the fragment be attached before it
		// is searched.
		login.findViewById(login.getResources().getIdentifier("login_topbar_ll2", "id", login.getPackageName()))
				.performClick();
		settle(200);
		for (Fragment f : login.getSupportFragmentManager().getFragments()) {
			// Matched by simple class name, so the page class itself is not needed here.
			if (f.getClass().getSimpleName().equals("LoginPwdFragment")) {
				View page = f.getView();
				((EditText) page.findViewById(id("et_account"))).setText(user);
				((EditText) page.findViewById(id("et_pwd"))).setText(password);
				((CheckBox) page.findViewById(id("a_sdk_protocol_check_box"))).setChecked(true);
				// Clicked only after the protocol box is checked.
				page.findViewById(id("btn_login")).performClick();
			}
		}
	}

	/**
	 * Depth first, in child order; returns the first WebView found, or null when the tree has
	 * none. The instanceof check in the loop stops it at leaf views.
	 */
	private static WebView findWebView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = findWebView(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private int id(String name) {
		// Also used for views in the SDK's screens, which resolve against the same package name.
		return game.getResources().getIdentifier(name, "id", game.getPackageName());
	}

	/** Android's part: starts the activity that the code asked for last. */
	private Activity startNextActivity(long millis) throws Exception {
		// getNextStartedActivity takes the next recorded intent off the queue. It is polled, with
		// settle between polls, until one arrives or the time runs out.
		long end = System.currentTimeMillis() + millis;
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null
				&& System.currentTimeMillis() < end) {
			settle(50);
		}
		if (intent == null) {
			throw new AssertionError("no activity started; heard " + heard);
		}
		// The class named in the intent is created with that intent and brought to resumed by
		// setup.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the adapter's answer to reach the named notifier. */
	private void await(String notifier) throws Exception {
		// A line counts if it starts with the notifier's name, so an earlier answer from the same
		// notifier also ends the wait.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			for (String h : heard) {
				if (h.startsWith(notifier)) {
					return;
				}
			}
			settle(50);
		}
		throw new AssertionError(notifier + " heard nothing; heard " + heard);
	}

	/** Runs the main looper, its clock included, while the network tasks answer. */
	private static void settle(long millis) throws Exception {
		// The do-while runs at least once, even for a tiny wait. Each round moves the looper clock
		// 50 ms and sleeps 20 ms of real time, so settle(200) gives about ten rounds and advances
		// the looper clock by about 500 ms.
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
	}
}
