// Stand-in for QuickSDK's channel adapter of extend functions.
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.BaseCallBack;

public interface IExtendAdapter {
	String callFunction(Activity activity, int funcType);

	boolean isFunctionSupported(int funcType);

	void callFunctionWithParams(Activity activity, int funcType, Object... infos);

	void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callBack, Object... infos);
}
