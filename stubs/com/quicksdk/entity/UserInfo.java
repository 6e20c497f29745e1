// Stand-in for QuickSDK's user entity: the channel user, and after QuickSDK's check its real-name state.
package com.quicksdk.entity;

public class UserInfo {
	private String uid;
	private String userName;
	private String token;
	private String age;
	private String realName;
	private String extra;

	public String getUID() {
		return uid;
	}

	public void setUID(String uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	@Override
	public String toString() {
		return "UserInfo{uid=" + uid + ", userName=" + userName + ", token=" + token + ", age=" + age
				+ ", realName=" + realName + ", extra=" + extra + "}";
	}
}
