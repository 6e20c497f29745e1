package com.game.sdk.domain;

/**
 * Result of an SDK request: onSuccess with the answer, or onFail with the message to show.
 */
public interface IBaseCallBack<T> {
    /**
     * onSuccess gets the answer; failures reach the caller only as text through onFail.
     */
    void onSuccess(T t);

    void onFail(String msg);
}
