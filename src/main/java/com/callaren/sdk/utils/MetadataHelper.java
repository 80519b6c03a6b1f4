/*
 * Looks up one manifest meta-data value per getter: each getter fixes a key and hands it to get,
 * which returns the value as text.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads the manifest's application meta-data.
 */
public class MetadataHelper {

    public static String getMrPlatform(Context context) {
        return get(context, "MR_PLATFORM");
    }

    public static String getTouTiaoAppId(Context context) {
        return get(context, "TOUTIAO_APPID");
    }

    public static String getServerUrl(Context context) {
        return get(context, "MR_SERVER_URL");
    }

    public static String getAdPlugin(Context context) {
        return get(context, "MR_AD_PLUGIN");
    }

    /**
     * A key absent from the meta-data yields the text "null", since String.valueOf turns a null
     * value into that string; a package that cannot be found becomes an IllegalStateException.
     */
    private static String get(Context context, String key) {
        try {
            // A numeric value (TOUTIAO_APPID) comes back as an Integer, so it is turned into text.
            return String.valueOf(context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
