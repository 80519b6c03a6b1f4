/*
 * Callbacks the game registers with MLSDK.setSDKListener; MLSDK calls them only when a listener is
 * set.
 */
package com.melredor.sdk;

import android.graphics.Bitmap;

import com.melredor.sdk.verify.MelreDorToken;

import java.util.Map;

/**
 * MelreDor SDK回调
 */
public interface MelreDorListener {

    //初始化、登录、支付等结果
    void onResult(int code, String msg);

    //登录验证结果
    void onAuthResult(MelreDorToken token);

    void onScreenCapturer(IScreenCapturerCallBack back);

    Bitmap onBitmap();

    //渠道登录结果
    void onLoginResult(Map params);

    void onSwitchAccount();

    void onSwitchAccount(Map params);

    /**
     * Called by MLSDK.onLogout after the stored token has been cleared.
     */
    void onLogout();

    void onPayResult(MLPayResult result);

    void onCustomData(String data);

    void onInitResult(MLInitResult result);
}
