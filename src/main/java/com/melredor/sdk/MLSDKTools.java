/*
 * Provides a connectivity check and a form POST to the MelreDor server. httpPost starts a new
 * thread for each call and runs doPost there. It then posts the text result, or null on any
 * failure, back to the main thread for the HttpCallback.
 */
package com.melredor.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.melredor.sdk.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 工具方法：网络状态，MelreDor服务器请求
 */
public class MLSDKTools {

    private static final String TAG = "MLSDKTools";

    /**
     * 服务器请求的结果，在主线程回调；请求失败时result为null
     */
    public interface HttpCallback {
        void onResult(String result);
    }

    /**
     * True only when there is an active network that reports itself connected; a missing
     * ConnectivityManager counts as offline.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 在子线程以表单POST（UTF-8）请求url，结果投递到主线程
     */
    public static void httpPost(final String url, final Map<String, String> params, final HttpCallback callback) {
        // One thread per request, with no pool or queue, so answers may arrive in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = doPost(url, params);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        }).start();
    }

    private static String doPost(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            // Pairs follow the map's iteration order; {a=1, b="x y"}, iterated in that order,
            // becomes "a=1&b=x+y", since URLEncoder turns a space into a plus sign.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // A null value is sent as an empty field rather than being skipped.
                String value = entry.getValue() == null ? "" : entry.getValue();
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
            byte[] data = body.toString().getBytes("UTF-8");

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Ten-second limits on connecting and on reading, in milliseconds.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();

            int code = conn.getResponseCode();
            // Any status other than 200, other 2xx codes included, counts as a failure and gives
            // null.
            if (code != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "http post " + url + " failed, code:" + code);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4 KB chunks until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8, whatever charset the response declares.
            return new String(bytes.toByteArray(), "UTF-8");
        } catch (IOException e) {
            // Network and IO errors are logged and give null, just as a bad status does.
            Log.e(TAG, "http post " + url + " failed:" + e.getMessage());
            return null;
        } finally {
            // The disconnect runs on every path, on success and on failure.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
