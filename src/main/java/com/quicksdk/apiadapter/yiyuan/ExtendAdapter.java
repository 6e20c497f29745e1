/*
 * Handles extension function codes: 120 opens the channel splash ahead of the QuickSDK splash, and
 * 105 reports real-name data. That data comes from the adult flag and age given to the setters. It
 * is built into a JSON object for an optional callback, then written onto the current user info
 * and sent to Extend.callPlugin. For 105 nothing happens while no user info is available.
 */
package com.quicksdk.apiadapter.yiyuan;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.apiadapter.IExtendAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendAdapter implements IExtendAdapter {
	/**
	 * Copies ActivityAdapter.tag when this singleton is created, so it is empty if that happens
	 * before onApplicationInit.
	 */
	private String tag = ActivityAdapter.tag;

	/**
	 * These stay 0 and false until setAgeChannel and setAdultChannel run, so until then real-name
	 * data reports an unverified user of age 0.
	 */
	private int ageChannel;
	private boolean adultChannel;

	public void setAdultChannel(boolean adult) {
		adultChannel = adult;
		Log.d(tag, "adultChannel=======" + adult);
	}
	public void setAgeChannel(int age) {
		ageChannel = age;
		Log.d(tag, "ageChannel=======" + age);
	}
	@Override
	public String callFunction(Activity activity, int funcType) {
		Log.d(tag, "callFunction&&&&&&&&&&&&&&&&you use funcType===" + funcType);

		if(funcType == 120) {
			// Throws ClassCastException unless the caller is a QuickSdkSplashActivity.
			startChannelSplash((QuickSdkSplashActivity)activity);
		} else if(funcType == 105) {
			getVerifiedInfo(activity,null);
		}
		return "";
	}

	/**渠道闪屏*/
	private void startChannelSplash(final QuickSdkSplashActivity activity) {
		Log.d(tag, "startChannelSplash");
		ChannelSplashActivity.ChannelSplashFinishListener lis = new ChannelSplashActivity.ChannelSplashFinishListener() {

			@Override
			public void splashFinish() {
				activity.startSplash();
			}
		};
		// The listener is registered before the activity starts, so it is in place when the
		// splash's delayed task runs; it then moves on to the QuickSDK splash.
		ChannelSplashActivity.setChannelSplashFinishListener(lis);
		Intent intent = new Intent(activity, ChannelSplashActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public boolean isFunctionSupported(int funcType) {
		// Only 105 is reported as supported; every other code, 120 included, returns false.
		if(funcType == 120) {
			return false;
		}else if(funcType == 105){
			return true;
		}
		return false;
	}

	public static ExtendAdapter getInstance() {
		return AdapterHolder.adapter;
	}

	/** 实名注册开关*/
	private static final boolean REAL_NAME_REGISTER = true;
	private void getVerifiedInfo(Activity activity,BaseCallBack callBack){
		Log.d(tag, "UserAdapter.getInstance().getUserInfo(activity)========="+UserAdapter.getInstance().getUserInfo(activity));

		if (UserAdapter.getInstance().getUserInfo(activity) != null) {
			JSONObject jsonObject = new JSONObject();

            boolean adult = adultChannel;  //true代表该用户已实名认证
            boolean resumeGame = true;
            String other = "";  //设置实名认证要获取的其他字段
            int age = ageChannel;
            try {
                jsonObject.put("uid", UserAdapter.getInstance().getUserInfo(activity).getUID());  //QuickSDK的uid
                jsonObject.put("age", age);                  //实名认证的年龄
                jsonObject.put("realName", adult);              //实名认证布尔值
                jsonObject.put("resumeGame", resumeGame);
                jsonObject.put("other", other);                 //实名认证要获取的其他字段
            } catch (JSONException e) {
            }

					Log.d(tag,jsonObject.toString());
			// The callback gets the JSON before the user info fields below change. Calls through
			// callFunction and callFunctionWithParams pass no callback.
			if (callBack != null) {
				callBack.onSuccess(jsonObject);
			}
            UserAdapter.getInstance().getUserInfo(activity).setRealName(adult ? "1" : "0");  //代表实名状态
            // Age maps to an adult marker: 20 gives "18", while 17 or the default 0 gives "0".
            UserAdapter.getInstance().getUserInfo(activity).setAge(age >= 18 ? "18" : "0");        //代表是否成年 ， 小于18岁的填为0，成年用户填18
            Extend.getInstance().callPlugin(activity, 10086, UserAdapter.getInstance().getUserInfo(activity));
		}
	}


	@Override
	public void callFunctionWithParams(final Activity activity, int funcType,
			Object... infos) {
		Log.d(tag, "callFunctionWithParams&&&&&&&&&&&&&&&&you use funcType===" + funcType);

		if(funcType == 105) {
			getVerifiedInfo(activity,null);
		}

	}

	@Override
	public void callFunctionWithParamsCallBack(final Activity activity, int funcType,
			BaseCallBack callBack, Object... infos) {
		Log.d(tag, "callFunctionWithParamsCallBack&&&&&&&&&&&&&&&&you use funcType===" + funcType);
		if(funcType == 105) {
			getVerifiedInfo(activity,callBack);
		}
	}

	private static class AdapterHolder {
		private static ExtendAdapter adapter = new ExtendAdapter();
	}
}
