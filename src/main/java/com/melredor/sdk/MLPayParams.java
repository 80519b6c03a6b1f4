/*
 * Carries one purchase from the game to the order request. MelreDorPay.toGetOrder reads the
 * product, role and server fields into form values, then writes the server's orderID and extension
 * back into this same object before it goes to HuaWeiSDK.pay.
 */
package com.melredor.sdk;

/**
 * 支付参数，价格单位为分
 */
public class MLPayParams {

    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Sent by toGetOrder through String.valueOf, so 600 goes out as the text "600", with no
     * rounding and no decimal point.
     */
    private int price;
    private String currency;
    /**
     * Sent the same way as price; zero is sent as "0" and is not checked.
     */
    private int buyNum;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Set by the game and sent in the order request, then replaced with the server's extension
     * once the order succeeds.
     */
    private String extension;
    private String payNotifyUrl;
    /**
     * Null until toGetOrder receives a successful order answer.
     */
    private String orderID;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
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

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
