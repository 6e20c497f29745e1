/*
 * Asks the server on a background thread whether a newer game build should be downloaded. The
 * request sends the game id, the agent, the app's version code and, when present, the
 * Base64-encoded meta config. On the UI thread it first loads buff info through
 * Util.checkBuffLogin. Only after that callback, on success or failure, does it pick the next
 * screen: a download dialog when the reply has code 0 and a non-empty url, otherwise the login UI.
 * The Context serves the version and metadata reads and the request, and the Activity serves the
 * buff check and dialogs.
 */
package com.game.sdk.ui.asyTask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.BuffPhoneRes;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/***
 *
 * 务必拿到buff信息
 *
 *
 * 启动SDK
 * 1、访问接口，获取下载地址
 * 2、如果code不为0，走原流程直接显示登录界面
 * 3、如果code为0且有下载地址，则显示下载对话框
 *
 */
public class GetLatestVersionTask extends AsyncTask<Void, Void, ResultCode> {

    private Context mContext;
    private Activity mActivity;
    private static final String TAG = "-----GetLatestVersionTask-----";

    public GetLatestVersionTask(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
    }

    @Override
    protected ResultCode doInBackground(Void... params) {
        ResultCode dataResult = null;
        try {
            JSONObject jo = new JSONObject();
            jo.put("gameid", SDKAppService.gameid);
            jo.put("agent", SDKAppService.agentid);
            String versionCode = Util.getVersionCode(mContext);
            jo.put("currentVersion", versionCode);
            // An inner try swallows any failure reading or encoding the meta config, so the
            // version check still goes out without channelInfo.
            try {
                String metaConfig = Util.getMetaConfig(mContext);
                if (!TextUtils.isEmpty(metaConfig)) {
                    // NO_WRAP keeps the encoded value on one line with no newline characters
                    // inside the JSON field.
                    String channelInfo = Base64.encodeToString(metaConfig.getBytes(), Base64.NO_WRAP);
                    Log.e("metaConfig", channelInfo);
                    jo.put("channelInfo", channelInfo);
                }
            } catch (Exception e) {

            }
            // A JSONException leaves dataResult null, which handleData treats as a case for
            // showing the login UI.
            dataResult = GetDataImpl.getInstance(mContext).getLatestVersion(jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataResult;

    }

    @Override
    protected void onPostExecute(final ResultCode result) {
        super.onPostExecute(result);

        //拿到buff信息
        LogUtil.getInstance(TAG).business("预加载Buff信息");
        // Both callback branches call handleData, so the buff info is loaded before either screen,
        // and a failed buff check still lets startup continue.
        Util.checkBuffLogin(mActivity, new IBaseCallBack<BuffPhoneRes>() {
            @Override
            public void onSuccess(BuffPhoneRes data) {
                handleData(result);
            }

            @Override
            public void onFail(String msg) {
                new BuffPhoneRes(BuffPhoneRes.CODE_ERROR).setMessage(msg);
                handleData(result);
            }
        });
    }

    private void handleData(ResultCode result) {
        try {
            // Closing the loading dialog may throw; the exception is caught so the screen choice
            // below still runs.
            DialogUtil.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null result, a non-zero code or an empty url all lead to login. Only code 0 with a url
        // shows the download dialog, and result.method is passed along with it.
        if (result == null) {
            //显示登录对话框
            GameSDKApi.getInstance(mActivity).showUiLogin();

        } else if (result.code == 0) {
            if (result.url != null && !"".equals(result.url)) {
                GameSDKApi.getInstance(mActivity).showDownApkDialog(mActivity, result.url, result.method);
            } else {
                GameSDKApi.getInstance(mActivity).showUiLogin();
            }
        } else {
            GameSDKApi.getInstance(mActivity).showUiLogin();
        }
    }

}
