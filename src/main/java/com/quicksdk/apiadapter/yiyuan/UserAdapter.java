/*
 * Runs channel login, logout and role reporting, and turns channel login results into QuickSDK
 * users checked by a Connect server call. login and logout only start the channel flow; the result
 * comes back through SdkAdapter's callback, which calls loginSuccessed or logoutSuccessed here.
 * loginSuccessed and switchAccountSuccessed build a UserInfo, verify it with Connect, copy the age
 * and real-name result into it and into ExtendAdapter, then notify the game. The enterGame flag
 * links these to setGameRoleInfo: the first non-creation role report after a login is sent as game
 * entry, later ones as level updates.
 */
package com.quicksdk.apiadapter.yiyuan;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;
import com.quicksdk.notifier.LoginNotifier;
import com.dralato.release.YYReleaseSDK;
import com.dralato.release.model.GameInfo;

public class UserAdapter implements IUserAdapter {

    /**
     * User built on the last login or switch; null before either and after logout, and returned as
     * is by getUserInfo.
     */
    private UserInfo userInfo = null;
    private String tag = ActivityAdapter.tag;
    /**
     * Set on each login or switch success and cleared by the next setGameRoleInfo that is not a
     * role creation.
     */
    private boolean enterGame;

    @Override
    public void login(Activity context) {
        // 登录
        Log.d(tag, "login");
        try {
            YYReleaseSDK.getInstance().sdkLogin(context,SdkAdapter.getInstance().getiCallback());
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.LOGIN);
            loginFailed(e);
        }
    }

    @Override
    public void logout(Activity context) {
        // 注销
        Log.d(tag, "logout");
        try {
            // Sends the shared GameInfo with the logout; success arrives via the callback's
            // logoutSuccess, which calls logoutSuccessed.
            YYReleaseSDK.getInstance().onSdkLogOut(context,
                    SdkAdapter.getInstance().getGameInfo(),
                    SdkAdapter.getInstance().getiCallback());
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.LOGOUT);
            logoutFailed(e);
        }
    }

    @Override
    public void setGameRoleInfo(Activity context, GameRoleInfo info,
                                boolean first) {
        Log.d(tag, "setGameRoleInfo");
        // info is handed to CheckGameRoleInfo before its getters are read, and the values go into
        // SdkAdapter's shared GameInfo so pay, logout and exit send the same role.
        CheckGameRoleInfo.setGameRoleInfo(info);
        GameInfo gameInfo = SdkAdapter.getInstance().getGameInfo();
        // Empty role ID and power become "0"; an empty create time becomes the current millis, and
        // the level change time is always the current millis.
        gameInfo.setRoleId(TextUtils.isEmpty(info.getGameRoleID()) ? "0" : info.getGameRoleID());
        gameInfo.setRoleLevel(CheckGameRoleInfo.getGameRoleLevel());
        gameInfo.setRoleName(CheckGameRoleInfo.getGameRoleName());
        gameInfo.setZoneId(CheckGameRoleInfo.getServerID());
        gameInfo.setServerId(CheckGameRoleInfo.getServerID());
        gameInfo.setZoneName(CheckGameRoleInfo.getServerName());
        gameInfo.setVipLevel(CheckGameRoleInfo.getVipLevel());
        gameInfo.setRolePower(TextUtils.isEmpty(info.getGameRolePower()) ? "0" : info.getGameRolePower());
        gameInfo.setBalance(CheckGameRoleInfo.getGameBalance());
        gameInfo.setCreateTime(TextUtils.isEmpty(info.getRoleCreateTime()) ?
                String.valueOf(System.currentTimeMillis()) : info.getRoleCreateTime());// 角色创建时间
        gameInfo.setLevelChangeTime(String.valueOf(System.currentTimeMillis()));
        gameInfo.setPartyName(CheckGameRoleInfo.getPartyName());
        // Example: after a login, a call with first false sends setGameInfo and clears enterGame,
        // and the next such call sends levelUpdate; a call with first true always sends createRole
        // and leaves enterGame unchanged.
        if (first) {
            YYReleaseSDK.getInstance().createRole(context,gameInfo,SdkAdapter.getInstance().getiCallback());
        } else if (enterGame) {
            enterGame = false;
            YYReleaseSDK.getInstance().setGameInfo(context, gameInfo, true,
                    SdkAdapter.getInstance().getiCallback());
        } else {
            YYReleaseSDK.getInstance().levelUpdate(context, gameInfo);
        }
    }

    @Override
    public UserInfo getUserInfo(Activity activity) {
        return userInfo;
    }

    /**
     * Called from the channel callback with uid, display name and session token; the game is
     * notified only after Connect answers.
     */
    public void loginSuccessed(final Activity context, final String id, final String name, final String token) {
        // 登录成功
        enterGame = true;
        Log.d(tag, "login successed");
        userInfo = new UserInfo();
        userInfo.setUID(id);
        userInfo.setUserName(name);
        userInfo.setToken(token);
        Connect.getInstance().login(context, userInfo, new LoginNotifier() {

            @Override
            public void onSuccess(UserInfo checkedUser) {
                Log.d(tag, "checkedUser.getUID()=======" + checkedUser.getUID());
                Log.d(tag, "checkedUser.getUserName()=======" + checkedUser.getUserName());
                Log.d(tag, "checkedUser.getRealName()=======" + checkedUser.getRealName());
                Log.d(tag, "checkedUser.getAge()=======" + checkedUser.getAge());
                Log.d(tag, "checkedUser.getExtra()=======" + checkedUser.getExtra());
                // realName "1" marks an adult; extra holds the age as a number, and an empty or
                // unparsable extra leaves it 0.
                boolean adultChannel = false;
                int ageChannel = 0;
                if (!TextUtils.isEmpty(checkedUser.getRealName()) && checkedUser.getRealName().equals("1")) {
                    adultChannel = true;
                }
                if (!TextUtils.isEmpty(checkedUser.getExtra())) {
                    try {
                        ageChannel = Integer.parseInt(checkedUser.getExtra());
                    } catch (Exception e) {
                    }
                }
                // The stored age is coarsened to "18" for 18 and over, otherwise "0", e.g. extra
                // "20" gives "18" and "abc" gives "0"; ExtendAdapter receives the exact parsed
                // age.
                userInfo.setAge(ageChannel >= 18 ? "18" : "0");
                userInfo.setRealName(checkedUser.getRealName());
                ExtendAdapter.getInstance().setAdultChannel(adultChannel);
                ExtendAdapter.getInstance().setAgeChannel(ageChannel);
                if (QuickSDK.getInstance().getLoginNotifier() != null) {
                    // The notifier gets checkedUser from Connect, while the local userInfo kept
                    // for getUserInfo holds the copied age and real name.
                    QuickSDK.getInstance().getLoginNotifier().onSuccess(checkedUser);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                if (QuickSDK.getInstance().getLoginNotifier() != null) {
                    // The code is prefixed in the first argument; "" + msg makes a null msg the
                    // text "null".
                    QuickSDK.getInstance().getLoginNotifier()
                            .onFailed("登录失败:" + code, "" + msg);
                }
            }

            @Override
            public void onCancel() {
                if (QuickSDK.getInstance().getLoginNotifier() != null) {
                    QuickSDK.getInstance().getLoginNotifier().onCancel();
                }
            }
        });
    }

    public void loginFailed(Throwable e) {
        // 登录失败
        Log.e(tag, "login failed");
        // e.getMessage() is passed on as is and may be null.
        SdkAdapter.printThrowableInfo(e);
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier()
                    .onFailed(e.getMessage(), "");
        }
    }

    public void loginFailed(String content) {
        // 登录失败
        Log.e(tag, "login failed content：" + content);
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier()
                    .onFailed(content == null ? "" : content, "");
        }
    }

    public void loginCanceled() {
        // 登录取消
        Log.d(tag, "login canceled");
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onCancel();
        }
    }

    /**
     * Same flow as loginSuccessed, but every result goes to the switch account notifier; it also
     * sets enterGame so the next role report is sent as game entry.
     */
    public void switchAccountSuccessed(final Activity context, final String id, final String name, final String token) {
        // 切换账号成功
        enterGame = true;
        Log.d(tag, "switchAccount successed");
        userInfo = new UserInfo();
        userInfo.setUID(id);
        userInfo.setUserName(name);
        userInfo.setToken(token);
        Connect.getInstance().login(context, userInfo, new LoginNotifier() {

            @Override
            public void onSuccess(UserInfo checkedUser) {
                Log.d(tag, "checkedUser.getUID()=======" + checkedUser.getUID());
                Log.d(tag, "checkedUser.getUserName()=======" + checkedUser.getUserName());
                Log.d(tag, "checkedUser.getRealName()=======" + checkedUser.getRealName());
                Log.d(tag, "checkedUser.getAge()=======" + checkedUser.getAge());
                Log.d(tag, "checkedUser.getExtra()=======" + checkedUser.getExtra());
                boolean adultChannel = false;
                int ageChannel = 0;
                if (!TextUtils.isEmpty(checkedUser.getRealName()) && checkedUser.getRealName().equals("1")) {
                    adultChannel = true;
                }
                if (!TextUtils.isEmpty(checkedUser.getExtra())) {
                    try {
                        ageChannel = Integer.parseInt(checkedUser.getExtra());
                    } catch (Exception e) {
                    }
                }
                // Same age rule as on login: 18 and over stored as "18", otherwise "0".
                userInfo.setAge(ageChannel >= 18 ? "18" : "0");
                userInfo.setRealName(checkedUser.getRealName());
                ExtendAdapter.getInstance().setAdultChannel(adultChannel);
                ExtendAdapter.getInstance().setAgeChannel(ageChannel);
                if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
                    QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(checkedUser);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
                    QuickSDK.getInstance().getSwitchAccountNotifier()
                            .onFailed("登录失败:" + code, "" + msg);
                }
            }

            @Override
            public void onCancel() {
                if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
                    QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
                }
            }
        });
    }

    /**
     * A null content is sent as an empty string.
     */
    public void switchAccountFailed(String content) {
        // 切换账号失败
        Log.e(tag, "switchAccount failed content：" + content);
        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            QuickSDK.getInstance().getSwitchAccountNotifier()
                    .onFailed(content == null ? "" : content, "");
        }
    }

    public void switchAccountCanceled() {
        // 切换账号取消
        Log.d(tag, "switchAccount canceled");
        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
        }
    }

    public void logoutSuccessed() {
        // 注销成功
        Log.d(tag, "logout successed");
        // Cleared before notifying, so getUserInfo already returns null inside the notifier.
        userInfo = null;
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        }
    }

    public void logoutFailed(Throwable e) {
        // 注销失败
        Log.e(tag, "logout failed");
        SdkAdapter.printThrowableInfo(e);
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier()
                    .onFailed(e.getMessage(), "");
        }
    }

    /**
     * A null content is sent as an empty string.
     */
    public void logoutFailed(String content) {
        // 注销失败
        Log.e(tag, "logout failed content：" + content);
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier()
                    .onFailed(content == null ? "" : content, "");
        }
    }

    /**
     * Lazy holder: the instance is built on the first getInstance call.
     */
    private static class AdapterHolder {
        private static UserAdapter adapter = new UserAdapter();
    }

    public static UserAdapter getInstance() {
        return AdapterHolder.adapter;
    }
}
