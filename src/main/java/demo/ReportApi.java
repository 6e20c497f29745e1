/*
 * Sends a role report as a signed POST request. setGameInfo copies zone and role fields from a
 * GameInfo and keeps the Context. getParams, which the HTTP layer calls, assembles the form
 * fields, signs them with signByMD5ValueNoNull and returns the map. The signature sorts the keys,
 * drops null values, joins key=value pairs with '&', appends the key and hashes the result with
 * MD5 into lowercase hex. setGameInfo must run before getParams, because the appId lookup uses the
 * Context it stores.
 */
package demo;

import android.content.Context;

import com.dralato.release.model.GameInfo;
import com.dralato.release.net.HttpEngine;
import com.dralato.release.net.StringRequest;
import com.dralato.release.util.SDKUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 上报数据接口
 */

public class ReportApi extends StringRequest {


    public String zoneId;
    public String zoneName;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String roleExt;
    public String deviceId;
    /**
     * Defaults to "1" until setGameInfo replaces it with the caller's type.
     */
    public String clientType = "1";
    public String appId;
    public String platformId;
    public String uid;

    private Context mContext;

    public void setGameInfo(Context context, GameInfo gameInfo, String type, String ext) {
        this.zoneId = gameInfo.getZoneId();
        this.zoneName = gameInfo.getZoneName();
        this.roleId = gameInfo.getRoleId();
        this.roleName = gameInfo.getRoleName();
        this.roleLevel = gameInfo.getRoleLevel();
        this.roleExt = gameInfo.getRoleExt();
        this.clientType = type;
        // The ext argument replaces the roleExt just read from gameInfo, and getParams sends it as
        // roleShowInfo.
        this.roleExt = ext;
        this.mContext = context;
    }


    @Override
    public HttpEngine.Method getMethod() {
        return HttpEngine.Method.POST;
    }

    @Override
    public String getUrl() {
        return "http://release.sdk-vendor.example/cp/roleinfo";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> xMap = new HashMap<String, String>();
        xMap.put("appId",SDKUtils.getAppId(mContext));
        xMap.put("userId", TestMainAct.userId);
        xMap.put("zoneId", zoneId);
        xMap.put("zoneName", zoneName);
        xMap.put("roleId", roleId);
        xMap.put("roleName", roleName);
        xMap.put("roleLevel", roleLevel);
        xMap.put("deviceId", deviceId);
        xMap.put("type", clientType);
        xMap.put("roleShowInfo",roleExt);
        // The sign is computed before expandInfo is added, so expandInfo is not covered by it;
        // null values such as an unset deviceId are left out of the signed text.
        xMap.put("sign", signByMD5ValueNoNull(xMap,"YOUR_APP_KEY"));
        xMap.put("expandInfo","expandInfo");
        return xMap;
    }


    public static String signByMD5ValueNoNull(Map<String, String> params, String mAppKey) {
        if (params == null || params.isEmpty()) {
            throw new RuntimeException("params can't be empty");
        }
        // Natural String order, so the keys are joined as appId, deviceId, roleId, roleLevel,
        // roleName, roleShowInfo, type, userId, zoneId, zoneName.
        TreeMap<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });
        map.putAll(params);
        StringBuilder xStringBuilder = new StringBuilder();
        for (Map.Entry<String, String> xEntry : map.entrySet()) {
            if (xEntry.getValue() == null) {
                continue;
            }
            xStringBuilder.append(xEntry.getKey() + "=" + xEntry.getValue() + "&");
        }
        // Cuts the trailing '&' before appending the key: for {a=1, b=2} and key k the hashed text
        // is a=1&b=2k. If every value is null the builder is empty and substring(0, -1) throws.
        return md5(xStringBuilder.substring(0, xStringBuilder.length() - 1).concat(mAppKey));
    }

    private static String md5(String data) {
        MessageDigest xDigest = null;
        try {
            xDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
        }
        StringBuilder builder = new StringBuilder();
        xDigest.reset();
        xDigest.update(data.getBytes());
        byte messageDigest[] = xDigest.digest();
        builder.setLength(0);
        for (int i = 0; i < messageDigest.length; i++) {
            // Masking with 0xff maps signed bytes to 0..255; values below 0x10 get a leading zero
            // so each byte yields two hex digits, e.g. 0x0a gives "0a".
            int digestInt = messageDigest[i] & 0xff;
            if (digestInt < 0x10) {
                builder.append('0');
            }
            builder.append(Integer.toHexString(digestInt));
        }
        return builder.toString();
    }
}
