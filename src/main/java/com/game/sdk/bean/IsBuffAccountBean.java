package com.game.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of checkmobile: whether the phone belongs to a buff app account (data.isBuffAccount 1).
 */
public class IsBuffAccountBean extends BaseBean {

    /**
     * Only this value counts, so a missing or different isBuffAccount reads as false.
     */
    private static final int BUFF_ACCOUNT = 1;

    /**
     * Stays false when code is not 0.
     */
    private boolean buffAccount;

    public IsBuffAccountBean(int code, String message) {
        super(code, message);
    }

    public static IsBuffAccountBean parse(String str) throws JSONException {
        JSONObject thisJson = new JSONObject(str);

        int code = thisJson.optInt("code", 1);
        IsBuffAccountBean bean = new IsBuffAccountBean(code, thisJson.optString("message"));
        if (0 == code) {
            // Expects a "data" object whenever code is 0; without one this throws.
            JSONObject data = thisJson.optJSONObject("data");
            bean.buffAccount = data.optInt("isBuffAccount") == BUFF_ACCOUNT;
        }
        return bean;
    }

    public boolean isBuffAccount() {
        return buffAccount;
    }
}
