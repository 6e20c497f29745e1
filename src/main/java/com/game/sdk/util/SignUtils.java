/*
 * Hashes the first signing certificate of a package, this app's by default. getSign uses MD5 and
 * getSHA1 uses SHA1, and CryptoHelper.digest produces the text.
 */
package com.game.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * MD5 and SHA1 of an app's signing certificate, as lower-case hex ("" when the app is not there).
 */
public class SignUtils {

    public static String getSign(Context context) {
        return getSign(context, context.getPackageName());
    }

    public static String getSign(Context context, String packageName) {
        return certDigest(context, packageName, "MD5");
    }

    public static String getSHA1(Context context) {
        return getSHA1(context, context.getPackageName());
    }

    public static String getSHA1(Context context, String packageName) {
        return certDigest(context, packageName, "SHA1");
    }

    @SuppressLint("PackageManagerGetSignatures")
    private static String certDigest(Context context, String packageName, String algorithm) {
        try {
            // Only signatures[0] is hashed; any further signers are ignored.
            byte[] cert = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
                    .signatures[0].toByteArray();
            return CryptoHelper.digest(algorithm, cert);
        } catch (Exception e) {
            return "";
        }
    }
}
