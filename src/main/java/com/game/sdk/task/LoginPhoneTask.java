/*
 * Posts a prebuilt JSON string to the given URL off the main thread and parses the reply into a
 * NewPhoneLoginBean. Unlike BaseNetTask, it hands the bean straight to the callback without
 * checking it, so success and failure checks are left to the caller. NewLoginNet builds the bodies
 * and starts the task through Call.
 */
package com.game.sdk.task;

import android.os.AsyncTask;

import com.game.sdk.domain.NewPhoneLoginBean;
import com.game.sdk.domain.NewPhoneLoginCallBack;
import com.game.sdk.util.GetDataImpl;

public class LoginPhoneTask extends AsyncTask<Void , Void , NewPhoneLoginBean> {
    private static final String TAG = "-----手机登陆Task-----";
    private NewPhoneLoginCallBack mCallBack;
    private String paramJsonString;
    private String url;


    public static void Call(String url ,String paramJsonString , NewPhoneLoginCallBack callBack){
        new LoginPhoneTask(callBack , url ,paramJsonString).execute();
    }
    private LoginPhoneTask(NewPhoneLoginCallBack callBack , String url , String paramJsonString){
        mCallBack = callBack;
        this.paramJsonString = paramJsonString;
        this.url = url;
    }

    @Override
    protected NewPhoneLoginBean doInBackground(Void... voids) {
        String result = GetDataImpl.doRequest(url, paramJsonString);
        return NewPhoneLoginBean.parseJson(result);
    }

    @Override
    protected void onPostExecute(NewPhoneLoginBean newPhoneLoginBean) {
        super.onPostExecute(newPhoneLoginBean);
        if (mCallBack != null){
            mCallBack.call(newPhoneLoginBean);
        }
    }
}
