/*
 * Hands each application lifecycle step to a HuaWeiApplication after the framework's own step has
 * run.
 */
package com.melredor.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 游戏的Application（AndroidManifest里配置），转发给华为插件的HuaWeiApplication
 */
public class MLApplication extends Application {

    /**
     * Fixed to HuaWeiApplication and created when the Application object is built, before
     * attachBaseContext.
     */
    private final MLApplicationListener listener = new HuaWeiApplication();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Registered with MLSDK before the listener is called, so the listener can already read
        // MLSDK.getApplication.
        MLSDK.getInstance().setApplication(this);
        listener.onProxyAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        listener.onProxyCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        listener.onProxyConfigurationChanged(newConfig);
    }
}
