/*
 * Asks the server for the red-dot notice count for this game, agent and SDK version. On the UI
 * thread it stores the count in SDKAppService.redNoticesCount and shows the red-point view. Code
 * 1001 instead calls Finish on the shared offline callback. noanim stays false unless the
 * one-argument constructor is used, and it is passed to showRedPointView.
 */
package com.game.sdk.ui.asyTask;

import android.os.AsyncTask;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.util.Constants;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRedPointTask extends AsyncTask<Void, Void, ResultCode> {

    boolean noanim;

    public GetRedPointTask(boolean noanim) {
        this.noanim = noanim;
    }

    public GetRedPointTask() {
    }


    private static final String TAG = "-----GetRedPointTask-----";


    @Override
    protected ResultCode doInBackground(Void... params) {
        ResultCode dataResult = null;
        try {
            JSONObject jo = new JSONObject();
            jo.put("gameid", SDKAppService.gameid);
            jo.put("agent", SDKAppService.agentid);
            jo.put("sdkVersion", Constants.SDK_VERSION_CODE);
            jo.put("versionCode", Constants.SDK_CODE);
            dataResult = GetDataImpl.getInstance(GameSDKApi.getAcontext()).getRedPoint(jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataResult;

    }

    @Override
    protected void onPostExecute(final ResultCode result) {
        super.onPostExecute(result);
        try {
            DialogUtil.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A failed request leaves the stored count and the view unchanged.
        if (result == null) {
            return;
        }


        switch (result.code) {
            case 0:
                // The count arrives as text in result.status; for example, "3" sets
                // redNoticesCount to 3 before the view is shown.
                SDKAppService.redNoticesCount = Integer.parseInt(result.status);
                GameSDKApi.getInstance(GameSDKApi.getAcontext()).showRedPointView(noanim);
                break;
            case 1001:
                // Code 1001 ends through the offline callback. Any other code does nothing beyond
                // closing the dialog.
                GameSDKApi.sOnOfflineCallBack.Finish();
                break;
        }
    }

}
