/*
 * Keeps fixed player-facing messages as compile-time constants. Callers refer to them by name, and
 * they are inlined into each caller.
 */
package com.game.sdk.util;

/**
 * Texts shown to the player.
 */
public class Tip {
    public static final String NET_WORSE = "网络不给力，请检查网络设置";
    public static final String PHONE_EMPTY = "请输入手机号";
    public static final String PHONE_FALSE = "请输入正确的手机号";
    public static final String SEND_CODE = "正在发送验证码...";
    public static final String SEND_CODE_EMPTY = "请输入验证码";
    public static final String SEND_CODE_LESS = "请输入4位验证码";
    public static final String COPY_SUCC = "复制成功";
}
