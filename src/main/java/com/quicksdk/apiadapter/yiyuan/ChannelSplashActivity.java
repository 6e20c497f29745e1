/*
 * Shows the SDK splash screen, then after a 500 ms delay fires the static finish listener and
 * closes itself.
 */
package com.quicksdk.apiadapter.yiyuan;

import android.os.Bundle;
import android.os.Handler;

import com.dralato.release.YYSplashActivity;

/**
 * 渠道闪屏页，显示500毫秒后通知监听者并关闭
 */
public class ChannelSplashActivity extends YYSplashActivity {

	private Handler mHandler = new Handler();

	private static ChannelSplashFinishListener sListener;

	public static void setChannelSplashFinishListener(ChannelSplashFinishListener lis) {
		sListener = lis;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The listener is cleared after firing, so it runs once per registration. With
				// none set, the page just closes.
				if(sListener != null) {
					sListener.splashFinish();
					sListener = null;
				}
				finish();
			}
		}, 500);
	}

	public interface ChannelSplashFinishListener {
		/**渠道闪屏结束的时候回调*/
		void splashFinish();
	}
}
