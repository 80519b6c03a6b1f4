/*
 * Lazily created singleton whose only method, logout, writes a debug log line and does nothing
 * else.
 */
package com.melredor.sdk.plugin;

import com.melredor.sdk.log.Log;

/**
 * 统计插件；华为渠道没有统计插件，只记日志
 */
public class MLAnalytics {

    private static MLAnalytics instance;

    private MLAnalytics() {
    }

    public static MLAnalytics getInstance() {
        if (instance == null) {
            instance = new MLAnalytics();
        }
        return instance;
    }

    public void logout() {
        Log.d("MLAnalytics", "logout: no analytics plug-in");
    }
}
