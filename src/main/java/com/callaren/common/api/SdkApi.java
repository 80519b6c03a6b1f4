/*
 * The operations a channel adapter provides. CommonMrSdk creates the adapter after the storage
 * permission and calls init, loginWithUI, logOut, pay, the four role reports, showExitGameDialog,
 * onResume, onPause and onDestroy. It calls none of the others, such as guest login, phone binding
 * or the activity-result and permission-result hooks.
 */
package com.callaren.common.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.entity.response.ResponseLoginData;

/**
 * 渠道SDK接口: CommonMrSdk drives the channel adapter through these methods.
 */
public interface SdkApi {

    /**
     * The callback is the game's own init callback, passed through unchanged, so the adapter
     * decides when the game is told that init succeeded.
     */
    void init(Activity activity, MrInitEntity mrInitEntity, MrCallback<Void> mrInitCallback);

    /**
     * On success CommonMrSdk sends an ad event and then answers the game, so the uid and isNew
     * given here drive both.
     */
    void loginWithUI(Activity activity, MrCallback<ResponseLoginData> mrCallback);

    void loginByGuest(Activity act, MrCallback<ResponseLoginData> loginDataMrCallback);

    void bindPhone(Activity activity, MrCallback<ResponseBindData> mrCallback);

    void switchUidByPhone(Activity activity, MrCallback<ResponseLoginData> userWithStatusMrCallback);

    void registerLogout(Context context, MrCallback<Void> mrCallback);

    void logOut(Context context, MrCallback<Void> mrCallback);

    /**
     * Called from thirdPay after the platform order is stored, so the adapter can read the order
     * number and price through CommonMrSdk.getThirdResponsePayData.
     */
    void pay(Activity activity, MrPayEntity payEntity, MrCallback<Void> mrCommonCallback);

    void sendRoleCreateData(Activity activity, MrRoleEntity roleEntity);

    void sendRoleLevelData(Context context, MrRoleEntity roleEntity);

    void sendRoleLoginData(Activity activity, MrRoleEntity roleEntity);

    void sendRoleVipLevelData(Context context, MrRoleEntity roleEntity);

    boolean hasExitGameDialog();

    void showExitGameDialog(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void applicationOnCreate(Context context);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void handleIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart(Activity activity);
}
