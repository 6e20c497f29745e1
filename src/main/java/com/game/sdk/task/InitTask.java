package com.game.sdk.task;

import android.os.AsyncTask;

import com.game.sdk.SDKAppService;
import com.game.sdk.util.Constants;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for the SDK settings before each login: the online report interval. A failed
 * call leaves it as it was and does not stop the login.
 */
public class InitTask extends AsyncTask<Void, Void, String> {

    private static final String TAG = "-----InitTask-----";

    @Override
    protected String doInBackground(Void... voids) {
        // The request carries the common params only.
        return GetDataImpl.doRequest(Constants.INIT, null);
    }

    @Override
    protected void onPostExecute(String response) {
        // With no answer, onlineTime keeps its value and the login still goes on.
        if (response == null) {
            LogUtil.getInstance(TAG).e("init failed, no answer");
            return;
        }
        try {
            JSONObject thisJson = new JSONObject(response);
            // A missing code counts as 1, so data is read only when the server sends 0.
            int code = thisJson.optInt("code", 1);
            // data can be missing even when code is 0, so both checks guard the read below.
            JSONObject data = thisJson.optJSONObject("data");
            if (code != 0 || data == null) {
                LogUtil.getInstance(TAG).e("init failed, code = " + code + ", msg = " + thisJson.optString("message"));
                return;
            }
            // A missing onlineTime keeps the current value, for example 0 before any report.
            SDKAppService.onlineTime = data.optInt("onlineTime", SDKAppService.onlineTime);
            LogUtil.getInstance(TAG).d("onlineTime = " + SDKAppService.onlineTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
