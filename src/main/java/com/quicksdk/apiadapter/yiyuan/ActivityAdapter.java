/*
 * Relays each activity lifecycle event and intent to the YYReleaseSDK singleton, logging it under
 * a channel tag first. onApplicationInit builds that tag from AppConfig and stores the context.
 * onCreate keeps the activity for onNewIntent and swaps in the application context. getResId reads
 * the static context, which onDestroy clears. One shared instance comes from a holder class.
 */
package com.quicksdk.apiadapter.yiyuan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;
import com.dralato.release.YYReleaseSDK;

public class ActivityAdapter implements IActivityAdapter{
    /**
     * Stays empty until onApplicationInit runs. Other adapters copy it when they are first
     * created, so they keep the empty string if created earlier.
     */
    public static String tag = "";
	private Activity mActivity;
	private static Context mContext;

	/**
	 * 按名称和类型查找当前包中的资源id
	 */
	public static int getResId(String resName, String resType) {
		// Needs mContext from onApplicationInit or onCreate and throws NullPointerException once
		// onDestroy has cleared it; returns 0 when no resource of that name and type exists.
		return mContext.getResources().getIdentifier(resName, resType, mContext.getPackageName());
	}

	@Override
	public void onApplicationInit(Context context) {
		mContext = context;
        // A channel name of abc gives the tag "channel.abc".
        tag = "channel." + AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
		Log.i(tag, "onApplicationInit");
	}

	@Override
	public void onCreate(Activity activity) {

        Log.i(tag, "onCreate");
		mActivity = activity;
		// The application context replaces the one from onApplicationInit, and getResId resolves
		// against its package.
		mContext = activity.getApplicationContext();
		YYReleaseSDK.getInstance().onCreate(activity);
	}

	@Override
	public void onStart(Activity activity) {
        Log.i(tag, "onStart");
		YYReleaseSDK.getInstance().onSdkStart(activity);
	}

	@Override
	public void onResume(Activity activity) {
        Log.i(tag, "onResume");
		YYReleaseSDK.getInstance().onSdkResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
        Log.i(tag, "onPause");
		YYReleaseSDK.getInstance().onSdkPause(activity);
	}

	@Override
	public void onStop(Activity activity) {
        Log.i(tag, "onStop");
		YYReleaseSDK.getInstance().onSdkStop(activity);
	}

	@Override
	public void onRestart(Activity activity) {
        Log.i(tag, "onRestart");
		YYReleaseSDK.getInstance().onRestart(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
        Log.i(tag, "onDestroy");
		// Cleared before the SDK destroy call, so getResId fails from here until the next onCreate.
		mContext = null;
		YYReleaseSDK.getInstance().onSdkDestory(activity);
	}

	@Override
	public void onNewIntent(Intent intent) {
        Log.i(tag, "onNewIntent");
		// Uses the activity saved by the latest onCreate, not a parameter, so it is null before
		// any onCreate.
		YYReleaseSDK.getInstance().onNewIntent(intent, mActivity);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
								 int resultCode, Intent data) {

        Log.i(tag, "onActivityResult");

		YYReleaseSDK.getInstance().onActivityResult(requestCode, resultCode, data, activity);
	}

	public static ActivityAdapter getInstance() {
		return AdapterHolder.adapter;
	}

	/**
	 * The holder class is loaded on the first getInstance call, which creates the single instance
	 * then.
	 */
	private static class AdapterHolder {
		private static ActivityAdapter adapter = new ActivityAdapter();
	}

}
