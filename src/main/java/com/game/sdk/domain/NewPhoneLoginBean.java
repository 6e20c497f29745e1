/*
 * Parses a phone-login reply into a NewPhoneLoginBean whose NewPhoneLoginData holds the phone
 * token, the list of usernames and a map from user name to LoginUserDataBean built from each
 * entry's game name. The String overload returns null for empty input or bad JSON and otherwise
 * delegates to the JSONObject overload. When the reply has a data object, data is always attached,
 * with an empty list and map if the arrays are missing.
 */
package com.game.sdk.domain;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewPhoneLoginBean implements Serializable {
    private int code;
    private String message;
    private NewPhoneLoginData data;

    public static NewPhoneLoginBean parseJson(String str) {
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

    public static NewPhoneLoginBean parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        int code = jsonObject.optInt("code");
        String message = jsonObject.optString("message");
        NewPhoneLoginBean newPhoneLoginBean = new NewPhoneLoginBean(code, message);
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return newPhoneLoginBean;
        }

        // The token is read from the phoneToken key; a missing key gives an empty string.
        String token = data.optString("phoneToken");
        // A missing "userNames" or "userDataList" array reads as empty.
        JSONArray usernames = data.optJSONArray("userNames");
        JSONArray userDataList = data.optJSONArray("userDataList");

        HashMap<String, LoginUserDataBean> map = new HashMap<>();

        // The null check in the loop condition skips the loop entirely when userDataList is
        // absent.
        for (int j = 0; userDataList != null && j < userDataList.length(); j++) {
            try {
                // A non-object element throws here and is logged and skipped, so the remaining
                // entries are still mapped. Two entries with the same userName keep only the later
                // game name, and an entry without userName is stored under the empty-string key.
                JSONObject userData = userDataList.getJSONObject(j);
                map.put(userData.optString("userName"), new LoginUserDataBean(userData.optString("gameName")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ArrayList<String> usernameList = new ArrayList<>();

        // usernames and userDataList are read independently, so a name in one list need not appear
        // in the other.
        int length = usernames == null ? 0 : usernames.length();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                usernameList.add(usernames.optString(i));
            }
        }

        newPhoneLoginBean.setData(new NewPhoneLoginData(usernameList, token, map));

        return newPhoneLoginBean;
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

    public NewPhoneLoginData getData() {
        return data;
    }

    public void setData(NewPhoneLoginData data) {
        this.data = data;
    }

    /**
     * Leaves data null; parseJson attaches it only when a data object exists.
     */
    public NewPhoneLoginBean(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        String dataStr;
        if (data == null) {
            dataStr = "null";
        } else {
            dataStr = data.toString();
        }
        return "NewPhoneLoginBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + dataStr +
                '}';
    }

    public static class NewPhoneLoginData implements Serializable {
        private ArrayList<String> usernames;
        private String phoneToken;

        public NewPhoneLoginData(ArrayList<String> usernames, String phoneToken, HashMap<String, LoginUserDataBean> userDataMap) {
            this.usernames = usernames;
            this.phoneToken = phoneToken;
            this.userDataMap = userDataMap;
        }

        /**
         * Public and not included in toString, so printed data shows only the usernames and the
         * token.
         */
        public HashMap<String, LoginUserDataBean> userDataMap;

        public String getPhoneToken() {
            return phoneToken;
        }

        public void setPhoneToken(String phoneToken) {
            this.phoneToken = phoneToken;
        }

        public ArrayList<String> getUsernames() {
            return usernames;
        }

        public void setUsernames(ArrayList<String> usernames) {
            this.usernames = usernames;
        }

        @Override
        public String toString() {
            return "NewPhoneLoginData{" +
                    "usernames=" + usernames +
                    ", phoneToken='" + phoneToken + '\'' +
                    '}';
        }
    }

}
