package com.quicksdk.apiadapter.yiyuan;

import com.dralato.release.YYSDKApplication;

/**
 * 用以关联aar里面的application
 *
 */
public class ChannelApplication extends YYSDKApplication {}
