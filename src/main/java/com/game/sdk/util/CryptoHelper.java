package com.game.sdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests as lower-case hex: MD5 for ids, file names and signs, SHA1 for certificates.
 */
public class CryptoHelper {

    public static String encryptMD5(byte[] data) {
        return digest("MD5", data);
    }

    static String digest(String algorithm, byte[] data) {
        try {
            StringBuilder builder = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
                // Two hex digits per byte with a leading zero, so byte 0x0a gives "0a" and MD5
                // gives 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm yields an empty string rather than an exception.
            return "";
        }
    }
}
