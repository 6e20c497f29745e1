// Stand-in for QuickSDK's splash activity, which a game's launcher extends; the game goes on in onSplashStop.
package com.quicksdk;

import android.app.Activity;

public abstract class QuickSdkSplashActivity extends Activity {
	public void startSplash() {
		onSplashStop();
	}

	public abstract void onSplashStop();
}
