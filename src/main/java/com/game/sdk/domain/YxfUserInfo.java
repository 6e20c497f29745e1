/*
 * Holds a user's login token, game token, username, mobile and a date value; getToken and
 * getCPToken expose the private memkey and cpMemkey fields.
 */
package com.game.sdk.domain;

import java.io.Serializable;

public class YxfUserInfo implements Serializable {
	private String memkey; // 用户token，登录凭证
	private String cpMemkey; // 用户游戏token，登录凭证
	public Long date;
	public String username; // 用户帐号
	public String mobile; // 用户手机号

	public String getToken() {
		return memkey;
	}

	public void setToken(String memkey) {
		this.memkey = memkey;
	}

	public String getCPToken() {
		return cpMemkey;
	}

	public void setCPToken(String cpMemkey) {
		this.cpMemkey = cpMemkey;
	}

}
