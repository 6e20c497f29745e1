/*
 * Produces a device identifier string through a chain of fallbacks. getIMEI logs whatever getIMEI_
 * returns. getIMEI_ returns the telephony device ID when READ_PHONE_STATE is granted and the ID is
 * not null, blank, "0" or "1". Otherwise getXjhuiIMEI builds a UUID from the device ID, SIM serial
 * and ANDROID_ID, or, without the permission, defers to getIMEI2. getIMEI2 hashes the first
 * non-empty of the device ID, the ro.serialno system property and ANDROID_ID. getIMEI_ returns an
 * empty string for a null context.
 */
package com.game.sdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.UUID;

public class IMEIGet {

    public static String getIMEI(Context context) {
        String imei = getIMEI_(context);
        // Logs the identifier at error level on every call, so the value appears in the device
        // log.
        Log.e("DEJAVU getIMEI", "IEMI-> " + imei);
        return imei;
    }

    @SuppressLint("MissingPermission")
    public static String getIMEI_(Context context) {
        if (context == null) {
            return "";
        }
        String imei = "";
        // The device ID is read only when READ_PHONE_STATE is granted; otherwise imei stays empty
        // and the fallback below runs.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            imei = ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        }
        // A real ID is returned exactly as reported; trimming is only used for the comparisons.
        if ((imei != null) && (!"".equals(imei.trim())) && (!"0".equals(imei.trim()))
                && (!"1".equals(imei.trim()))) {
            return imei;
        }
        return getXjhuiIMEI(context);
    }

    /**
     * 用IMEI、SIM序列号和ANDROID_ID生成UUID作为DEVICE_ID
     *
     * @param context
     * @return
     */
    public static String getXjhuiIMEI(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String IMEI = "";
            String SIMSERIAL = "";
            String ANDROID_ID = "";
            // Appending to "" turns a null from these calls into the text "null", so hashCode
            // below always has a string to work on.
            IMEI += telephonyManager.getDeviceId();
            SIMSERIAL += telephonyManager.getSimSerialNumber();
            ANDROID_ID += Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // The most significant half is ANDROID_ID's hash sign-extended to 64 bits. The least
            // significant half puts the device ID hash in the top 32 bits and ORs in the SIM
            // serial hash. Because that hash is sign-extended too, a negative SIM hash sets all of
            // the top 32 bits.
            UUID uuid = new UUID(ANDROID_ID.hashCode(),
                    ((long) IMEI.hashCode() << 32) | ((long) SIMSERIAL.hashCode()));
            if (!TextUtils.isEmpty(uuid.toString())) {
                return uuid.toString();
            } else {
                return getIMEI2(context);
            }
        }
        // Without READ_PHONE_STATE the serial and ANDROID_ID fallback is used.
        return getIMEI2(context);
    }

    /**
     * 取IMEI，没有则取序列号，再没有则取ANDROID_ID，做MD5作为DEVICE_ID
     *
     * @param context
     * @return
     */
    private static String getIMEI2(Context context) {
        // rawId is null without the permission, so the serial-number step runs next.
        @SuppressLint("MissingPermission")
        String rawId = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ? null
                : ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        if (TextUtils.isEmpty(rawId)) {
            rawId = getSerialNumber();
        }
        if (TextUtils.isEmpty(rawId)) {
            rawId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        // The chosen value is hashed with MD5 via CryptoHelper, so the result never exposes the
        // raw identifier; with none of the three it is empty.
        return TextUtils.isEmpty(rawId) ? "" : CryptoHelper.encryptMD5(rawId.getBytes());
    }

    /**
     * Reads ro.serialno through reflection on android.os.SystemProperties.get. Any failure,
     * including the class or method being unavailable, returns null, so getIMEI2 moves on to
     * ANDROID_ID.
     */
    private static String getSerialNumber() {
        String serial = null;
        try {
            //这把强行反射去获取硬件序列号
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // get is static, so the receiver passed to invoke is ignored.
            serial = (String) get.invoke(c, "ro.serialno");
        } catch (Exception ignored) {
        }
        return serial;
    }
}
