package com.game.sdk.bean;

import com.game.sdk.domain.LoginUserDataBean;
import com.game.sdk.domain.NewPhoneLoginBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of bindingaccout: the phone's sub accounts after the new one was added, in the same
 * "data" shape as a phone login (phoneToken, userNames, userDataList).
 */
public class AddSubAccountBean extends BaseBean {

    /**
     * userNames and gameInfoMap stay null unless code is 0.
     */
    public ArrayList<String> userNames;
    public HashMap<String, LoginUserDataBean> gameInfoMap;
    /**
     * Null unless code is 0.
     */
    private String phoneToken;

    public AddSubAccountBean(int code, String message) {
        super(code, message);
    }

    /**
     * Invalid JSON throws JSONException; a non-zero code gives a bean holding only code and
     * message.
     */
    public static AddSubAccountBean parse(String str) throws JSONException {
        JSONObject thisJson = new JSONObject(str);

        // A missing code counts as 1, so data is read only when the server sends 0.
        int code = thisJson.optInt("code", 1);
        AddSubAccountBean bean = new AddSubAccountBean(code, thisJson.optString("message"));
        if (0 == code) {
            // Expects a "data" object whenever code is 0; without one this throws.
            NewPhoneLoginBean.NewPhoneLoginData data = NewPhoneLoginBean.parseJson(thisJson).getData();
            bean.userNames = data.getUsernames();
            // Holds the same map object as the parsed data rather than a copy of it.
            bean.gameInfoMap = data.userDataMap;
            bean.phoneToken = data.getPhoneToken();
        }
        return bean;
    }

    public String getPhoneToken() {
        return phoneToken;
    }
}
