/*
 * Initializes the channel SDK, runs its exit flow and turns its callbacks into QuickSDK init and
 * exit notifications. init creates one MICallback bound to the activity and passes it to the
 * channel SDK. The user and pay adapters fetch that same callback through getiCallback, so it is
 * null until init has run. The callback forwards login, logout and pay events to UserAdapter and
 * PayAdapter. The single GameInfo held here is filled by those adapters and sent on exit and
 * logout.
 */
package com.quicksdk.apiadapter.yiyuan;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.dralato.release.ICallback;
import com.dralato.release.YYReleaseSDK;
import com.dralato.release.model.GameInfo;
import com.dralato.release.model.UserInfoModel;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {

	/**
	 * Created by channelInit; shared with UserAdapter and PayAdapter for every channel call.
	 */
	private MICallback iCallback;
	/**
	 * Never changed here, so isShowExitDialog always reports true.
	 */
	private boolean channelHasExitDialog = true;
	private static String tag = ActivityAdapter.tag;
	/**
	 * One instance for the app's lifetime, mutated in place by role reports and pay.
	 */
	private GameInfo gameInfo = new GameInfo();

	public GameInfo getGameInfo() {
		return gameInfo;
	}

	public MICallback getiCallback() {
		return iCallback;
	}

	/**
	 * Replaces any earlier callback; later channel calls take whichever callback is current.
	 */
	public void channelInit(final Activity context) {
		iCallback = new MICallback(context);
		YYReleaseSDK.getInstance().sdkInit(context, iCallback);
	}

	@Override
	public void init(final Activity activity) {
		Log.d(tag, "init");
		try {
			channelInit(activity);
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.INIT);
			initFailed(e);
		}
	}

	@Override
	public void checkUpdate(Activity activity) {
	}

	@Override
	public void exit(Activity activity) {
		// 退出游戏
		Log.d(tag, "exit");
		try {
			// Sends the shared GameInfo as last filled; success returns through the callback's
			// exitSuccess.
			YYReleaseSDK.getInstance().onSdkExit(activity, gameInfo,iCallback);
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.EXIT);
			exitFailed(e);
		}
	}

	@Override
	public boolean isShowExitDialog() {
		// 渠道是否有退出弹窗
		return channelHasExitDialog;
	}

	@Override
	public String getSdkSubVersion() {
		return "18";
	}

	@Override
	public String getChannelSdkVersion() {
		// 渠道SDK版本
		return "1.6.0";
	}

	public void initSuccessed() {
		// 初始化成功
		Log.d(tag, "init successed");
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier().onSuccess();
		}
	}

	public void initFailed(Throwable e) {
		// 初始化失败
		Log.e(tag, "init failed");
		printThrowableInfo(e);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier()
					.onFailed(e.getMessage(), "");
		}
	}

	public void initFailed(String content) {
		// 初始化失败
		Log.e(tag, "init failed:" + content);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier()
					.onFailed(content == null ? "" : content, "");
		}
	}

	public void exitSuccessed() {
		// 退出成功
		Log.d(tag, "exit successed");
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onSuccess();
		}
	}

	public void exitFailed(Throwable e) {
		// 退出失败
		Log.e(tag, "exit failed");
		printThrowableInfo(e);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onFailed(e.getMessage(), "");
		}
	}

	public void exitFailed(String content) {
		// 退出失败
		Log.e(tag, "exit failed :" + content);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onFailed(content == null ? "": content, "");
		}
	}

	/**
	 * Prints the stack trace into a StringWriter first so the whole trace is logged as one entry
	 * between the two markers.
	 */
	public static void printThrowableInfo(Throwable e) {
		Log.e(tag, "====printThrowableInfo begin====");
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		e.printStackTrace(printWriter);
		Log.e(tag, writer.toString());
		Log.e(tag, "====printThrowableInfo end====");
	}

	/**
	 * Lazy holder: the instance is built on the first getInstance call.
	 */
	private static class AdapterHolder {
		private static SdkAdapter adapter = new SdkAdapter();
	}

	public static SdkAdapter getInstance() {
		return AdapterHolder.adapter;
	}

	/**
	 * Receives channel SDK events for the activity given at init and routes them to the adapters.
	 */
	class MICallback implements ICallback {

		final Activity activity;
		public MICallback(Activity act) {
			activity = act;
		}

		@Override
		public void createRoleSuccess() {
			Log.d(tag,"createRoleSuccess");
		}

		@Override
		public void exitSuccess() {
			exitSuccessed();
		}

		@Override
		public void initSuccess() {
			// Init success reaches the notifier before the activity is passed to
			// MiitHelperUtil.getOaid.
			initSuccessed();
			MiitHelperUtil.getOaid(activity);
		}

		@Override
		public void loginSuccess(final UserInfoModel userModel) {
			// Name falls back to the uid when the user name is empty; the token joins three
			// session fields, e.g. sessionId s1, appId 7, pid 2 give "sessionId=s1&appId=7&pid=2".
			// This runs on the delivering thread, unlike the error and pay callbacks.
			final String uid = userModel.id;
				String name = TextUtils.isEmpty(userModel.userName) ? uid
						: userModel.userName;
				String token = new StringBuffer().append("sessionId=")
						.append(userModel.sessionId).append("&appId=")
						.append(userModel.appId).append("&pid=")
						.append(userModel.pid).toString();
				Log.d(tag, "loginSuccess arg0======" + userModel.toString());
				UserAdapter.getInstance().loginSuccessed(activity, uid, name, token);
		}

		@Override
		public void logoutSuccess() {
			UserAdapter.getInstance().logoutSuccessed();
		}

		@Override
		public void onError(final int type, final String message) {
			Log.d(tag, "onError  type==" + type + "message==" + message);
			// Notifiers are called on the UI thread; type 1 means init failure, type 3 a pay
			// result, and any other type is only logged.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					switch (type) {
						case 1:
							initFailed("初始化失败:" + message);
							break;
						case 3:
							// message must not be null here; "PAY_CANCEL" is reported as a cancel,
							// any other text as a failure.
							if(message.equals("PAY_CANCEL")){
								PayAdapter.getInstance().payCanceled();
							}else{
								PayAdapter.getInstance().payFailed("支付失败:" + message);
							}
							break;
						default:
							break;
					}
				}
			});
		}



		@Override
		public void paySuccess(String orderId) {
			// The orderId argument is not used; PayAdapter reports the order it saved in pay.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PayAdapter.getInstance().paySuccessed();
				}
			});
		}

		@Override
		public void setGameInfoSuccess(String loginTime) {
			Log.d(tag, "setGameInfoSuccess msg===" + loginTime);
		}
	}
}
