/*
 * Fetches one URL into filePath on a background thread, publishes percent progress, and finishes
 * with onSuccess carrying the path or onError carrying a message. download is the only way to
 * start it, and it may clear the fallback address first.
 */
package com.game.sdk.ui.asyTask;

import android.content.Context;
import android.os.AsyncTask;

import com.game.sdk.SDKAppService;
import com.game.sdk.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update APK to a file, with progress in percent (the downing dialog's bar has max
 * 100). A redirect is not followed: its Location becomes SDKAppService.downUrlLocation, which the
 * caller retries once.
 */
public class HttpDownloadAsyncTask extends AsyncTask<String, Integer, String> {

    private static final String TAG = "HttpDownloadAsyncTask";

    public static boolean downloading;

    private CallBack callBack;
    private String filePath;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask runs these in that order.
     */
    private String error;

    public interface CallBack {
        void updateProgress(int progress);

        void onSuccess(String data);

        void onError(String error);
    }

    /**
     * Example: the fallback is B and url is B, so it is cleared to an empty string before
     * starting; if B redirects again, the new Location is stored for the caller.
     */
    public static void download(CallBack callBack, String url, Context context, String filePath) {
        // The fallback is used once: retrying it, or having none, clears it so a failure ends here.
        if (SDKAppService.downUrlLocation == null || SDKAppService.downUrlLocation.equals(url)) {
            SDKAppService.downUrlLocation = "";
        }
        new HttpDownloadAsyncTask(callBack, filePath).execute(url);
    }

    private HttpDownloadAsyncTask(CallBack callBack, String filePath) {
        this.callBack = callBack;
        this.filePath = filePath;
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            // Redirects are turned off so the 3xx branch below sees them.
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            // A 3xx answer without a Location header falls through to the non-200 branch and
            // reports its code.
            if (code >= 300 && code < 400 && conn.getHeaderField("Location") != null) {
                SDKAppService.downUrlLocation = conn.getHeaderField("Location");
                error = "下载地址已变更";
                return null;
            }
            if (code != HttpURLConnection.HTTP_OK) {
                error = "下载失败：" + code;
                return null;
            }
            // This is -1 when the server sends no length, and then no progress is published.
            long total = conn.getContentLength();
            File file = new File(filePath);
            file.getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                if (total > 0) {
                    // Example: 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25.
                    // done is a long, so done * 100 cannot overflow an int on large files.
                    publishProgress((int) (done * 100 / total));
                }
            }
            out.close();
            in.close();
            return filePath;
        } catch (Exception e) {
            LogUtil.getInstance(TAG).e("download: " + e);
            error = "下载失败，请检查网络";
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Runs on the main thread, so the callback can update the dialog bar directly.
        callBack.updateProgress(values[0]);
    }

    @Override
    protected void onPostExecute(String path) {
        if (path != null) {
            callBack.onSuccess(path);
        } else {
            callBack.onError(error);
        }
    }
}
