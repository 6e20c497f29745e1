/*
 * Wraps the SDK's HTTP endpoints and its APK upgrade flow in one singleton. Most request methods
 * post to a fixed URL through doRequest, set the shared DialogUtil.requestFailed flag from whether
 * a body came back, and parse the JSON into ResultCode or another bean. doRequest merges the
 * device and SDK fields from addCommonParam into each JSON body, adds a token header while logged
 * in, and returns the body only on HTTP 200. The upgrade path downloads through
 * HttpDownloadAsyncTask, shows progress in a dialog kept on the singleton, then opens the package
 * installer or falls back to the browser.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.game.sdk.SDKAppService;
import com.game.sdk.bean.BaseBean;
import com.game.sdk.bean.BuffInfo;
import com.game.sdk.bean.ForgetPasswdBean;
import com.game.sdk.domain.DeviceMsg;
import com.game.sdk.domain.PushBean;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.provider.GameFileProvider;
import com.game.sdk.ui.asyTask.HttpDownloadAsyncTask;
import com.game.sdk.ui.dialog.ShowDowningDialog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDataImpl {
	/**
	 * Shared by every caller of getInstance; only the constructor and the null check in
	 * getInstance assign it, so the first non-null context passed in is the one kept.
	 */
	private static Context ctx;
	private static GetDataImpl getdataImpl;
	private static final String TAG = "-----GetDataImpl-----";
	private static final String IFS = "============================";

	private GetDataImpl(Context context) {
		ctx = context;
	}

	/**
	 * Builds the instance on the first call only; later calls return the same object and ignore
	 * their context unless ctx is still null.
	 */
	public static GetDataImpl getInstance(Context context) {
		if (getdataImpl == null) {
			getdataImpl = new GetDataImpl(context);
		}
		if (ctx == null) {
			ctx = context;
		}

		return getdataImpl;
	}

	/**
	 * A null body means transport failure: requestFailed is set to true and null returned. A body
	 * that is not valid JSON also yields null here, because bean is still null when the catch
	 * returns it.
	 */
	public ForgetPasswdBean ForGetPas(String postData) {
		String response = doRequest(FORGETPOSS, postData);
		if (response == null) {
			DialogUtil.requestFailed = true;
			return null;
		} else {
			DialogUtil.requestFailed = false;
		}

		ForgetPasswdBean bean = null;
		try {
			bean = ResultCode.ForGetJson(new JSONObject(response));
			return bean;
		} catch (JSONException e) {
			e.printStackTrace();
			return bean;
		}
	}

	/**
	 * Unlike ForGetPas, a body that fails to parse still yields a non-null ResultCode with nothing
	 * filled in. Null is returned only when doRequest returned null.
	 */
	public ResultCode getMobileSms(String postData) {
		LogUtil.getInstance(TAG).d( GETMOBILESMS);
		String response = doRequest(GETMOBILESMS, postData);
		if (response == null) {
			DialogUtil.requestFailed = true;
			return null;
		} else {
			DialogUtil.requestFailed = false;
		}

		ResultCode resultCode = new ResultCode();
		try {
			resultCode.getMobileSms(new JSONObject(response));
			return resultCode;
		} catch (JSONException e) {
			e.printStackTrace();
			return resultCode;
		}
	}

	public ResultCode getPwdSms(String postData) {
		LogUtil.getInstance(TAG).d( GETPWDSMS);
		String response = doRequest(GETPWDSMS, postData);
		if (response == null) {
			DialogUtil.requestFailed = true;
			return null;
		} else {
			DialogUtil.requestFailed = false;
		}

		ResultCode resultCode = new ResultCode();
		try {
			JSONObject resultObj = new JSONObject(response);
			// The parsed content is masked in the log.
			LogUtil.getInstance(TAG).d( "手机获取验证码getPwdSms = ***");
			resultCode.getPwdSms(resultObj);
			return resultCode;
		} catch (JSONException e) {
			e.printStackTrace();
			return resultCode;
		}
	}

	/**
	 * Returns the raw JSON text unparsed, so the caller parses it; the failure flag follows the
	 * same null rule as the other methods.
	 */
	public String quickLogin(String postData) {
		LogUtil.getInstance(TAG).d( REGUSER);
		String json = doRequest(REGUSER, postData);
		if (json == null) {
			DialogUtil.requestFailed = true;
			return null;
		} else {
			DialogUtil.requestFailed = false;
			return json;
		}
	}

	/**
	 * Same shape as getMobileSms: null on transport failure, otherwise a ResultCode filled by
	 * getQuickAccountPwd, or left empty if the JSON is invalid.
	 */
	public ResultCode quickAccountPwd(String postData) {
		LogUtil.getInstance(TAG).d( NEWMEMBERS);
		String response = doRequest(NEWMEMBERS, postData);
		if (response == null) {
			DialogUtil.requestFailed = true;
			return null;
		} else {
			DialogUtil.requestFailed = false;
		}

		ResultCode resultCode = new ResultCode();
		try {
			resultCode.getQuickAccountPwd(new JSONObject(response));
			return resultCode;
		} catch (JSONException e) {
			e.printStackTrace();
			return resultCode;
		}
	}

	// 通过手机发送修改短信
	public ResultCode ForGetPasByPhone(String postData) {
		// Null means no body; otherwise getPwdByPhone fills the ResultCode from the parsed JSON.
		LogUtil.getInstance(TAG).d("通过手机号找回密码ForGetPasByPhone :"
				+ FORGETPOSSBYPHONE);
		String response = doRequest(FORGETPOSSBYPHONE, postData);
		if (response == null) {
			DialogUtil.requestFailed = true;
			return null;
		} else {
			DialogUtil.requestFailed = false;
		}

		ResultCode resultCode = new ResultCode();
		try {
			resultCode.getPwdByPhone(new JSONObject(response));
			return resultCode;
		} catch (JSONException e) {
			e.printStackTrace();
			return resultCode;
		}
	}

	// 通过邮箱发送修改短信
	public ResultCode ForGetPasByEmail(String postData) {
		// Same flow as the phone variant, but it posts to the email endpoint and parses with
		// getPwdByEmail.
		LogUtil.getInstance(TAG).d("通过邮件找回密码ForGetPasByEmail :"
				+ FORGETPOSSBYEMAIL);
		String response = doRequest(FORGETPOSSBYEMAIL, postData);
		if (response == null) {
			DialogUtil.requestFailed = true;
			return null;
		} else {
			DialogUtil.requestFailed = false;
		}

		ResultCode resultCode = new ResultCode();
		try {
			resultCode.getPwdByEmail(new JSONObject(response));
			return resultCode;
		} catch (JSONException e) {
			e.printStackTrace();
			return resultCode;
		}
	}

	// 实名验证接口
	public ResultCode submitIdentity(String postData) {
		// The identity data goes in postData; addCommonParam adds the device and game fields in
		// doRequest.
		LogUtil.getInstance(TAG).d("实名验证接口submitIdentity :"
				+ SUBMITIDENTITY);
		String response = doRequest(SUBMITIDENTITY, postData);
		if (response == null) {
			DialogUtil.requestFailed = true;
			return null;
		} else {
			DialogUtil.requestFailed = false;
		}

		ResultCode resultCode = new ResultCode();
		try {
			resultCode.submitIdentity(new JSONObject(response));
			return resultCode;
		} catch (JSONException e) {
			e.printStackTrace();
			return resultCode;
		}
	}

	// 上传角色信息接口
	public ResultCode getUserGameInfo(String postData) {
		// Posts role data to the addRoleInfo endpoint and parses the reply with getUserGameInfo.
		LogUtil.getInstance(TAG).d("上传角色信息getUserGameInfo :"
				+ GETUSERINFO);
		String response = doRequest(GETUSERINFO, postData);
		if (response == null) {
			DialogUtil.requestFailed = true;
			return null;
		} else {
			DialogUtil.requestFailed = false;
		}

		ResultCode resultCode = new ResultCode();
		try {
			resultCode.getUserGameInfo(new JSONObject(response));
			return resultCode;
		} catch (JSONException e) {
			e.printStackTrace();
			return resultCode;
		}
	}

	/**
	 * Logs nothing before the request, but the flag and parse rules match the methods above.
	 */
	public ResultCode getRedPoint(String postData) {
		String response = doRequest(GETREDPOINT, postData);
		if (response == null) {
			DialogUtil.requestFailed = true;
			return null;
		} else {
			DialogUtil.requestFailed = false;
		}

		ResultCode resultCode = new ResultCode();
		try {
			resultCode.getRedPoint(new JSONObject(response));
			return resultCode;
		} catch (JSONException e) {
			e.printStackTrace();
			return resultCode;
		}
	}

	public ResultCode getLatestVersion(String postData) {
		String response = doRequest(GETLATESTVERSION, postData);
		if (response == null) {
			DialogUtil.requestFailed = true;
			return null;
		} else {
			DialogUtil.requestFailed = false;
		}

		ResultCode resultCode = new ResultCode();
		try {
			resultCode.getLatestVersion(new JSONObject(response));
			return resultCode;
		} catch (JSONException e) {
			e.printStackTrace();
			return resultCode;
		}
	}
	
	/**
	 * Posts click statistics; a null return means the request failed and the flag is set.
	 */
	public ResultCode uploadClickData(String postData) {
		LogUtil.getInstance(TAG).d("埋点收集uploadClickData :" + UPLOADCILICKDATA);
		String response = doRequest(UPLOADCILICKDATA, postData);
		if (response == null) {
			DialogUtil.requestFailed = true;
			return null;
		} else {
			DialogUtil.requestFailed = false;
		}

		ResultCode resultCode = new ResultCode();
		try {
			resultCode.uploadClickData(new JSONObject(response));
			return resultCode;
		} catch (JSONException e) {
			e.printStackTrace();
			return resultCode;
		}
	}
	
	/**
	 * Every request method in this class posts to one of these endpoints through doRequest.
	 */
	private static final String FORGETPOSS = "https://api.gamesdk.example/sdkapi/members/getMember";
	private static final String GETMOBILESMS = "https://api.gamesdk.example/sdkapi/members/sendSMS";
	private static final String GETPWDSMS = "https://api.gamesdk.example/sdkapi/password/sendSMS";
	private static final String REGUSER = "https://api.gamesdk.example/sdkapi/apiv2/reguser";
	private static final String NEWMEMBERS = "https://api.gamesdk.example/sdkapi/apiv2/newmembers";
	private static final String FORGETPOSSBYPHONE = "https://api.gamesdk.example/sdkapi/password/findByMobile";
	private static final String FORGETPOSSBYEMAIL = "https://api.gamesdk.example/sdkapi/password/findByEmail";
	private static final String SUBMITIDENTITY = "https://api.gamesdk.example/sdkapi/members/realnameauth";
	private static final String GETUSERINFO = "https://api.gamesdk.example/sdkapi/members/addRoleInfo";
	private static final String GETREDPOINT = "https://api.gamesdk.example/sdkapi/redPoint/redPointShow";
	private static final String GETLATESTVERSION = "https://api.gamesdk.example/sdkapi/proclamation/getLatestVersion";
	private static final String VOICE = "https://api.gamesdk.example/sdkapi/members/sendVoiceVerifyCode";// 语音验证码
	private static final String ADDREADRECORD = "https://api.gamesdk.example/sdkapi/proclamation/addReadRecord";
	private static final String UPLOADCILICKDATA="https://api.gamesdk.example/sdkapi/statistics/sdkcollectdata";
	private static final String GETEXITGAME = "https://api.gamesdk.example/sdkapi/popup/getlogoutpopup";
	private static final String GETINITPOPUP = "https://api.gamesdk.example/sdkapi/popup/getloginpopup";
	private static final String GETCLICKPOPUP = "https://api.gamesdk.example/sdkapi/popup/readpopup";
	private static final String COLLECTBURIEDPOINT = "https://api.gamesdk.example/sdkapi/statistics/collectburiedpoint";

	/**
	 * Voice-code request; same null and flag rules as the SMS methods.
	 */
	public ResultCode sendVoiceVerifyCode(String postData) {
		LogUtil.getInstance(TAG).d("发送语音验证码sendVoiceVerifyCode :"
				+ VOICE);
		String response = doRequest(VOICE, postData);
		if (response == null) {
			DialogUtil.requestFailed = true;
			return null;
		} else {
			DialogUtil.requestFailed = false;
		}

		ResultCode resultCode = new ResultCode();
		try {
			resultCode.sendVoiceVerifyCode(new JSONObject(response));
			return resultCode;
		} catch (JSONException e) {
			e.printStackTrace();
			return resultCode;
		}
	}

	// 添加公告阅读记录
	public ResultCode addReadRecord(String postData) {
		// Records that a notice was read; the reply is parsed by addReadRecord.
		LogUtil.getInstance(TAG).d("添加消息阅读记录addReadRecord :"
				+ ADDREADRECORD);
		String response = doRequest(ADDREADRECORD, postData);
		if (response == null) {
			DialogUtil.requestFailed = true;
			return null;
		} else {
			DialogUtil.requestFailed = false;
		}

		ResultCode resultCode = new ResultCode();
		try {
			resultCode.addReadRecord(new JSONObject(response));
			return resultCode;
		} catch (JSONException e) {
			e.printStackTrace();
			return resultCode;
		}
	}

	/**
	 * Mutates the given object in place and returns that same object. imei and deviceinfo stay
	 * empty strings when SDKAppService.dm is null. If a put throws, the fields already added stay
	 * and the rest are skipped, but the object is still returned.
	 */
	public static JSONObject addCommonParam(JSONObject param) {
		DeviceMsg dm = SDKAppService.dm;
		String imei = "",deviceinfo = "";
		if(null != dm){
			imei = SDKAppService.dm.getImeil();
			deviceinfo = SDKAppService.dm.deviceinfo;
		}
		try {
			// These keys go into every doRequest body. A key of the same name in the caller's JSON
			// is overwritten here.
			param.put("version", Constants.SDK_VERSION_CODE);
			param.put("versionCode", Constants.SDK_CODE);
			param.put("device", "2");
			param.put("agent",SDKAppService.agentid);
			param.put("fanChannel",BuffInfo.getFanChannel());
			param.put("buffAppUserId",BuffInfo.getAppUserId());
			param.put("gameid",SDKAppService.gameid);
			param.put("imei",imei);
			param.put("deviceinfo",deviceinfo);
			param.put("oaid",SDKAppService.oaid);
			param.put("guestid", BffKit.getGuestId());
			param.put("clientType",1);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.getInstance(TAG).d("addCommonParam exception");
		}
		return param;
	}

	/**
	 * Builds path?k1=v1&k2=v2. Values are URL-encoded but keys are not, and the last character is
	 * dropped to remove the trailing '&'. With {a:"x y"} the URL becomes path?a=x+y. With an empty
	 * map the dropped character is the '?' itself. No common params or token header are added.
	 */
	public static String doGetRequest(String path, Map<String, String> map) {
		try {
			StringBuilder url = new StringBuilder(path);
			url.append('?');
			for (String key : map.keySet()) {
				url.append(key).append('=').append(URLEncoder.encode(map.get(key))).append('&');
			}
			url.deleteCharAt(url.length() - 1);
			String httpUrl = url.toString();
			LogUtil.getInstance(TAG).d(IFS);
			LogUtil.getInstance(TAG).d("doRequest Url : " + httpUrl);
			// The cast requires an https URL; a plain http connection would throw
			// ClassCastException, which neither catch clause handles.
			HttpsURLConnection httpConn = (HttpsURLConnection) new URL(
					httpUrl).openConnection();
			httpConn.setRequestMethod("GET");
			httpConn.setDoInput(true);
			if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream is = httpConn.getInputStream();
				BufferedReader in = new BufferedReader(new InputStreamReader(is));
				StringBuilder buffer = new StringBuilder();
				String line = "";
				// readLine strips line breaks, so a multi-line body comes back joined into one
				// line.
				while ((line = in.readLine()) != null) {
					buffer.append(line);
				}
				in.close();
				httpConn.disconnect();
				String response = buffer.toString();
				LogUtil.getInstance(TAG).d("doRequest Response : " + response);
				return response;
			} else {
				LogUtil.getInstance(TAG).d("doGetRequest Error. code = " + httpConn.getResponseCode());
				return null;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Sends no extra headers; the common params and the login token are still added.
	 */
	public static String doRequest(String path, String postData) {
		return doRequest(path, postData, null);
	}

	public static String doRequest(String path, String postData, Map<String, String> headers) {
		try {
			// An empty or null postData becomes {} before the common fields are merged. If
			// postData is not valid JSON, the catch leaves it unchanged, and it is sent as-is
			// without common params.
			JSONObject jsonObject = TextUtils.isEmpty(postData) ? new JSONObject() : new JSONObject(postData);
			postData = addCommonParam(jsonObject).toString();
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "doRequest:123 "+e.toString());
		}
		HttpURLConnection urlConnection = null;
		try {
			urlConnection = (HttpURLConnection) new URL(path).openConnection();
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoOutput(true);
			urlConnection.setRequestProperty("Content-Type", "application/json");
			// The token header is sent only while SDKAppService.isLogin is true. It is set before
			// the caller's headers, so a caller header named token replaces it.
			if(SDKAppService.isLogin){
				urlConnection.setRequestProperty("token", SDKAppService.yxfUserInfo.getToken());
				LogUtil.getInstance(TAG).d("doRequest Header : token=***");
			}
			if(headers != null)
				for (String key : headers.keySet()) {
					urlConnection.setRequestProperty(key, headers.get(key));
					LogUtil.getInstance(TAG).d("doRequest Header : " + key + "=" + headers.get(key));
				}
			LogUtil.getInstance(TAG).d(IFS);
			LogUtil.getInstance(TAG).d("doRequest Url : " + path);
			LogUtil.getInstance(TAG).d("doRequest Body : ***");
			// Connect and read timeouts are 30 seconds each; a timeout surfaces as an exception
			// and the method returns null.
			urlConnection.setConnectTimeout(30000);
			urlConnection.setReadTimeout(30000);
			OutputStream out = urlConnection.getOutputStream();
			// getBytes uses the platform default charset, which is UTF-8 on Android; the reply is
			// decoded the same way.
			out.write(postData.getBytes());
			out.flush();
			out.close();
			byte[] bytes;
			// Only HTTP 200 counts as success. Any other code returns null without touching
			// requestFailed here, so the calling method sets it.
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = urlConnection.getInputStream();
				if (null == in) {
					LogUtil.getInstance(TAG).d("没有输入流========");
					DialogUtil.requestFailed = true;
					return null;
				}
				// If reading fails, getBytesByInputStream returns null. new String then throws,
				// and the outer catch turns that into a null return.
				bytes = getBytesByInputStream(in);
				in.close();
				urlConnection.disconnect();
				String result = new String(bytes);
				LogUtil.getInstance(TAG).d("doRequest Response : ***");
				// Every successful body passes through V2Safe.handle before it is returned to the
				// caller.
				V2Safe.handle(result);
				return result;
			} else {
				LogUtil.getInstance(TAG).e("doRequest Error. code = " + urlConnection.getResponseCode());
				return null;
			}
		} catch (Exception e) {
			LogUtil.getInstance(TAG).d("请求失败" + " , "+ getStackElement(e));
			return null;
		} finally {
			// Runs on every exit path; the success branch has already disconnected once before
			// this.
			if (urlConnection != null) urlConnection.disconnect();
		}
	}

	/**
	 * Created on the first progress update and then reused by later downloads on this singleton.
	 */
	ShowDowningDialog downloadProgress;
	// 升级
	public void downloadAPK(final String urlString, final String filename,
			final Context context, final Activity activity) {
		// The shared downloading flag stays true until hidedownloadProgress clears it, on success
		// or on error.
		HttpDownloadAsyncTask.downloading = true;
		HttpDownloadAsyncTask.download(
				new HttpDownloadAsyncTask.CallBack() {
					@Override
					public void updateProgress(int progress) {
						downloadProgress(progress, context, activity);
					}

					@Override
					public void onSuccess(String data) {
						hidedownloadProgress();
						try {
							// Any exception from installNormal, such as no installer activity,
							// shows a toast and opens the original URL in a browser.
							installNormal(context, filename);
						} catch (Exception e1) {
							DialogUtil.toast(context, "安装失败");
							useBrowserDownApk(context, urlString);
						}
					}

					@Override
					public void onError(String error) {
						hidedownloadProgress();
						// When downUrlLocation is not empty, the download restarts from that URL.
						// This happens again each time that retry also fails, as long as the field
						// stays non-empty. The browser fallback then uses the URL of the attempt
						// that failed.
						if (!"".equals(SDKAppService.downUrlLocation)) {
							downloadAPK(SDKAppService.downUrlLocation, filename, context, activity);
						} else {
							DialogUtil.toast(context, error);
							useBrowserDownApk(context, urlString);
						}
					}
				}, urlString,
				context, filename);
	}

	/**
	 * Builds the dialog lazily, using a style looked up by name through MResource.
	 */
	protected void downloadProgress(int progress, final Context context, final Activity activity) {
		if (this.downloadProgress == null) {
			this.downloadProgress = new ShowDowningDialog(context,
					MResource.getIdentifier(activity, "style",
							"YXFcustomDialog"), 0, activity);
			this.downloadProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Consumes the first back-key event (repeat count 0) so the back key does not
					// close the dialog mid-download; other keys go on to default handling.
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getRepeatCount() == 0) {
						return true;
					}
					return false;
				}
			});
		}

		// Shows the dialog only if it is hidden, so the frequent progress callbacks do not re-show
		// it.
		if (this.downloadProgress != null && !this.downloadProgress.isShowing()) {
			this.downloadProgress.show();
		}
		this.downloadProgress.setProgress(progress);
	}

	protected void hidedownloadProgress() {
		// The flag is cleared even when no dialog was ever created, such as on an immediate error.
		HttpDownloadAsyncTask.downloading = false;
		if (this.downloadProgress != null && this.downloadProgress.isShowing()) {
			// Progress is reset before dismissing, so the reused dialog starts at 0 on the next
			// download.
			this.downloadProgress.setProgress(0);
			this.downloadProgress.dismiss();
		}
	}


	public void useBrowserDownApk(Context context, String upgradeUrl) {
		try {
			// Any failure to start the view intent, such as no app able to open the URL, is caught
			// and only printed.
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(upgradeUrl);
			intent.setData(content_url);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void installNormal(Context context, String filename) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		File file = new File(filename);
		// NEW_TASK is needed when the context passed in is not an Activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 判读版本是否在7.0以上
			Uri apkUri = GameFileProvider.getUriForFile(context, file);
			i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			i.setDataAndType(
					apkUri,
					"application/vnd.android.package-archive");
		} else {
			i.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
		}
		context.startActivity(i);
	}

	/***
	 * 从InputStream流中获取字节
	 */
	private static byte[] getBytesByInputStream(InputStream is) {
		// Copies in 8 KB chunks until read returns -1 at end of stream. On IOException it returns
		// null, and the finally block closes both wrapper streams either way.
		BufferedInputStream bis = new BufferedInputStream(is);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		BufferedOutputStream bos = new BufferedOutputStream(baos);
		byte[] buffer = new byte[1024 * 8];
		int length = 0;
		try {
			while ((length = bis.read(buffer)) > 0) {
				bos.write(buffer, 0, length);
			}
			bos.flush();
			return baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				bis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Returns the whole stack trace as text, or an empty string if printing it fails.
	 */
	public static String getStackElement(Throwable e) {
		try {
			StringWriter writer = new StringWriter();
			PrintWriter mPrintWriter = new PrintWriter(writer);
			e.printStackTrace(mPrintWriter);
			return writer.toString();
		} catch (Exception e1) {
			e1.printStackTrace();
			return "";
		}

	}

	/**
	 * 读取系统属性 ro.serialno
	 * */
	private String getSerialNumber() {
		// Calls the hidden SystemProperties.get by reflection. get is static, so the receiver
		// passed to invoke is ignored. Any failure leaves serial null.
		String serial = null;
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			serial = (String) get.invoke(c, "ro.serialno");
		} catch (Exception e) {}
		return serial;
	}
	
	/**
	 * Returns the raw body, or null on failure, without touching requestFailed.
	 */
	public String exitGame(String postData) {
		return doRequest(GETEXITGAME,postData);		
	}
	
	/**
	 * Returns null on transport failure or invalid JSON; requestFailed is not updated.
	 */
	public PushBean loginPopup(String postData) {
		String response = doRequest(GETINITPOPUP, postData);
		if (response == null)
			return null;
		PushBean bean = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			bean = ResultCode.loginPopup(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;		
	}
	
	/**
	 * Always returns a ResultCode. On transport failure or invalid JSON it comes back unfilled,
	 * and requestFailed is not updated.
	 */
	public ResultCode clickPopup(String postData) {
		String response = doRequest(GETCLICKPOPUP,postData);
		ResultCode result = new ResultCode();
		if (response == null)
			return result;
		try {
			JSONObject jsonObject = new JSONObject(response);
			result.clickPopup(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;		
	}

	/**
	 * 上传埋点数据
	 */
	public static BaseBean collectBuriedPoint(String postData) {
		// Static, so it can be called without the singleton. TextUtils.isEmpty covers both a null
		// and an empty body, and both return null.
		String response = doRequest(COLLECTBURIEDPOINT,postData);
		if (TextUtils.isEmpty(response)) {
			LogUtil.getInstance(TAG).d("埋点收集出现异常");
			return null;
		}
		return ResultCode.parseBuriedPoint(response);
	}
}
