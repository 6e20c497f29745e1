// Stand-in for the release SDK's (com.dralato.release) request task: runs a Request off the UI thread.
package com.dralato.release.net;

import android.os.AsyncTask;

import java.io.IOException;

public class NetTask extends AsyncTask<Request, Void, String> {
    private Request mRequest;
    private String mError;

    @Override
    protected String doInBackground(Request... requests) {
        mRequest = requests[0];
        try {
            return HttpEngine.request(mRequest.getUrl(), mRequest.getParams(), mRequest.getMethod());
        } catch (IOException e) {
            mError = String.valueOf(e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        IHttpResponse response = mRequest.getHttpResponse();
        if (response == null) {
            return;
        }
        if (result == null) {
            response.onError(mError);
        } else {
            response.onResponse(result);
        }
    }
}
