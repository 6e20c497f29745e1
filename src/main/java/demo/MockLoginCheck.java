/*
 * Describes a string request that checks a login session: the constructor stores the session,
 * platform and app identifiers as form parameters along with the response handler, getUrl picks
 * the test or production host by Url.isTest(), and getParams hands back that same stored map on
 * every call.
 */
package demo;

import com.dralato.release.api.Url;
import com.dralato.release.net.IHttpResponse;
import com.dralato.release.net.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * mock验证登陆
 *
 */
public class MockLoginCheck extends StringRequest {
    Map<String, String> paramsMap = new HashMap<>();

    public MockLoginCheck(String sessionId,String platformId, String appId, IHttpResponse response) {
        paramsMap.put("appId", appId);
        paramsMap.put("platformId", platformId);
        paramsMap.put("sessionId", sessionId);
        setResponse(response);
    }

    @Override
    public String getUrl() {
        return (Url.isTest() ? "https://release-test.sdk-vendor.example" : "https://release.sdk-vendor.example") + "/cp/checktoken";
    }

    @Override
    public Map<String, String> getParams() {
        return paramsMap;
    }
}
