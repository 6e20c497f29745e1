/*
 * Parses a reply carrying buff flag, phone, fast-login flag and agent name into a BuffPhoneRes
 * with a nested DataBean. parseJson builds the response with CODE_ERROR, overwrites code and
 * message from the JSON, and fills the DataBean only when code equals CODE_OK and a data object
 * exists; either way the DataBean is attached, so getData() on a parsed result is non-null. Any
 * exception during parsing makes parseJson return null instead of a response.
 */
package com.game.sdk.domain;

import org.json.JSONObject;

public class BuffPhoneRes {

    public static final int CODE_OK = 0;
    public static final int CODE_ERROR = 1;

    private int code;
    private DataBean data;
    private String message;


    public static BuffPhoneRes parseJson(String jsonData){
        DataBean dataBean = new DataBean();
        BuffPhoneRes response = new BuffPhoneRes(CODE_ERROR);
        JSONObject json;
        try {
            json = new JSONObject(jsonData);
            // A missing code becomes CODE_ERROR, so such a reply never fills the DataBean.
            int code = json.optInt("code", CODE_ERROR);
            response.setCode(code);
            response.setMessage(json.optString("message"));
            JSONObject dataJson = json.optJSONObject("data");
            if (dataJson != null && code == CODE_OK) {
                String bufFlag = dataJson.optString("bufFlag");
                String phone = dataJson.optString("phone");
                int fastLogin = dataJson.optInt("fastLogin");
                String agentName = dataJson.optString("agentName");

                dataBean.setAgentName(agentName);
                dataBean.setBufFlag(bufFlag);
                dataBean.setPhone(phone);
                dataBean.setFastLogin(fastLogin);
            }
            // Attached even when empty, so callers reading a failed reply see a DataBean with null
            // strings and fastLogin 0.
            response.setData(dataBean);
            return response;
        } catch (Exception e) {
            return null;
        }
    }


    public BuffPhoneRes(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "BuffPhoneRes{" +
                "code=" + code +
                ", data=" + data.toString() +
                ", message='" + message + '\'' +
                '}';
    }

    public static class DataBean {
        private String bufFlag;
        private int fastLogin;
        private String phone;
        private String agentName;

        /**
         * Only a fastLogin value of exactly 1 enables fast login; for example 0, the default when
         * the key is missing, or 2 both give false.
         */
        public boolean canFastBuffLogin() {
            return fastLogin == 1;
        }

        public String getAgentName() {
            return agentName;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public String getBufFlag() {
            return bufFlag;
        }

        public void setBufFlag(String bufFlag) {
            this.bufFlag = bufFlag;
        }

        public int getFastLogin() {
            return fastLogin;
        }

        public void setFastLogin(int fastLogin) {
            this.fastLogin = fastLogin;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        /**
         * The agent name is left out of this text.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "bufFlag='" + bufFlag + '\'' +
                    ", fastLogin=" + fastLogin +
                    ", phone='" + phone + '\'' +
                    '}';
        }
    }
}
