/*
 * Application hook that starts HMSAgent with the application held by MLSDK when the proxied
 * application is created; the attach and configuration-change hooks do nothing.
 */
package com.melredor.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.huawei.android.hms.agent.HMSAgent;
import com.melredor.sdk.log.Log;

/**
 * 华为Application
 *
 */
public class HuaWeiApplication implements MLApplicationListener{

    @Override
    public void onProxyAttachBaseContext(Context base) {
    }

    @Override
    public void onProxyCreate() {
        if(null!=MLSDK.getInstance().getApplication()){
            Log.e("huaweisdk","application:"+MLSDK.getInstance().getApplication().toString());
        }
        //SDKAgent: Interface to connect SDK  结合Application进行初始化
        HMSAgent.init(MLSDK.getInstance().getApplication());
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
    }
}
