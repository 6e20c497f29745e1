package com.game.sdk.bean;

/**
 * code and message of every answer: code 0 is success, any other code carries the message to show.
 */
public class BaseBean {
    public int code;
    public String message;

    /**
     * Takes code as given; the parsers pass 1 when the answer has no code.
     */
    public BaseBean(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
