// Stand-in for the release SDK's (com.dralato.release) logged-in user: release uid and session token.
package com.dralato.release.model;

public class UserInfoModel {
    public String id;
    public String sessionId;
    public String appId;
    public String pid;
    public String userName;

    @Override
    public String toString() {
        return "UserInfoModel{id=" + id + ", sessionId=" + sessionId + ", appId=" + appId + ", pid=" + pid
                + ", userName=" + userName + "}";
    }
}
