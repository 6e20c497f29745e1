// Stand-in for the release SDK's (com.dralato.release) server addresses.
package com.dralato.release.api;

public class Url {
    private static final boolean TEST = false;

    public static final String BASE_URL = (isTest() ? "http://release-test.sdk-vendor.example"
            : "http://release.sdk-vendor.example") + "/";

    public static boolean isTest() {
        return TEST;
    }
}
