/*
 * Passes the game's user calls (login, logout, role data) straight to HuaWeiSDK and reports which
 * of them the plug-in supports.
 */
package com.melredor;

import com.melredor.sdk.HuaWeiSDK;
import com.melredor.sdk.MLUserExtraData;
import com.melredor.sdk.log.Log;

import java.util.Arrays;
import java.util.List;

/**
 * 用户相关接口，交给华为插件
 */
public class MelreDorUser {

    private static final String TAG = "MelreDorUser";
    //华为插件支持的接口
    private static final List<String> SUPPORTED_METHODS = Arrays.asList("login", "logout", "submitExtraData");

    private static MelreDorUser instance;

    private MelreDorUser() {
    }

    public static MelreDorUser getInstance() {
        if (instance == null) {
            instance = new MelreDorUser();
        }
        return instance;
    }

    /**
     * Exact, case-sensitive match against the three names, so "exit" returns false, in line with
     * exit only logging.
     */
    public boolean isSupport(String method) {
        return SUPPORTED_METHODS.contains(method);
    }

    public void login() {
        HuaWeiSDK.getInstance().login();
    }

    public void logout() {
        HuaWeiSDK.getInstance().logout();
    }

    /**
     * Hands the whole extraData object to HuaWeiSDK.sendExtraData.
     */
    public void submitExtraData(MLUserExtraData extraData) {
        HuaWeiSDK.getInstance().sendExtraData(extraData);
    }

    //华为插件没有退出接口，游戏用自己的退出框
    public void exit() {
        Log.e(TAG, "exit is not supported by the HuaWei plug-in");
    }
}
