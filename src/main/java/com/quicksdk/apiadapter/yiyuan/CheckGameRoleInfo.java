/*
 * Keeps the role info the game last reported in one static field. Each getter reads its field back
 * through check, which turns a null or empty value into that field's default.
 */
package com.quicksdk.apiadapter.yiyuan;

import android.text.TextUtils;

import com.quicksdk.entity.GameRoleInfo;

/**
 * 缓存游戏最近上报的角色信息，取值时空字段给出默认值
 */
public class CheckGameRoleInfo {

	/**
	 * A single value shared by every caller in the process; each setGameRoleInfo call replaces it.
	 */
	private static GameRoleInfo sRoleInfo;

	/**
	 * Replaces the cached role; null clears it, so every getter gives its default.
	 */
	public static void setGameRoleInfo(GameRoleInfo roleInfo) {
		sRoleInfo = roleInfo;
	}

	public static String getGameRoleLevel() {
		// A missing role and a role whose level is null or empty both give "0".
		return check(sRoleInfo == null ? null : sRoleInfo.getGameRoleLevel(), "0");
	}

	public static String getGameRoleName() {
		// An unnamed role gives "", so callers get a string, never null.
		return check(sRoleInfo == null ? null : sRoleInfo.getGameRoleName(), "");
	}

	public static String getServerID() {
		return check(sRoleInfo == null ? null : sRoleInfo.getServerID(), "0");
	}

	public static String getServerName() {
		return check(sRoleInfo == null ? null : sRoleInfo.getServerName(), "");
	}

	public static String getVipLevel() {
		return check(sRoleInfo == null ? null : sRoleInfo.getVipLevel(), "0");
	}

	public static String getGameBalance() {
		return check(sRoleInfo == null ? null : sRoleInfo.getGameBalance(), "0");
	}

	public static String getPartyName() {
		return check(sRoleInfo == null ? null : sRoleInfo.getPartyName(), "");
	}

	/** 数值字段空时为"0"，文字字段空时为"" */
	private static String check(String value, String def) {
		// TextUtils.isEmpty treats null and "" alike, so a blank level such as "" comes back as
		// "0".
		return TextUtils.isEmpty(value) ? def : value;
	}
}
