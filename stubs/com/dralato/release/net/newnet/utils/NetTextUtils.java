// Stand-in for the release SDK's (com.dralato.release) URL helper.
package com.dralato.release.net.newnet.utils;

import com.dralato.release.net.HttpEngine;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class NetTextUtils {
    /** url?k=v&... with the params URL-encoded. */
    public static String getRqstUrl(String url, Map<String, String> params) {
        try {
            String query = HttpEngine.encode(params);
            return query.length() == 0 ? url : url + "?" + query;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
