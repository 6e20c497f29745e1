package com.game.sdk.domain;

/**
 * Hooks of the phone login screen for the SMS and voice verification codes.
 */
public interface SendVerifyListener {
    void clickSms();

    void clickVoice();

    /**
     * Called after the voice code was sent, to start the 60 s lock.
     */
    void taskVoice();

    void yesVoice();
}
