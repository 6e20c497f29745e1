/*
 * Posts the mobile number and phone token as a JSON body to a fixed endpoint and parses the reply
 * into an AddSubAccountBean. BaseNetTask does the sending and decides between onSuccess and
 * onFail.
 */
package com.game.sdk.task;

import com.game.sdk.bean.AddSubAccountBean;
import com.game.sdk.domain.IBaseCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSubAccountTask extends BaseNetTask<AddSubAccountBean> {

    private String mobile;
    private String phoneToken;

    public AddSubAccountTask(String mobile, String phoneToken, IBaseCallBack<AddSubAccountBean> callBack ) {
        super(callBack );
        this.mobile = mobile;
        this.phoneToken = phoneToken;
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
            jsonObject.put("phoneToken", phoneToken);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when building the JSON throws; BaseNetTask then passes this null on as the
        // request body.
        return null;
    }
    @Override
    public AddSubAccountBean parse(String jsonStr) throws JSONException {
        return AddSubAccountBean.parse(jsonStr);
    }

    @Override
    public String getUrl() {
        return "https://sdkapi.gamesdk.example/sdkapi/apiv2/bindingaccout";
    }
}
