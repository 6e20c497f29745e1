package com.game.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the anti-addiction change page hands to ix.changeAntiAddiction: code, message and, on
 * success, the new cp token in data.
 */
public class ChangeAntiAddictionBean extends BaseBean {

    /**
     * Null unless code is 0; empty when data has no cpToken.
     */
    private String cpToken;

    public ChangeAntiAddictionBean(int code, String message) {
        super(code, message);
    }

    /**
     * Invalid JSON throws; a non-zero code gives a bean with only code and message.
     */
    public static ChangeAntiAddictionBean parse(String str) throws JSONException {
        JSONObject thisJson = new JSONObject(str);

        int code = thisJson.optInt("code", 1);
        ChangeAntiAddictionBean bean = new ChangeAntiAddictionBean(code, thisJson.optString("message"));
        if (0 == code) {
            // Expects a "data" object whenever code is 0; without one this throws.
            JSONObject data = thisJson.optJSONObject("data");
            bean.cpToken = data.optString("cpToken");
        }
        return bean;
    }

    public String getCpToken() {
        return cpToken;
    }
}
