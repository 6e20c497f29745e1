// Stand-in for the release SDK's (com.dralato.release) release-server calls (getuid, pay sign) and the local pay sign.
package com.dralato.release.platform;

import android.app.Activity;

import com.dralato.release.ICallback;
import com.dralato.release.api.Url;
import com.dralato.release.model.UserInfoModel;
import com.dralato.release.net.newnet.YYHttp;
import com.dralato.release.net.newnet.bean.RError;
import com.dralato.release.net.newnet.bean.RResult;
import com.dralato.release.net.newnet.interfaces.YYNetCallBack;
import com.dralato.release.net.newnet.utils.NetTextUtils;
import com.dralato.release.service.LoginService;
import com.dralato.release.util.SDKLog;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NetHandle {
    private static final String TAG = "NetHandle";

    /** Exchanges the platform's login token for the release user (uid and session token). */
    public static void getuid(final String appId, final String platformId, String udtoken,
                              final LoginService.GameLoginListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appId", appId);
        params.put("platformId", platformId);
        params.put("token", udtoken);
        YYHttp.Get(NetTextUtils.getRqstUrl(Url.BASE_URL + "account/getuid", params), new YYNetCallBack() {
            @Override
            public void onSucces(RResult rResult) {
                SDKLog.e(TAG, "getuid: " + rResult.getData());
                GetNewToken answer = new GetNewToken(rResult.getData());
                if (!answer.isSuc()) {
                    listener.LoginFail(rResult.getData());
                    return;
                }
                UserInfoModel model = new UserInfoModel();
                model.id = answer.getData().getUid();
                model.sessionId = answer.getData().getToken();
                model.userName = answer.getData().getUserName();
                model.appId = appId;
                model.pid = platformId;
                listener.LoginSuccess(model);
            }

            @Override
            public void onFail(RError rError) {
                listener.LoginFail(rError.getMsg());
            }
        });
    }

    /** Asks the release server to sign the order (amount in yuan); a refusal reaches callback as a pay error. */
    public static void checkSign(final ICallback callback, Activity activity, String appId, String pid, String roleId,
                                 String amount, String serverId, String cpOrderId, String uid, final OnGetSign onGetSign) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appId", appId);
        params.put("platformId", pid);
        params.put("roleId", roleId);
        params.put("money", amount);
        params.put("serverId", serverId);
        params.put("cpOrderId", cpOrderId);
        params.put("uid", uid);
        YYHttp.Get(NetTextUtils.getRqstUrl(Url.BASE_URL + "pay/sign", params), new YYNetCallBack() {
            @Override
            public void onSucces(RResult rResult) {
                String sign = "";
                try {
                    JSONObject answer = new JSONObject(rResult.getData());
                    JSONObject data = answer.optJSONObject("data");
                    if (answer.optInt("code", -1) == 0 && data != null) {
                        sign = data.optString("sign");
                    }
                } catch (JSONException e) {
                    SDKLog.e(TAG, "checkSign: " + e.getMessage());
                }
                if (sign.length() > 0) {
                    onGetSign.get(sign);
                } else {
                    callback.onError(3, rResult.getData());
                }
            }

            @Override
            public void onFail(RError rError) {
                callback.onError(3, rError.getMsg());
            }
        });
    }

    /** The game's order sign: MD5 of the sorted non-null k=v pairs joined by "&", followed by the key. */
    public static String sign(String appId, String uid, String cpOrderId, String roleId, String zoneId, String money,
                              String key) {
        Map<String, String> params = new TreeMap<String, String>();
        params.put("appId", appId);
        params.put("uid", uid);
        params.put("cpOrderId", cpOrderId);
        params.put("roleId", roleId);
        params.put("zoneId", zoneId);
        params.put("money", money);
        return sign(params, key);
    }

    /** MD5 of the sorted non-null k=v pairs joined by "&", followed by the key; the release server signs the same way. */
    public static String sign(Map<String, String> params, String key) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (entry.getValue() != null) {
                text.append(text.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.append(key).toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
