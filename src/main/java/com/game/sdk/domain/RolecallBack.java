package com.game.sdk.domain;

/**
 * Role report result handed to the onRoleListener.
 */
public class RolecallBack {
    /**
     * Code 0 means success; onRoleListener routes every other code to onError.
     */
    public int code;
    public String msg;

    @Override
    public String toString() {
        return "RolecallBack{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
