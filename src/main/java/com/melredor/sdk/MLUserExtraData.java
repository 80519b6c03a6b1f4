/*
 * Collects string key-value pairs that MelreDorUser.submitExtraData hands to HuaWeiSDK.
 */
package com.melredor.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏上报的角色数据（eventName, roleId, roleName, serverId, roleLevel ...）
 */
public class MLUserExtraData {

    private final Map<String, String> mapUserExtraData = new HashMap<String, String>();

    /**
     * A repeated key replaces the earlier value.
     */
    public void setParam(String key, String value) {
        mapUserExtraData.put(key, value);
    }

    /**
     * Returns the live map, so changes made through it are kept.
     */
    public Map<String, String> getMapUserExtraData() {
        return mapUserExtraData;
    }
}
