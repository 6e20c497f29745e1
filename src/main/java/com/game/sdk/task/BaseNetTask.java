/*
 * Base for JSON request tasks. Subclasses supply the URL, the body and optional headers. The
 * background step sends them through GetDataImpl.doRequest and parses the reply. onPostExecute
 * then makes exactly one callback on the main thread: failure for a null result or a non-zero
 * code, success otherwise.
 */
package com.game.sdk.task;

import android.os.AsyncTask;

import com.game.sdk.bean.BaseBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.Tip;

import java.util.Map;

import org.json.JSONException;

public abstract class BaseNetTask<Result extends BaseBean> extends AsyncTask<Void, Void, Result> {

    private IBaseCallBack<Result> callBack;

    public BaseNetTask(IBaseCallBack<Result> callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Result doInBackground(Void... voids) {
        Result r = null;
        try {
            String response = GetDataImpl.doRequest(getUrl(), getParams() , getHeader());
            r = parse(response);
        } catch (Exception e) {
            // Any exception from the request or from parsing ends here, leaves r null, and reaches
            // the callback as Tip.NET_WORSE.
            e.printStackTrace();
        }
        return r;
    }

    /**
     * 触发回调
     */
    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // callBack is used without a null check, so every subclass must be constructed with a
        // non-null callback.
        if (result == null) {
            callBack.onFail(Tip.NET_WORSE);
        } else if (result.code != 0){
            callBack.onFail(result.message);
        } else {
            callBack.onSuccess(result);
        }
    }

    public abstract String getParams();

    public abstract String getUrl();

    public abstract Result parse(String response) throws JSONException;

    /**
     * 部分接口需要附加header
     */
    public Map<String, String> getHeader() {
        return null;
    }
}
