/*
 * Same flow as LoginPhoneTask, but for NewLoginBean. Call starts a new task that posts the JSON
 * body to the URL in the background and parses the reply. The bean goes unchecked to
 * NewLoginCallBack on the main thread, and the callback step is skipped when the callback is null.
 */
package com.game.sdk.task;

import android.os.AsyncTask;

import com.game.sdk.domain.NewLoginBean;
import com.game.sdk.domain.NewLoginCallBack;
import com.game.sdk.util.GetDataImpl;

public class LoginTask extends AsyncTask<Void , Void ,NewLoginBean> {
    private static final String TAG = "-----登陆Task-----";
    private NewLoginCallBack mCallBack;
    private String url;
    private String paramJsonString;


    public static void Call(String url , String paramJsonString , NewLoginCallBack callBack){
        new LoginTask(callBack , url ,paramJsonString).execute();
    }
    private LoginTask(NewLoginCallBack callBack , String url ,String paramJsonString){
        mCallBack = callBack;
        this.url = url;
        this.paramJsonString = paramJsonString;
    }

    @Override
    protected NewLoginBean doInBackground(Void... voids) {
        String result = GetDataImpl.doRequest(url , paramJsonString);
        return NewLoginBean.parseJson(result);
    }

    @Override
    protected void onPostExecute(NewLoginBean newLoginBean) {
        super.onPostExecute(newLoginBean);
        if (mCallBack != null){
            mCallBack.call(newLoginBean);
        }
    }
}
