/*
 * Requests device identifiers through MiitHelper and, in its callback, stores the oaid in
 * AppConfig under channel_oaid. vaid and aaid are only logged.
 */
package com.quicksdk.apiadapter.yiyuan;

import android.content.Context;
import android.util.Log;

import com.quicksdk.utility.AppConfig;

/**
 * 获取oaid的工具类
 */
public class MiitHelperUtil {
    /**
     * Copied from ActivityAdapter.tag when this class loads, so it stays empty if loaded before
     * onApplicationInit.
     */
    private static String tag = ActivityAdapter.tag;

    /**
     * 获取oaid，并保存到配置项channel_oaid中
     */
    public static void getOaid(Context context){
        MiitHelper miit = new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String oaid, String vaid, String aaid) {
                Log.d(tag, "oaid: " + oaid + "" + "   vaid: " + vaid + "   aaid:" + aaid);
                AppConfig.getInstance().addConfigValue("channel_oaid", oaid);
                Log.d(tag, "channel_oaid====" + AppConfig.getInstance().getConfigValue("channel_oaid"));
            }
        });
        miit.getDeviceIds(context);
    }

}
