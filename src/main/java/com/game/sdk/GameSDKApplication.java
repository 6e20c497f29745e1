package com.game.sdk;

import android.app.Application;

/**
 * The SDK's part of the game's Application start; the release SDK calls init from onAppCreate.
 */
public class GameSDKApplication {

    /**
     * Only raises SDKAppService.applicationCheck; the application argument is not read.
     */
    public static void init(Application application) {
        SDKAppService.applicationCheck = true;
    }
}
