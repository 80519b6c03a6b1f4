/*
 * Writes debug lines to the Android log under one shared tag.
 */
package com.callaren.sdk.utils;

import android.util.Log;

public class MrLogger {
    private static final String TAG = "MrSdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
