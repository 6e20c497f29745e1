package demo;

import com.dralato.release.api.Url;
import com.dralato.release.net.IHttpResponse;
import com.dralato.release.net.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单签名由CP服务端生成, 客户端不持有支付密钥
 */
public class PaySignApi extends StringRequest {
    Map<String, String> paramsMap = new HashMap<>();

    public PaySignApi(String appId, String uid, String cpOrderId, String roleId, String zoneId, String money,
                      IHttpResponse response) {
        paramsMap.put("appId", appId);
        paramsMap.put("uid", uid);
        paramsMap.put("cpOrderId", cpOrderId);
        paramsMap.put("roleId", roleId);
        paramsMap.put("zoneId", zoneId);
        paramsMap.put("money", money);
        setResponse(response);
    }

    @Override
    public String getUrl() {
        return (Url.isTest() ? "https://release-test.sdk-vendor.example" : "https://release.sdk-vendor.example") + "/cp/paysign";
    }

    @Override
    public Map<String, String> getParams() {
        return paramsMap;
    }
}
