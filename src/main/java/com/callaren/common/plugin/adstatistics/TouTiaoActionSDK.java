/*
 * Adapts the AdApi reporting hooks to the AppLog analytics library. init builds an InitConfig from
 * manifest metadata and the host app's own name and hands it to AppLog. After that, only
 * setUserUniqueID, registerEvent and payEvent forward anything, through AppLog or
 * GameReportHelper; every other hook only writes a log line.
 */
package com.callaren.common.plugin.adstatistics;

import android.app.Activity;
import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.callaren.common.api.AdApi;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrLogger;

public class TouTiaoActionSDK implements AdApi {
    @Override
    public void init(Context context) {
        MrLogger.d("TouTiaoActionSDK init is called");
        // The app_name string is looked up by name at runtime so that the host app's own label is
        // used; if no such resource exists, the id is 0 and getString throws
        // Resources.NotFoundException.
        int stringId = context.getResources().getIdentifier("app_name", "string", context.getPackageName());
        String appName = context.getResources().getString(stringId);

        String channel = MetadataHelper.getMrPlatform(context);
        String touTiaoAppId = MetadataHelper.getTouTiaoAppId(context);

        // The app id read from metadata and the platform value, used here as the channel, are the
        // two required fields of the AppLog configuration.
        InitConfig config = new InitConfig(touTiaoAppId, channel);
        config.setAppName(appName);
        config.setUriConfig(0);
        config.setEnablePlay(true);
        AppLog.init(context, config);
    }

    @Override
    public void setUserUniqueID(String uid) {
        MrLogger.d("TouTiaoActionSDK setUserUniqueID is called");
        AppLog.setUserUniqueID(uid);
    }

    @Override
    public void activateApp(Context context) {
        MrLogger.d("TouTiaoActionSDK activateApp is called, but do nothing");
    }

    @Override
    public void startApp(Context context) {
        MrLogger.d("TouTiaoActionSDK startApp is called, but do nothing");
    }

    @Override
    public void onResume(Activity act) {
        MrLogger.d("TouTiaoActionSDK onResume is called, but do nothing");
    }

    @Override
    public void onPause(Activity act) {
        MrLogger.d("TouTiaoActionSDK onPause is called, but do nothing");
    }

    @Override
    public void registerEvent(Context context, ResponseLoginData loginData) {
        MrLogger.d("TouTiaoActionSDK registerEvent is called");
        // Registration is always reported with the fixed method string "mrgame" and success true;
        // loginData is not read.
        GameReportHelper.onEventRegister("mrgame", true);
    }

    @Override
    public void loginEvent(Context context, ResponseLoginData loginData) {
        MrLogger.d("TouTiaoActionSDK loginEvent is called");
    }

    @Override
    public void roleCreate(Context context, MrRoleEntity entity) {
        MrLogger.d("TouTiaoActionSDK roleCreate is called");
    }

    @Override
    public void roleLogin(Context context, MrRoleEntity entity) {
        MrLogger.d("TouTiaoActionSDK roleLogin is called");
    }

    @Override
    public void roleLevelUp(Context context, MrRoleEntity entity) {
        MrLogger.d("TouTiaoActionSDK roleLevelUp is called");
    }

    @Override
    public void roleVipLevelUp(Context context, MrRoleEntity entity) {
        MrLogger.d("TouTiaoActionSDK roleVipLevelUp is called");
    }

    @Override
    public void payEvent(Context context, MrPayEntity entity) {
        MrLogger.d("TouTiaoActionSDK payEvent is called");
        // Only the price comes from the entity, parsed as a whole number with count 1 and currency
        // "¥"; a price string such as "6.00" makes parseInt throw NumberFormatException to the
        // caller.
        GameReportHelper.onEventPurchase(null, null, null, 1, null, "¥",
                true, Integer.parseInt(entity.getPrice()));
    }
}
