package com.game.sdk.domain;

/**
 * Role report result shown on the role report screen.
 */
public class RoleResult {
    private int code;
    private String msg;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The fields have no getters, so toString is the only way to read them.
     */
    @Override
    public String toString() {
        return "RoleResult{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
