/*
 * Receives one NewLoginBean through its single call method.
 */
package com.game.sdk.domain;

public interface NewLoginCallBack {
    void call(NewLoginBean bean);
}
