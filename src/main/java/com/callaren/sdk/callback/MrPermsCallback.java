package com.callaren.sdk.callback;

/**
 * 权限回调: called once every requested permission is granted.
 */
public interface MrPermsCallback {

    void onPermissions();
}
