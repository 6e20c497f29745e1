/*
 * Holds the account found by the first step of a password reset. ForgetPwdActivity keeps it only
 * when code is 0 and then reads mobile, email and username to choose and fill the second step.
 */
package com.game.sdk.bean;

/**
 * Answer of members/getMember (the account step of a password reset), filled by
 * ResultCode.ForGetJson.
 */
public class ForgetPasswdBean {
    /**
     * 0 means the account was found; any other value makes ForgetPwdActivity show message as a
     * toast and stay on the lookup step.
     */
    private int code;
    private String email;
    private String userid;
    private String mobile;
    private String username;
    private String message;
    private String popupWindow;
    private int popupWindowType;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * A non-empty mobile selects the SMS reset path and takes precedence over email.
     */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPopupWindow(String popupWindow) {
        this.popupWindow = popupWindow;
    }

    public void setPopupWindowType(int popupWindowType) {
        this.popupWindowType = popupWindowType;
    }
}
