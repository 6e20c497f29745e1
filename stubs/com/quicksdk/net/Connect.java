// Stand-in for QuickSDK's login check: QuickSDK's server asks the channel (release) server whether the session is its user's.
package com.quicksdk.net;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;

import com.dralato.release.api.Url;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Connect {
	private static final Connect instance = new Connect();

	public static Connect getInstance() {
		return instance;
	}

	/** The token is the adapter's "sessionId=..&appId=..&pid=.."; the answer comes on the UI thread. */
	public void login(Activity activity, final UserInfo userInfo, final LoginNotifier notifier) {
		Uri token = Uri.parse("?" + userInfo.getToken());
		final String url = Uri.parse(Url.BASE_URL + "cp/checktoken").buildUpon().scheme("https") // the session goes over TLS
				.appendQueryParameter("appId", token.getQueryParameter("appId"))
				.appendQueryParameter("platformId", token.getQueryParameter("pid"))
				.appendQueryParameter("sessionId", token.getQueryParameter("sessionId"))
				.build().toString();
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[1024];
					for (int n; in != null && (n = in.read(buf)) != -1; ) {
						out.write(buf, 0, n);
					}
					conn.disconnect();
					return out.toString("UTF-8");
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(String body) {
				if (body == null) {
					notifier.onFailed("-1", "network error");
					return;
				}
				JSONObject json;
				try {
					json = new JSONObject(body);
				} catch (Exception e) {
					notifier.onFailed("-1", body);
					return;
				}
				JSONObject data = json.optJSONObject("data");
				JSONObject user = data == null ? null : data.optJSONObject("userInfo");
				if (json.optInt("code", 1) != 0 || user == null
						|| !user.optString("userId").equals(userInfo.getUID())) {
					notifier.onFailed(json.optString("code"), json.optString("msg", body));
					return;
				}
				notifier.onSuccess(userInfo);
			}
		}.execute();
	}
}
