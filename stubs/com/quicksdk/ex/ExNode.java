// Stand-in for QuickSDK's error-report nodes: the step in which an adapter failed.
package com.quicksdk.ex;

public enum ExNode {
	INIT, LOGIN, LOGOUT, PAY, EXIT
}
