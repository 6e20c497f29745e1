/*
 * Fetches exit-game data for the current user on a background thread and hands a PushBean to the
 * caller's GetUrl callback. getExitUrl is the entry point that builds and starts the task. The
 * request carries only the user's token. The reply is parsed on the UI thread, where the callback
 * fires only for code 0 with a non-null "data" object.
 */
package com.game.sdk.ui.asyTask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.game.sdk.SDKAppService;
import com.game.sdk.domain.PushBean;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.util.GetDataImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitGameTask extends AsyncTask<Void, Void, String> {

    private static final String TAG = "ExitGameTask";

    public Activity mActivity;
    GetUrl callBack;

    public static void getExitUrl(Activity activity, GetUrl callback) {
        new ExitGameTask(activity, callback).execute();
    }

    public ExitGameTask(Activity activity, GetUrl callBack) {
        this.mActivity = activity;
        this.callBack = callBack;
    }

    @Override
    protected String doInBackground(Void... params) {
        String result = "";
        try {
            JSONObject jo = new JSONObject();
            // With no logged-in user the token is an empty string; the trailing + "" turns a null
            // token into the text "null".
            String token = (SDKAppService.yxfUserInfo == null ? "" : SDKAppService.yxfUserInfo.getToken()) + "";
            jo.put("token", token);
            // If building the JSON fails, result stays "", and parsing "" in onPostExecute throws
            // a caught JSONException, so no callback is made.
            result = GetDataImpl.getInstance(mActivity).exitGame(jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;

    }

    @Override
    protected void onPostExecute(String s) {
        if (s == null) {
            Log.e(TAG, "ExitGameTask: null");
            return;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(s);
            // The PushBean is built from the whole top-level reply before the code is checked, not
            // from the "data" object.
            PushBean push = ResultCode.loginPopup(object);
            // A reply without "code" defaults to 1 and counts as a failure.
            int code = object.optInt("code", 1);
            String message = object.optString("message");
            int status = object.optInt("status");
            if (code == 0) {
                object = object.optJSONObject("data");

                if (object != null) {
                    String icon = object.optString("icon", "");
                    String linkUrl = object.optString("linkUrl", "");
                    String title = object.optString("popTitle");
                    int id = object.optInt("id");
                    if (callBack != null) {
                        callBack.getUrl(push);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Receives the PushBean on the UI thread after a successful reply.
     */
    public interface GetUrl {
        void getUrl(PushBean pushBean);
    }
}
