/*
 * The events an ad or statistics plug-in receives from CommonMrSdk. init, activateApp and startApp
 * come once, in that order, after the storage permission. setUserUniqueID comes before the
 * register or login event, and every role or pay event follows the channel adapter's handling of
 * the same call. There is no destroy callback.
 */
package com.callaren.common.api;

import android.app.Activity;
import android.content.Context;

import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseLoginData;

/**
 * 广告统计插件接口: the plug-in named by meta-data MR_AD_PLUGIN implements it.
 */
public interface AdApi {

    void init(Context context);

    void setUserUniqueID(String uid);

    void activateApp(Context context);

    void startApp(Context context);

    void onResume(Activity act);

    void onPause(Activity act);

    void registerEvent(Context context, ResponseLoginData loginData);

    void loginEvent(Context context, ResponseLoginData loginData);

    void roleCreate(Context context, MrRoleEntity entity);

    void roleLogin(Context context, MrRoleEntity entity);

    void roleLevelUp(Context context, MrRoleEntity entity);

    void roleVipLevelUp(Context context, MrRoleEntity entity);

    void payEvent(Context context, MrPayEntity entity);
}
