package com.game.sdk.domain;

/**
 * The game's login listener, handed to GameSDKApi.showLogin.
 */
public interface OnLoginListener {
    void loginSuccess(LogincallBack logincallBack);

    /**
     * On failure this gets a code and a message instead of a LogincallBack.
     */
    void loginError(LoginErrorMsg errorMsg);
}
