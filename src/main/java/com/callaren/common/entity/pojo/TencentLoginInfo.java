/*
 * A mutable holder of the two values thirdLogin sends to the platform server; both are null until
 * set.
 */
package com.callaren.common.entity.pojo;

/**
 * 第三方登录信息 sent to the platform server.
 */
public class TencentLoginInfo {
    private String loginType;
    private String openId;

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
