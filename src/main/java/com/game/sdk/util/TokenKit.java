package com.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saved logins (preferences "token_kit"): "user_info" is the list of records {phone, username, token, date, type},
 * "last_login" the last login {type, phone, select_username, date}, and "last_login_" + type the last one of each type.
 */
public class TokenKit {
    /**
     * The names are stored as "type" and build the "last_login_" keys, so renaming a constant
     * loses saved data.
     */
    public enum Type {phone, username, buff}

    private static final String SP_NAME = "token_kit";
    private static final String USER_INFO = "user_info";
    private static final String LAST_LOGIN = "last_login";
    /** The "no auto-login account" value of SubAccountActivity. */
    private static final String NOT_SELECT = "-1";

    public static JSONObject getLastLoginInfo(Context context) {
        return getObject(context, LAST_LOGIN);
    }

    public static JSONObject getLastLoginInfo(Context context, Type type) {
        return getObject(context, LAST_LOGIN + "_" + type.name());
    }

    public static JSONArray getUserInfo(Context context) {
        try {
            // A missing or unreadable list reads as empty, so the next save replaces a damaged
            // value.
            return new JSONArray(sp(context).getString(USER_INFO, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * Saves a successful login: the record of this phone (or, without a phone, of this username) with its token,
     * and the last login, whose "select_username" is the account to log in automatically ("-1" for none).
     */
    public static void saveUserInfo(Context context, String selectUsername, String phone, String token, Type type) {
        phone = phone == null ? "" : phone;
        // "-1" or null means no account was chosen, and the record then stores "" as its username.
        String username = NOT_SELECT.equals(selectUsername) || selectUsername == null ? "" : selectUsername;
        long date = System.currentTimeMillis();
        try {
            JSONArray users = new JSONArray();
            JSONArray old = getUserInfo(context);
            // Drops the earlier record of the same phone or username, so each keeps one record.
            for (int i = 0; i < old.length(); i++) {
                if (!isRecordOf(old.getJSONObject(i), username, phone)) {
                    users.put(old.getJSONObject(i));
                }
            }
            // Appended at the end, so the list runs from the oldest login to the newest.
            users.put(new JSONObject().put("phone", phone).put("username", username).put("token", token)
                    .put("date", date).put("type", type.name()));
            JSONObject last = new JSONObject().put("type", type.name()).put("phone", phone)
                    .put("select_username", selectUsername == null ? NOT_SELECT : selectUsername).put("date", date);
            // All three keys are put in one edit, so they are written together.
            sp(context).edit().putString(USER_INFO, users.toString())
                    .putString(LAST_LOGIN, last.toString())
                    .putString(LAST_LOGIN + "_" + type.name(), last.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the token of the record of this phone (or, without a phone, of this username).
     */
    public static void clearUserInfo(Context context, String username, String phone, Type type) {
        JSONArray users = getUserInfo(context);
        try {
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = users.getJSONObject(i);
                if (isRecordOf(user, username, phone)) {
                    user.put("token", "");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Written back even when no record matched.
        sp(context).edit().putString(USER_INFO, users.toString()).apply();
    }

    /**
     * A given phone decides alone. Otherwise only phone-less records with the same non-empty
     * username match. With phone "" and username "a", {phone:"", username:"a"} matches, but a
     * record with a phone does not.
     */
    private static boolean isRecordOf(JSONObject user, String username, String phone) {
        if (!TextUtils.isEmpty(phone)) {
            return phone.equals(user.optString("phone"));
        }
        return user.optString("phone").isEmpty() && !TextUtils.isEmpty(username) && username.equals(user.optString("username"));
    }

    private static JSONObject getObject(Context context, String key) {
        try {
            // A missing or broken value gives an empty object, never null.
            return new JSONObject(sp(context).getString(key, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
