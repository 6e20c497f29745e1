package com.game.sdk.ui.asyTask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.SendVerifyListener;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.Tip;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to call the phone with a voice code. On code 0 the listener's taskVoice starts
 * the same 60 s lock as an SMS; the SMS task of LoginPhoneFragment only swaps the request.
 */
public class SendVoiceVerifyCodeTask extends AsyncTask<Void, Void, ResultCode> {
    private Context context;
    private String phone;
    private SendVerifyListener listener;

    public SendVoiceVerifyCodeTask(Context context, Activity activity, String phone, SendVerifyListener listener) {
        this.context = context;
        this.phone = phone;
        this.listener = listener;
    }

    /**
     * Overridden to change the endpoint; the phone body and the result handling stay the same.
     */
    protected ResultCode send(String json) {
        return GetDataImpl.getInstance(context).sendVoiceVerifyCode(json);
    }

    @Override
    protected ResultCode doInBackground(Void... params) {
        // Stays null when the JSON cannot be built, which onPostExecute then shows as a network
        // error.
        ResultCode resultCode = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", phone);
            resultCode = send(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        // The toasts and the listener call below run on the main thread.
        super.onPostExecute(result);

        // The dialog may already be gone when the task returns.
        try {
            DialogUtil.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null covers both a missing answer and a failure to build the request body.
        if (result == null) {
            DialogUtil.toast(context, Tip.NET_WORSE);
            return;
        }
        // The server message is only shown when DialogUtil.requestFailed is false.
        if (!DialogUtil.requestFailed) {
            DialogUtil.toast(context, result.message);
        }

        // Only code 0 starts the 60 s lock, so on a failure the user can retry right away.
        if (result.code == 0) {
            listener.taskVoice();
        }
    }
}
