/*
 * Runs a GET request with a parameter map off the main thread, parses the reply into a
 * BuffPhoneRes, and reports it to an IBaseCallBack on the main thread. Callers go through the
 * static Call factory, which starts a new task on each call. When the URL is the token-check
 * endpoint used by NewLoginNet.checkBuffToken, the parsed result is also stored in
 * SDKAppService.preLoadBuffToken so other code can read it.
 */
package com.game.sdk.task;

import android.os.AsyncTask;

import com.game.sdk.SDKAppService;
import com.game.sdk.domain.BuffPhoneRes;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;

import java.util.Map;

public class BPTask extends AsyncTask<Void , Void , BuffPhoneRes> {
    private static final String TAG = "-----BP_TASK-----";
    private IBaseCallBack<BuffPhoneRes> mCallBack;
    private String url;
    private Map<String ,String> params;


    public static void Call(String url , Map<String ,String> params , IBaseCallBack<BuffPhoneRes> callBack){
        BPTask bp = new BPTask(callBack , url ,params);
        bp.execute();
    }
    private BPTask(IBaseCallBack<BuffPhoneRes> callBack , String url ,Map<String ,String> params){
        mCallBack = callBack;
        this.url = url;
        this.params = params;
    }

    @Override
    protected BuffPhoneRes doInBackground(Void... voids) {
        String result = GetDataImpl.doGetRequest(url, params);
        return BuffPhoneRes.parseJson(result);
    }

    @Override
    protected void onPostExecute(BuffPhoneRes bean) {
        super.onPostExecute(bean);
        if (mCallBack == null){
            return;
        }

        if (bean == null){
            LogUtil.getInstance(TAG).e("bean is null");
            mCallBack.onFail("未知错误");
        }else {
            // The cache is updated before the code check, so a reply with a non-zero code also
            // replaces preLoadBuffToken.
            if (url.equals("https://sdkapi.gamesdk.example/sdkapi/apiv2/checkbufftoken")){
                SDKAppService.preLoadBuffToken = bean;
                LogUtil.getInstance(TAG).business("更新preLoadBuffToken：" + SDKAppService.preLoadBuffToken);
            }
            if(bean.getCode() == 0){
                mCallBack.onSuccess(bean);
            }else{
                LogUtil.getInstance(TAG).e(bean.getMessage());
                mCallBack.onFail(bean.getMessage());
            }
        }
    }
}
