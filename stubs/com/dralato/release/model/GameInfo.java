// Stand-in for the release SDK's (com.dralato.release) role info model.
package com.dralato.release.model;

public class GameInfo {
    private String roleId;
    private String roleLevel;
    private String roleName;
    private String zoneId;
    private String serverId;
    private String zoneName;
    private String vipLevel;
    private String rolePower;
    private String balance;
    private String createTime;
    private String levelChangeTime;
    private String partyName;
    private String roleExt;

    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getZoneId() { return zoneId; }
    public void setZoneId(String zoneId) { this.zoneId = zoneId; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getZoneName() { return zoneName; }
    public void setZoneName(String zoneName) { this.zoneName = zoneName; }
    public String getVipLevel() { return vipLevel; }
    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }
    public void setRolePower(String rolePower) { this.rolePower = rolePower; }
    public void setBalance(String balance) { this.balance = balance; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public void setLevelChangeTime(String levelChangeTime) { this.levelChangeTime = levelChangeTime; }
    public void setPartyName(String partyName) { this.partyName = partyName; }
    public String getRoleExt() { return roleExt; }

    @Override
    public String toString() {
        return "GameInfo{roleId=" + roleId + ", roleLevel=" + roleLevel + ", roleName=" + roleName
                + ", zoneId=" + zoneId + ", serverId=" + serverId + ", zoneName=" + zoneName
                + ", vipLevel=" + vipLevel + ", rolePower=" + rolePower + ", balance=" + balance
                + ", createTime=" + createTime + ", levelChangeTime=" + levelChangeTime
                + ", partyName=" + partyName + ", roleExt=" + roleExt + "}";
    }
}
