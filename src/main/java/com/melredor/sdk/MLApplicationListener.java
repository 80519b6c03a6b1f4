/*
 * Application callbacks a plug-in implements; MLApplication calls each one after the matching
 * Application method has run.
 */
package com.melredor.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 插件的Application回调，由MLApplication转发
 */
public interface MLApplicationListener {

    void onProxyAttachBaseContext(Context base);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration newConfig);
}
