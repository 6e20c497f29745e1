// Stand-in for the release SDK's (com.dralato.release) init service: its listener and the logged-in user.
package com.dralato.release.service;

import com.dralato.release.model.UserInfoModel;

public class InitService {
    /** The user of the last release login; null before login. */
    public static UserInfoModel mUserInfoModel;

    public interface GameInitListener {
        void initSuccess(boolean hasAutoLogin, UserInfoModel model);

        void initFail(String msg);
    }
}
