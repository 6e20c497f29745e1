// Stand-in for the release SDK's (com.dralato.release) login service listener.
package com.dralato.release.service;

import com.dralato.release.model.UserInfoModel;

public class LoginService {
    public interface GameLoginListener {
        void LoginSuccess(UserInfoModel model);

        void LoginFail(String msg);
    }
}
