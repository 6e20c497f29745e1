/*
 * Parses a login reply into NewLoginBean with an optional nested NewLoginData holding tokens, game
 * username and id, and two status flags. The String overload rejects empty input and bad JSON by
 * returning null and otherwise hands a JSONObject to the JSONObject overload, which does the real
 * mapping. A reply with no data object yields a bean whose data stays null, which toString handles
 * explicitly.
 */
package com.game.sdk.domain;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class NewLoginBean implements Serializable {
    private int code;
    private String message;
    private NewLoginData data;

    public static NewLoginBean parseJson(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return parseJson(new JSONObject(str));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static NewLoginBean parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        // Unlike the parsers that pass a default of 1, a missing code here becomes 0 through
        // optInt, so a reply without code reads the same as a code of 0.
        int code = jsonObject.optInt("code");
        String message = jsonObject.optString("message");
        NewLoginBean newLoginBean = new NewLoginBean(code, message);
        JSONObject data = jsonObject.optJSONObject("data");
        // Returning early leaves data null rather than attaching an empty NewLoginData.
        if (data == null) {
            return newLoginBean;
        }
        NewLoginData newLoginData = new NewLoginData();

        String token = data.optString("token");
        String cpToken = data.optString("cpToken");
        String gameUsername = data.optString("gameUsername");
        String gameUserid = data.optString("gameUserid");
        // A missing closeStatus defaults to 1 and a missing popupStatus to 0; missing string
        // fields become empty strings, not null.
        int closeStatus = data.optInt("closeStatus", 1);
        int popupStatus = data.optInt("popupStatus", 0);

        newLoginData.setToken(token);
        newLoginData.setCpToken(cpToken);
        newLoginData.setGameUsername(gameUsername);
        newLoginData.setGameUserid(gameUserid);
        newLoginData.setCloseStatus(closeStatus);
        newLoginData.setPopupStatus(popupStatus);
        newLoginBean.setData(newLoginData);

        return newLoginBean;
    }

    /**
     * Used by parseJson; data stays null until setData is called.
     */
    public NewLoginBean(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Builds a bean with data set directly, without going through JSON parsing.
     */
    public NewLoginBean(int code, String message, NewLoginData data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public NewLoginData getData() {
        return data;
    }

    public void setData(NewLoginData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        String dataStr;
        if (data == null) {
            dataStr = "null";
        } else {
            dataStr = data.toString();
        }
        return "NewLoginBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + dataStr +
                '}';
    }

    /**
     * Serializable like its outer class, so a whole NewLoginBean can be serialized together with
     * its data.
     */
    public static class NewLoginData implements Serializable {
        private String token;
        private String cpToken;

        private String gameUsername;
        private String gameUserid;
        /**
         * Holds 1 when the reply omits closeStatus, per the default applied in parseJson.
         */
        private int closeStatus;
        private int popupStatus;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getCpToken() {
            return cpToken;
        }

        public void setCpToken(String cpToken) {
            this.cpToken = cpToken;
        }

        public String getGameUsername() {
            return gameUsername;
        }

        public void setGameUsername(String gameUsername) {
            this.gameUsername = gameUsername;
        }

        public String getGameUserid() {
            return gameUserid;
        }

        public void setGameUserid(String gameUserid) {
            this.gameUserid = gameUserid;
        }

        public int getCloseStatus() {
            return closeStatus;
        }

        public void setCloseStatus(int closeStatus) {
            this.closeStatus = closeStatus;
        }

        public int getPopupStatus() {
            return popupStatus;
        }

        public void setPopupStatus(int popupStatus) {
            this.popupStatus = popupStatus;
        }

        @Override
        public String toString() {
            // Unlike the outer toString, this prints every field, including both token values.
            return "NewLoginData{" +
                    "token='" + token + '\'' +
                    ", cpToken='" + cpToken + '\'' +
                    ", gameUsername='" + gameUsername + '\'' +
                    ", gameUserid='" + gameUserid + '\'' +
                    ", closeStatus=" + closeStatus +
                    ", popupStatus=" + popupStatus +
                    '}';
        }
    }
}
