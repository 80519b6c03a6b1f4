/*
 * A plain mutable bean the game fills for a purchase. payParams copies all six strings into the
 * /pay/status and /pay/order forms, and nothing here validates them. thirdPay also passes the same
 * object to the channel adapter and to the ad plug-in's payEvent.
 */
package com.callaren.sdk.entity;

/**
 * 支付参数: the game's product and role; price in yuan as text.
 */
public class MrPayEntity {
    private String productid;
    private String price;
    private String serverid;
    private String serverName;
    private String roleid;
    /**
     * Spelled rolename, unlike MrRoleEntity's roleName; payParams sends it under the same
     * lowercase key.
     */
    private String rolename;

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }
}
