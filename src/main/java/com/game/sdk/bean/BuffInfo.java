/*
 * Parses a buff response into a BuffInfo and resolves the channel and app user id. The static
 * getters prefer the non-empty values held in SDKAppService and fall back to
 * SDKAppService.preLoadBuffInfo only when Util.hasPreLoadBuffInfo() reports one, returning null
 * otherwise.
 */
package com.game.sdk.bean;

import android.text.TextUtils;

import com.game.sdk.SDKAppService;
import com.game.sdk.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class BuffInfo {

	public int status;
	public String token;
	private String fanChannel; // 渠道标识
	private String appUserId;
	private String phone;
	private String packageName; // 包名

	/**
	 * Missing keys become 0 or empty strings via optInt and optString, so only malformed JSON
	 * throws; the package name is read from the snake_case key package_name.
	 */
	public static BuffInfo parse(String buffResponse) throws JSONException {
		BuffInfo res = new BuffInfo();
		JSONObject json = new JSONObject(buffResponse);
		res.status = json.optInt("status");
		res.token = json.optString("token");
		res.fanChannel = json.optString("fanChannel");
		res.appUserId = json.optString("appUserid"); // 接口字段名为appUserid
		res.phone = json.optString("phone");
		res.packageName = json.optString("package_name");
		return res;
	}

	public static String getFanChannel() {
		if (!TextUtils.isEmpty(SDKAppService.fanChannel)) {
			return SDKAppService.fanChannel;
		}
		if (Util.hasPreLoadBuffInfo()) {
			return SDKAppService.preLoadBuffInfo.fanChannel;
		}
		return null;
	}

	public static String getAppUserId() {
		if (!TextUtils.isEmpty(SDKAppService.appUserId)) {
			return SDKAppService.appUserId;
		}
		if (Util.hasPreLoadBuffInfo()) {
			return SDKAppService.preLoadBuffInfo.appUserId;
		}
		return null;
	}

	/**
	 * An instance getter, unlike the static ones, so it reads only this object's parsed value with
	 * no fallback.
	 */
	public String getPackageName() {
		return packageName;
	}

	public String getPhone() {
		return phone;
	}

	@Override
	public String toString() {
		return "BuffInfo{" +
				"status='" + status + '\'' +
				", token='" + token + '\'' +
				", fanChannel='" + fanChannel + '\'' +
				", appUserId='" + appUserId + '\'' +
				", phone='" + phone + '\'' +
				'}';
	}
}
