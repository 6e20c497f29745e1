/*
 * Reports the online time held in SDKAppService.onlineTime to the server on a background thread
 * and parses the reply into an OnlineBean. On the UI thread the reply's status becomes a callback:
 * status 2 is reported as a failure, and status 3 delivers a tip push built from the warning text.
 * Nothing is sent while the online time is still 0.
 */
package com.game.sdk.task;

import android.os.AsyncTask;

import com.game.sdk.SDKAppService;
import com.game.sdk.bean.OnlineBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.domain.PushBean;
import com.game.sdk.ui.dialog.PushMessage;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;

import org.json.JSONObject;

public class OnlineTask extends AsyncTask<String, Void, OnlineBean> {

    private static final String TAG = "-----心跳-----";

    private IBaseCallBack<PushBean> mCallBack;

    public OnlineTask(IBaseCallBack<PushBean> callback) {
        this.mCallBack = callback;
    }

    @Override
    protected OnlineBean doInBackground(String... strings) {
        // A zero online time means there is nothing to report; returning null makes onPostExecute
        // log and stop without calling the callback.
        if (SDKAppService.onlineTime == 0) {
            LogUtil.getInstance(TAG).e("异常. 上报时间 == 0");
            return null;
        }
        try {
            JSONObject jo = new JSONObject();
            jo.put("onlineTime", SDKAppService.onlineTime);
            String jsonStr = GetDataImpl.doRequest("https://sdkapiv2.example/sdkapi/apiv2/online", jo.toString());
            // Any exception from building, sending or parsing falls through to the null return
            // below, which onPostExecute treats like a skipped report.
            return OnlineBean.parse(jsonStr);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(OnlineBean bean) {
        if (bean == null) {
            LogUtil.getInstance(TAG).e("异常. bean is null");
            return;
        }

        // A non-zero code marks an error reply, so its status is never read.
        if (bean.code != 0) {
            LogUtil.getInstance(TAG).e(String.format("异常. code = %s, msg = %s", bean.code, bean.message));
            return;
        }

        switch (bean.getStatus()) {
            case 1: {
                LogUtil.getInstance(TAG).e("normal game time.");
            }
            break;

            case 2: {
                // Status 2 is passed on as a failure with an empty message, and the callback
                // decides what happens next.
                mCallBack.onFail("");
            }
            break;

            case 3: {
                //Push tips
                mCallBack.onSuccess(PushMessage.asTipPushBean(bean.getWarnText()));
            }
            break;

            // Status values other than 1, 2 and 3 are only logged and do not reach the callback.
            default:
                LogUtil.getInstance(TAG).e("unknown status!");
                break;

        }
    }
}
