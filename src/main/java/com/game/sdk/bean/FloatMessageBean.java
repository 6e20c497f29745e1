/*
 * Turns a float-message server reply into a bean: code and message always, and the icon, link,
 * tips, type and show flag only when code is 0.
 */
package com.game.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatMessageBean extends BaseBean {

    private static final String STATUS_SHOW = "1";

    private String iconUrl;
    private String linkUrl;
    private String showStatus;
    private String tips;
    private String type;

    public FloatMessageBean(int code, String message) {
        super(code, message);
    }

    public static FloatMessageBean parse(String str) throws JSONException {
        JSONObject thisJson = new JSONObject(str);

        // A missing code defaults to 1, so a reply without one is treated as non-zero and the data
        // fields stay null.
        int code = thisJson.optInt("code", 1);
        String message = thisJson.optString("message");

        FloatMessageBean bean = new FloatMessageBean(code, message);
        if (0 == code) {
            JSONObject data = thisJson.optJSONObject("data");
            bean.iconUrl = data.optString("iconUrl");
            bean.linkUrl = data.optString("linkUrl");
            bean.showStatus = data.optString("showStatus");
            bean.tips = data.optString("tips");
            bean.type = data.optString("type");
        }
        return bean;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * True only when showStatus is exactly the string held in STATUS_SHOW; any other value,
     * including an empty string, gives false.
     */
    public boolean getShowStatus() {
        if (showStatus.equals(STATUS_SHOW)) {
            return true;
        }
        return false;
    }

    public String getTips() {
        return tips;
    }

    public String getType() {
        return type;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
