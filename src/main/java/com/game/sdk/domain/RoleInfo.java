/*
 * Plain holder for the role data a game reports, with role id, name, level and VIP, and server id
 * and name. Every value is a String, and toString prints all six fields.
 */
package com.game.sdk.domain;

/**
 * Role data that the game reports (create role, enter game, level up, exit).
 */
public class RoleInfo {
    private String roleID;
    private String roleName;
    /**
     * Level and VIP are kept as strings; nothing here checks or converts them to numbers.
     */
    private String roleLevel;
    private String roleVIP;
    /**
     * serverID and serverName are set independently; nothing keeps them consistent with each
     * other.
     */
    private String serverID;
    private String serverName;

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleVIP() {
        return roleVIP;
    }

    public void setRoleVIP(String roleVIP) {
        this.roleVIP = roleVIP;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * Each value is quoted, so a field that was never set appears as 'null'.
     */
    @Override
    public String toString() {
        return "RoleInfo{" +
                "roleID='" + roleID + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleVIP='" + roleVIP + '\'' +
                ", serverID='" + serverID + '\'' +
                ", serverName='" + serverName + '\'' +
                '}';
    }
}
