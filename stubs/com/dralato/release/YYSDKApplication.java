// Stand-in for the release SDK's (com.dralato.release) Application: hands the app's start to the platform.
package com.dralato.release;

import android.app.Application;

public class YYSDKApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        YYReleaseSDK.getInstance().onAppCreate(this);
    }
}
