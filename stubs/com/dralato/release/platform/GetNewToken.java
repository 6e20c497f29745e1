// Stand-in for the release SDK's (com.dralato.release) reader of the release server's account/getuid answer.
package com.dralato.release.platform;

import org.json.JSONException;
import org.json.JSONObject;

/** {"code":0,"msg":"..","data":{"token":"..","uid":"..","userName":".."}} */
public class GetNewToken {
    private int code = -1;
    private Data data;

    public GetNewToken(String json) {
        try {
            JSONObject object = new JSONObject(json == null ? "" : json);
            code = object.optInt("code", -1);
            JSONObject d = object.optJSONObject("data");
            if (d != null) {
                data = new Data(d.optString("token"), d.optString("uid"), d.optString("userName"));
            }
        } catch (JSONException e) {
            code = -1;
        }
    }

    public boolean isSuc() {
        return code == 0 && data != null && data.token.length() > 0;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private final String token;
        private final String uid;
        private final String userName;

        Data(String token, String uid, String userName) {
            this.token = token;
            this.uid = uid;
            this.userName = userName;
        }

        public String getToken() {
            return token;
        }

        public String getUid() {
            return uid;
        }

        public String getUserName() {
            return userName;
        }
    }
}
