/*
 * Asks the game's server for an order signature, then starts payment with it. The constructor
 * fills paramsMap with six order fields and installs a JsonResponse; getUrl and getParams hand the
 * StringRequest base the endpoint and that map. A failed request or an answer without data goes to
 * the game's callback as error 3. On success the signature is stored on payInfo, and the pay call
 * receives the same activity, gameInfo, payInfo and callback.
 */
package demo;

import android.app.Activity;

import com.dralato.release.ICallback;
import com.dralato.release.YYReleaseSDK;
import com.dralato.release.api.Url;
import com.dralato.release.model.GameInfo;
import com.dralato.release.model.GamePayInfo;
import com.dralato.release.net.JsonResponse;
import com.dralato.release.net.StringRequest;
import com.dralato.release.util.SDKUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单签名由CP服务端生成, 客户端不持有支付密钥; 拿到签名后发起支付, 失败按支付失败(3)回调
 */
public class PaySignApi extends StringRequest {
    /**
     * Filled only in the constructor and returned as is by getParams, so the request carries
     * exactly the fields put here.
     */
    Map<String, String> paramsMap = new HashMap<>();

    public PaySignApi(final Activity activity, final GameInfo gameInfo, final GamePayInfo payInfo, String uid,
                      final ICallback callback) {
        paramsMap.put("appId", SDKUtils.getAppId(activity));
        paramsMap.put("uid", uid);
        paramsMap.put("cpOrderId", payInfo.getCpOrderId());
        paramsMap.put("roleId", gameInfo.getRoleId());
        paramsMap.put("zoneId", gameInfo.getZoneId());
        paramsMap.put("money", payInfo.getMoney());
        // The handler captures activity, gameInfo, payInfo and callback, and uses them only after
        // the answer arrives.
        setResponse(new JsonResponse() {
            @Override
            public void requestError(String errorMsg) {
                callback.onError(3, errorMsg);
            }

            @Override
            public void requestSuccess(JSONObject result) {
                JSONObject data = result.optJSONObject("data");
                // An answer with no data object counts as a failure, and the whole answer text
                // becomes the error message.
                if (data == null) {
                    callback.onError(3, result.toString());
                    return;
                }
                // The sign is written into the same payInfo object that doPay receives on the next
                // line, so this order must stay.
                payInfo.setSign(data.optString("sign"));
                YYReleaseSDK.getInstance().doPay(activity, gameInfo, payInfo, callback);
            }
        });
    }

    @Override
    public String getUrl() {
        // Url.isTest chooses only the host; both hosts share the /cp/paysign path.
        return (Url.isTest() ? "https://release-test.sdk-vendor.example" : "https://release.sdk-vendor.example") + "/cp/paysign";
    }

    @Override
    public Map<String, String> getParams() {
        return paramsMap;
    }
}
