package com.callaren.sdk.utils.permissions;

import java.util.List;

/**
 * 权限请求结果
 */
public interface OnPermission {

    /**
     * @param granted 已授予的权限
     * @param isAll   whether every requested permission is granted
     */
    void hasPermission(List<String> granted, boolean isAll);

    /**
     * @param denied 被拒绝的权限
     * @param quick  whether one of them is denied for good (the system no longer asks)
     */
    void noPermission(List<String> denied, boolean quick);
}
