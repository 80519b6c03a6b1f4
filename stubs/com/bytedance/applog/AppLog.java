/*
 * Stand-in for the ByteDance AppLog ad SDK (TouTiao): records the init config and the user id it
 * is given, so tests can see what TouTiaoActionSDK sent.
 */
package com.bytedance.applog;

import android.content.Context;

public final class AppLog {
    private static InitConfig initConfig;
    private static String userUniqueID;

    private AppLog() {
    }

    public static void init(Context context, InitConfig config) {
        initConfig = config;
    }

    public static void setUserUniqueID(String id) {
        userUniqueID = id;
    }

    public static InitConfig getInitConfig() {
        return initConfig;
    }

    public static String getUserUniqueID() {
        return userUniqueID;
    }

    public static void reset() {
        initConfig = null;
        userUniqueID = null;
        GameReportHelper.reset();
    }
}
