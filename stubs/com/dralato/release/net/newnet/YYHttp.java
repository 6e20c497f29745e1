// Stand-in for the release SDK's (com.dralato.release) async HTTP client; results come back on the UI thread.
package com.dralato.release.net.newnet;

import android.os.AsyncTask;

import com.dralato.release.net.HttpEngine;
import com.dralato.release.net.newnet.bean.RError;
import com.dralato.release.net.newnet.bean.RResult;
import com.dralato.release.net.newnet.interfaces.YYNetCallBack;

import java.io.IOException;

public class YYHttp {
    public static void Get(final String url, final YYNetCallBack callBack) {
        new AsyncTask<Void, Void, String>() {
            private String error;

            @Override
            protected String doInBackground(Void... voids) {
                try {
                    return HttpEngine.request(url, null, HttpEngine.Method.GET);
                } catch (IOException e) {
                    error = String.valueOf(e.getMessage());
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String body) {
                if (body == null) {
                    callBack.onFail(new RError(error));
                } else {
                    callBack.onSucces(new RResult(body));
                }
            }
        }.execute();
    }
}
