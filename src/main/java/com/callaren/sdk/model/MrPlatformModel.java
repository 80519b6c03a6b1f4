package com.callaren.sdk.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 平台服务器请求: a form POST to meta-data MR_SERVER_URL + path, run off the main thread; the
 * answer's data is parsed into the given entity and handed to the presenter on the main thread.
 */
public class MrPlatformModel {

    public static void post(Context context, final String path, final Map<String, String> params,
                            final ResponseData data, final MrBasePresent present) {
        final String url = MetadataHelper.getServerUrl(context) + path;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                MrError error = null;
                try {
                    JSONObject reply = new JSONObject(request(url, params));
                    int code = reply.getInt("code");
                    if (code != 0) {
                        error = new MrError(code, reply.optString("msg"));
                    } else {
                        data.parse(reply.getJSONObject("data"));
                    }
                } catch (IOException | JSONException e) {
                    error = new MrError(-1, e.getMessage());
                }
                MrLogger.d("platform " + path + (error == null ? " ok" : " failed: " + error.getMsg()));
                final MrError result = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            present.onModelSuccess(data);
                        } else {
                            present.onModelFail(result);
                        }
                    }
                });
            }
        }).start();
    }

    private static String request(String url, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
