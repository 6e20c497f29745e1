// Stand-in for the release SDK's (com.dralato.release) game callback.
package com.dralato.release;

import com.dralato.release.model.UserInfoModel;

/**
 * onError types: 1 init, 2 login, 3 pay, 4 create role, 5 role update; a platform may send its own (8).
 */
public interface ICallback {
    void initSuccess();

    void onError(int type, String message);

    void loginSuccess(UserInfoModel model);

    void logoutSuccess();

    void paySuccess(String orderId);

    void setGameInfoSuccess(String loginTime);

    void exitSuccess();

    void createRoleSuccess();
}
