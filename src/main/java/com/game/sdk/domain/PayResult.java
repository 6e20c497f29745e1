/*
 * Holds a pay outcome as a result code and an optional order id; neither field has a setter, so
 * both are fixed once built.
 */
package com.game.sdk.domain;

/**
 * Pay page result: 0 page closed, 1 success, 2 fail, 3 cancel, 4 error, 5 other.
 */
public class PayResult {
    private int resultCode;
    private String orderId;

    /**
     * This form leaves orderId null, which toString prints as 'null'.
     */
    public PayResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public PayResult(int resultCode, String orderId) {
        this.resultCode = resultCode;
        this.orderId = orderId;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "PayResult{" +
                "resultCode=" + resultCode +
                ", orderId='" + orderId + '\'' +
                '}';
    }
}
