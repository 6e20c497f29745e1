/*
 * Requests data for a FloatMessageBean from a fixed endpoint with a null body; BaseNetTask sends
 * it and routes the result to the callback.
 */
package com.game.sdk.task;

import com.game.sdk.bean.FloatMessageBean;
import com.game.sdk.domain.IBaseCallBack;

import org.json.JSONException;

public class FloatMessageTask extends BaseNetTask<FloatMessageBean> {

    public FloatMessageTask(IBaseCallBack<FloatMessageBean> callBack ) {
        super(callBack );
    }

    @Override
    public FloatMessageBean parse(String jsonStr) throws JSONException {
        return FloatMessageBean.parse(jsonStr);
    }

    @Override
    public String getParams() {
        return null;
    }

    @Override
    public String getUrl() {
        return "https://sdkapi.gamesdk.example/sdkapi/redPoint/floatball";
    }
}
