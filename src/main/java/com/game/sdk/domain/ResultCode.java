/*
 * Collects parsers for many small server replies. Most instance methods read code and message from
 * a JSONObject into this object's public fields, plus a few extra fields for particular replies,
 * while the static helpers build separate ForgetPasswdBean, PushBean and BaseBean objects instead.
 * The isNull-based readers default a missing or null code to 1 and a missing or null string to an
 * empty string; a value of the wrong type throws JSONException, which is logged and leaves the
 * fields set before it.
 */
package com.game.sdk.domain;

import com.game.sdk.bean.BaseBean;
import com.game.sdk.bean.ForgetPasswdBean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultCode implements Serializable {
	private static final String TAG = "-----ResultCode-----";
	public int code;
	public String data;
	public String message;
	public String id;
	public String title;
	public String content;
	public String imageUrl;
	public String linkUrl;
	public String status;
	public String mobile;
	public String username;
	public String latestVersion;
	public String method;
	public String url;
	public YxfUserInfo yxfUserInfo;

	public void getQuickAccountPwd(JSONObject o) {
		try {
			// A non-numeric code throws before username and message are read, leaving both at
			// their previous values.
			code = o.isNull("code") ? 1 : o.getInt("code");
			username = o.isNull("username") ? "" : o.getString("username");
			message = o.isNull("message") ? "" : o.getString("message");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void getUserGameInfo(JSONObject o) {
		try {
			code = o.isNull("code") ? 1 : o.getInt("code");
			message = o.isNull("message") ? "" : o.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the instance readers, this never throws on missing keys: every field uses opt
	 * defaults, with code 1 when missing, popupWindowType 0 and empty strings otherwise.
	 */
	public static ForgetPasswdBean ForGetJson(JSONObject o) {
		ForgetPasswdBean forgetPasswdBean = new ForgetPasswdBean();
		forgetPasswdBean.setCode(o.optInt("code", 1));
		forgetPasswdBean.setEmail(o.optString("email"));
		forgetPasswdBean.setUserid(o.optString("userid"));
		forgetPasswdBean.setMobile(o.optString("mobile"));
		forgetPasswdBean.setUsername(o.optString("username"));
		forgetPasswdBean.setMessage(o.optString("message"));

		forgetPasswdBean.setPopupWindow(o.optString("popupWindow"));
		forgetPasswdBean.setPopupWindowType(o.optInt("popupWindowType"));

		return forgetPasswdBean;
	}

	// 获取手机验证码
	public void getMobileSms(JSONObject o) {
		try {
			code = o.isNull("code") ? 1 : o.getInt("code");
			message = o.isNull("message") ? "" : o.getString("message");
			// mobile is overwritten here, replacing any value from an earlier reply parsed into
			// the same object.
			mobile = o.isNull("mobile") ? "" : o.getString("mobile");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 找回密码
	public void getPwdSms(JSONObject o) {
		try {
			code = o.isNull("code") ? 1 : o.getInt("code");
			message = o.isNull("message") ? "" : o.getString("message");
			// Reads mobile and username as well, so this one call refreshes four fields on this
			// object.
			mobile = o.isNull("mobile") ? "" : o.getString("mobile");
			username = o.isNull("username") ? "" : o.getString("username");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 通过手机找回密码
	public void getPwdByPhone(JSONObject o) {
		try {
			code = o.isNull("code") ? 1 : o.getInt("code");
			message = o.isNull("message") ? "" : o.getString("message");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 通过邮箱找回密码
	public void getPwdByEmail(JSONObject o) {
		try {
			code = o.isNull("code") ? 1 : o.getInt("code");
			message = o.isNull("message") ? "" : o.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 提交实名信息
	public void submitIdentity(JSONObject o) {
		try {
			code = o.isNull("code") ? 1 : o.getInt("code");
			message = o.isNull("message") ? "" : o.getString("message");
			String cardNo = o.isNull("cardNo") ? "" : o.getString("cardNo");
			String realName = o.isNull("realName") ? "" : o.getString("realName");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getRedPoint(JSONObject o) {
		try {
			code = o.isNull("code") ? 1 : o.getInt("code");
			message = o.isNull("message") ? "" : o.getString("message");
			// status is kept as a string, so a numeric status arrives in its text form.
			status = o.isNull("status") ? "" : o.getString("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 上传点击数据
	public void uploadClickData(JSONObject o) {
		try {
			code = o.isNull("code") ? 1 : o.getInt("code");
			message = o.isNull("message") ? "" : o.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void getLatestVersion(JSONObject o) {
		try {
			code = o.isNull("code") ? 1 : o.getInt("code");
			// latestVersion, method and url join code and message here; each becomes an empty
			// string when missing.
			latestVersion = o.isNull("latestVersion") ? "" : o.getString("latestVersion");
			message = o.isNull("message") ? "" : o.getString("message");
			method = o.isNull("method") ? "" : o.getString("method");
			url = o.isNull("url") ? "" : o.getString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void sendVoiceVerifyCode(JSONObject o) {
		try {
			code = o.isNull("code") ? 1 : o.getInt("code");
			message = o.isNull("message") ? "" : o.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void addReadRecord(JSONObject o) {
		try {
			code = o.isNull("code") ? 1 : o.getInt("code");
			message = o.isNull("message") ? "" : o.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//游戏弹窗推送
	public static PushBean loginPopup(JSONObject jsonObject) {
		// Builds a PushBean whose DataBean is always attached; without a data object it keeps the
		// DataBean defaults, otherwise missing keys become 0 for numbers and a single space for
		// strings.
		PushBean pushBean = new PushBean();
		PushBean.DataBean dataBean = new PushBean.DataBean();

			// The outer code and popStatus default to 1 and message to a single space.
			pushBean.setCode(jsonObject.optInt("code", 1));
			pushBean.setMessage(jsonObject.optString("message", " "));
			pushBean.setPopStatus(jsonObject.optInt("popStatus", 1));
			JSONObject data = jsonObject.optJSONObject("data");

			if (data != null){
				dataBean.setCloseable(data.optInt("closeable", 0));
				dataBean.setId(data.optInt("id", 0));
				dataBean.setIcon(data.optString("icon", " "));
				dataBean.setLinkUrl(data.optString("linkUrl", " "));
				dataBean.setPopImg(data.optString("popImg", " "));
				dataBean.setPopTitle(data.optString("popTitle", " "));
				dataBean.setPopType(data.optInt("popType", 0));
				dataBean.setPopContent(data.optString("popContent", " "));
				dataBean.setPushFrequency(data.optInt("pushFrequency", 0));
				dataBean.setLinkType(data.optInt("linkType",0));
			}
		pushBean.setData(dataBean);
		return pushBean;
	}

	//弹窗点击回调
	public void clickPopup(JSONObject jsonObject){
			// Uses optInt and optString instead of isNull checks, so nothing throws and a missing
			// code becomes 1.
			code = jsonObject.optInt("code", 1);
			message = jsonObject.optString("message", "");
	}

	//游戏埋点回调
	public static BaseBean parseBuriedPoint(String str){
		// Returns null when str is not valid JSON; otherwise a BaseBean with code defaulting to 1.
		try {
			JSONObject jsonObject = new JSONObject(str);
			int code = jsonObject.optInt("code", 1);
			String message = jsonObject.optString("message");
			return new BaseBean(code, message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
