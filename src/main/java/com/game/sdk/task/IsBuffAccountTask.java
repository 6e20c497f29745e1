/*
 * Sends the mobile number as a JSON body and the token as a "token" request header through
 * BaseNetTask's getHeader hook. The reply is parsed into an IsBuffAccountBean, whose code decides
 * between success and failure.
 */
package com.game.sdk.task;

import com.game.sdk.bean.IsBuffAccountBean;
import com.game.sdk.domain.IBaseCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IsBuffAccountTask extends BaseNetTask<IsBuffAccountBean> {

    private String mobile;
    private String token;

    public IsBuffAccountTask(IBaseCallBack<IsBuffAccountBean> callBack, String mobile, String token ) {
        super(callBack );
        this.mobile = mobile;
        this.token = token;
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }



    @Override
    public Map<String, String> getHeader() {
        // A new map is built on each call; a null token is still put, because HashMap accepts null
        // values.
        Map<String, String> header = new HashMap<String, String>(4);
        header.put("token",token);
        return header;
    }

    @Override
    public IsBuffAccountBean parse(String jsonStr) throws JSONException {
        return IsBuffAccountBean.parse(jsonStr);
    }

    @Override
    public String getUrl() {
        return "https://sdkapi.gamesdk.example/sdkapi/apiv2/checkmobile";
    }
}
