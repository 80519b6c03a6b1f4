/*
 * Thin pass-through to android.util.Log that keeps the caller's tag and message unchanged.
 */
package com.melredor.sdk.log;

/**
 * MelreDor日志，转发到android.util.Log
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
