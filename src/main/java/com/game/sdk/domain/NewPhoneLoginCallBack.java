/*
 * Receives one NewPhoneLoginBean through its single call method.
 */
package com.game.sdk.domain;

public interface NewPhoneLoginCallBack {
    void call(NewPhoneLoginBean bean);
}
