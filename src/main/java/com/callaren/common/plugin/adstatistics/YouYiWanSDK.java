/*
 * Passes the AdApi reporting hooks straight through to the static YYWAdSdk methods, handing over
 * the caller's context and entity unchanged. Activation, registration, login, role creation, role
 * login, level-up and payment are forwarded. init, setUserUniqueID, startApp, onResume, onPause
 * and roleVipLevelUp only log. The class holds no state of its own.
 */
package com.callaren.common.plugin.adstatistics;

import android.app.Activity;
import android.content.Context;

import com.callaren.common.api.AdApi;
import com.callaren.qianhai.YYWAdSdk;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.utils.MrLogger;

public class YouYiWanSDK implements AdApi {

    //初始化
    @Override
    public void init(Context context) {
        MrLogger.d("YouYiWanSDK init is called, but do nothing");
    }

    @Override
    public void setUserUniqueID(String uid) {
        // The uid is neither stored nor forwarded.
        MrLogger.d("YouYiWanSDK setUserUniqueID is called");
    }

    @Override
    public void activateApp(Context context) {
        MrLogger.d("YouYiWanSDK activateApp is called");
        // Activation is reported here rather than in init, which does nothing for this SDK.
        YYWAdSdk.activate(context);
    }

    //启动 app ，埋点
    @Override
    public void startApp(Context context) {
        MrLogger.d("YouYiWanSDK startApp is called, but do nothing");
    }

    @Override
    public void onResume(Activity act) {
        MrLogger.d("YouYiWanSDK onResume is called, but do nothing");
    }

    @Override
    public void onPause(Activity act) {
        MrLogger.d("YouYiWanSDK onPause is called, but do nothing");
    }

    /**
     * 调用注册接口用户注册成功的埋点
     */
    @Override
    public void registerEvent(Context context, ResponseLoginData loginData) {
        MrLogger.d("YouYiWanSDK regisgerEvent is called");
        // The whole login response is handed over as it came from the caller.
        YYWAdSdk.registerEvent(context, loginData);
    }

    /**
     * 调用登录接口用户登录成功的埋点
     */
    @Override
    public void loginEvent(Context context, ResponseLoginData loginData) {
        MrLogger.d("YouYiWanSDK loginEvent is called");
        YYWAdSdk.loginEvent(context, loginData);
    }

    /**
     * 创角埋点
     */
    @Override
    public void roleCreate(Context context, MrRoleEntity entity) {
        MrLogger.d("YouYiWanSDK roleCreate is called");
        // The role entity goes through unchanged; the same holds for role login and level-up
        // below.
        YYWAdSdk.roleCreateEvent(context, entity);
    }

    /**
     * 选服，选角色进入游戏埋点
     */
    @Override
    public void roleLogin(Context context, MrRoleEntity entity) {
        MrLogger.d("YouYiWanSDK roleLogin is called");
        YYWAdSdk.roleLoginEvent(context, entity);
    }

    /**
     * 升级提交埋点
     */
    @Override
    public void roleLevelUp(Context context, MrRoleEntity entity) {
        MrLogger.d("YouYiWanSDK roleLevelUp is called");
        YYWAdSdk.roleLevelUpEvent(context, entity);
    }

    /**
     * vip升级提交埋点
     */
    @Override
    public void roleVipLevelUp(Context context, MrRoleEntity entity) {
        // VIP level changes are not reported to YYWAdSdk.
        MrLogger.d("YouYiWanSDK roleVipLeverUp is called, but do nothing");
    }

    /**
     * 调用支付接口支付成功的埋点
     */
    @Override
    public void payEvent(Context context, MrPayEntity entity) {
        MrLogger.d("YouYiWanSDK payEvent is called");
        YYWAdSdk.payEvent(context, entity);
    }
}
