// Stand-in for QuickSDK's callback of extend functions, handed in by the game.
package com.quicksdk;

public interface BaseCallBack {
	void onSuccess(Object... infos);
}
