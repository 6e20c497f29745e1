// Stand-in for QuickSDK's error collector: logs what the adapter reports.
package com.quicksdk.ex;

import android.util.Log;

public class ExCollector {
	public static void reportError(Throwable e, ExNode node) {
		Log.e("quicksdk.ExCollector", node + ": " + e, e);
	}
}
