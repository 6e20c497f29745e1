// Stand-in for QuickSDK's extend entry: no plugins are installed here, so a plugin call is only logged.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

public class Extend {
	private static final Extend instance = new Extend();

	public static Extend getInstance() {
		return instance;
	}

	public void callPlugin(Activity activity, int funcType, Object... infos) {
		Log.i("quicksdk.Extend", "callPlugin " + funcType + " " + java.util.Arrays.toString(infos));
	}
}
