/*
 * A mutable bean of six strings that CommonMrSdk's role reports pass unchanged to both the channel
 * adapter and the ad plug-in. Levels are text, such as "1" and "0", and nothing here parses or
 * checks them.
 */
package com.callaren.sdk.entity;

/**
 * 角色信息 the game reports on create, enter, level-up and VIP level-up.
 */
public class MrRoleEntity {
    /**
     * Spelled roleid, while MrPayEntity carries the same value as roleid next to rolename.
     */
    private String roleid;
    private String roleName;
    private String serverId;
    private String serverName;
    private String roleLevel;
    private String vipLevel;

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }
}
