/*
 * Receives the pay page's PayResult, with codes as PayResult lists.
 */
package com.game.sdk.domain;

public interface OnPayStatusChanged {
    void onPayStatusChanged(PayResult result);
}
