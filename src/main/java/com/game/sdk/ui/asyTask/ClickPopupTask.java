/*
 * Builds the JSON body {"id": popup id} on a background thread and posts it through
 * GetDataImpl.clickPopup.
 */
package com.game.sdk.ui.asyTask;

import android.app.Activity;
import android.os.AsyncTask;

import com.game.sdk.SDKAppService;
import com.game.sdk.util.GetDataImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a click on a popup; the caller sets SDKAppService.popup_id just before. Fire and forget.
 */
public class ClickPopupTask extends AsyncTask<Void, Void, Void> {

    private Activity mActivity;

    public ClickPopupTask(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            JSONObject jo = new JSONObject();
            // popup_id is read when the task runs rather than when it is built, so a change made
            // in between is what gets sent.
            jo.put("id", SDKAppService.popup_id);
            // The answer of clickPopup is discarded.
            GetDataImpl.getInstance(mActivity).clickPopup(jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
