/*
 * Static helpers that build the request body for each login method and start the matching task.
 * Username logins go through LoginTask, NewPhoneLoginCallBack logins through LoginPhoneTask, and
 * buff-phone lookups through BPTask as GET requests. The bodies read shared state in
 * SDKAppService: preLoadBuffToken, the buffLogin and isAutomatic flags, sBuffData, the game id and
 * the IMEI. The password login reads fastLogin from preLoadBuffToken, which BPTask fills from a
 * checkBuffToken reply.
 */
package com.game.sdk.task;

import com.game.sdk.SDKAppService;
import com.game.sdk.domain.BuffPhoneRes;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.domain.NewLoginCallBack;
import com.game.sdk.domain.NewPhoneLoginCallBack;
import com.game.sdk.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewLoginNet {


    public static void callLoginWith_UserName_PWD(String username, String password, NewLoginCallBack callBack) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("username", username);
            jsonBody.put("password", password);
            jsonBody.put("versionNumber", 50);
            if (Util.hasPreLoadBuffToken()) {
                jsonBody.put("fastLogin", SDKAppService.preLoadBuffToken.getData().getFastLogin());
            }
        } catch (Exception e) {
            // If building fails, the request is still sent, carrying only the fields put before
            // the exception.
            e.printStackTrace();
        }
        LoginTask.Call("https://sdkapi.gamesdk.example/sdkapi/apiv2/loginbyusername", jsonBody.toString(), callBack);
    }

    public static void callLoginWith_UserName_Token(String username, String token, NewLoginCallBack callBack) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("username", username);
            jsonBody.put("token", token);
            jsonBody.put("versionNumber", 50);

        } catch (Exception e) {
            e.printStackTrace();
        }

        LoginTask.Call("https://sdkapi.gamesdk.example/sdkapi/apiv2/loginbytoken", jsonBody.toString(), callBack);
    }

    public static void callLoginWith_Phone_UserName_Token(String mobile, String phoneToken, NewLoginCallBack callBack) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("username", mobile);
            jsonBody.put("phoneToken", phoneToken);
            jsonBody.put("versionNumber", 50);
            if (SDKAppService.buffLogin && SDKAppService.sBuffData != null) {
                jsonBody.put("fastLogin", SDKAppService.sBuffData.getData().getFastLogin());
            }
            // 用户名来源
            if (SDKAppService.buffLogin) {
                jsonBody.put("nameSrc", "0");
            } else if (SDKAppService.isAutomatic) {
                jsonBody.put("nameSrc", "4");
            } else {
                jsonBody.put("nameSrc", "1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoginTask.Call("https://sdkapi.gamesdk.example/sdkapi/apiv2/loginbyphonetoken", jsonBody.toString(), callBack);
    }

    public static void callLoginWith_Phone_Token(String mobile, String phoneToken, NewPhoneLoginCallBack callBack) {
        JSONObject jsonBody = new JSONObject();
        try {
            // fastLogin is added only when the buffLogin flag is on and sBuffData is present, the
            // same gate as in the phone-username login.
            if (SDKAppService.buffLogin && SDKAppService.sBuffData != null)
                jsonBody.put("fastLogin", SDKAppService.sBuffData.getData().getFastLogin());
            jsonBody.put("mobile", mobile);
            jsonBody.put("phoneToken", phoneToken);
        } catch (Exception e) {
        }

        LoginPhoneTask.Call("https://sdkapi.gamesdk.example/sdkapi/apiv2/loginPhoneToken", jsonBody.toString(), callBack);
    }

    public static void callLoginWith_Phone_SMS(String mobile, String code, NewPhoneLoginCallBack callBack, boolean local, String token) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("mobile", mobile);
            jsonBody.put("code", code);
            // local true gives src 2 and false gives 1; the token goes under phoneToken, as in the
            // other phone calls.
            jsonBody.put("src", local ? 2 : 1);
            jsonBody.put("phoneToken", token);
        } catch (Exception e) {

        }
        LoginPhoneTask.Call("https://sdkapi.gamesdk.example/sdkapi/apiv2/loginPhoneCode", jsonBody.toString(), callBack);
    }

    /**
     * 获取掩码手机号
     *
     * @param bufToken
     * @param callBack
     */
    public static void getBuffPhone(String bufToken, IBaseCallBack<BuffPhoneRes> callBack) {
        // The values are sent as GET query parameters by BPTask; callBack gets onSuccess only for
        // a reply whose code is 0.
        Map<String, String> params = new HashMap<>(8);
        params.put("bufToken", bufToken);
        params.put("imei", SDKAppService.dm.getImeil());
        params.put("gameid", SDKAppService.gameid);
        //该业务走get参数请求
        BPTask.Call("https://sdkapi.gamesdk.example/sdkapi/apiv2/getbuffphone", params, callBack);
    }

    /**
     * 校验bufToken
     *
     * @param bufToken
     * @param callBack
     */
    public static void checkBuffToken(String bufToken, IBaseCallBack<BuffPhoneRes> callBack) {
        // Uses the same parameters as getBuffPhone. Because BPTask recognises this URL, the parsed
        // reply also replaces SDKAppService.preLoadBuffToken, even when its code is non-zero.
        Map<String, String> params = new HashMap<String, String>(8);
        params.put("bufToken", bufToken);
        params.put("imei", SDKAppService.dm.getImeil());
        params.put("gameid", SDKAppService.gameid);
        //该业务走get参数请求
        BPTask.Call("https://sdkapi.gamesdk.example/sdkapi/apiv2/checkbufftoken", params, callBack);
    }


}
