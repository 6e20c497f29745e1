// Stand-in for QuickSDK's logout result notifier, set by the game.
package com.quicksdk.notifier;

public interface LogoutNotifier {
	void onSuccess();

	void onFailed(String message, String trace);
}
