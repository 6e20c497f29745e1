package com.game.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean DJV = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.game.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yxf";
  public static final int VERSION_CODE = 65;
  public static final String VERSION_NAME = "6.5";
  public static final String last_time = "202203231107";
  public static final String web_host_online = "https://sdk4.gamesdk.example";
  public static final String web_host_test = "https://sitpreview.gamesdk.example";
  public static final String LIBRARY_PACKAGE_NAME = "com.game.sdk";
}
