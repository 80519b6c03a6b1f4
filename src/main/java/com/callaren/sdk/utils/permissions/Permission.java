package com.callaren.sdk.utils.permissions;

import android.Manifest;

import java.util.LinkedHashMap;

/**
 * 权限组: the groups the SDK asks for, by the name shown to the user.
 */
public final class Permission {

    public static final String[] STORAGE = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final LinkedHashMap<String, String[]> permissionMap = new LinkedHashMap<>();

    static {
        permissionMap.put("存储", STORAGE);
    }
}
