// Stand-in for the release SDK's (com.dralato.release) JSON response handler.
package com.dralato.release.net;

import com.dralato.release.util.SDKLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponse implements IHttpResponse {

    @Override
    public final void onResponse(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            requestError("bad response: " + result);
            return;
        }
        requestSuccess(json);
    }

    @Override
    public final void onError(String msg) {
        requestError(msg);
    }

    public void requestError(String errorMsg) {
        SDKLog.e("JsonResponse", "requestError: " + errorMsg);
    }

    public abstract void requestSuccess(JSONObject result);
}
