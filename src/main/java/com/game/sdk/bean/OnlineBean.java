/*
 * Parses an online-status reply into code and message, and reads status and warnText from the data
 * object only when code is 0.
 */
package com.game.sdk.bean;

import org.json.JSONObject;

public class OnlineBean extends BaseBean {
    public OnlineBean(int code, String message) {
        super(code, message);
    }
    private int status;
    private String warnText;

    public static OnlineBean parse(String str) throws Exception {
        JSONObject thisJson = new JSONObject(str);

        // Defaulting a missing code to 1 keeps status at 0 and warnText null for replies that
        // carry no code.
        int code = thisJson.optInt("code", 1);
        String message = thisJson.optString("message");

        OnlineBean bean = new OnlineBean(code, message);
        if (0 == code) {
            JSONObject data = thisJson.optJSONObject("data");
            bean.status = data.optInt("status");
            bean.warnText = data.optString("warnText");
        }
        return bean;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getWarnText() {
        return warnText;
    }

    public void setWarnText(String warnText) {
        this.warnText = warnText;
    }
}
