/*
 * Callback whose exit method gets a boolean exit decision.
 */
package com.game.sdk.domain;

public interface OnExitCallBack {
    void exit(boolean isExit);
}
