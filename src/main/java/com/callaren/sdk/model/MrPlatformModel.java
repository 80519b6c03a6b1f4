/*
 * A static helper that every platform request passes through. The caller supplies a path, form
 * parameters, an empty entity to fill and a presenter to answer. The reply is checked in order (no
 * reply, nonzero code, then parsing), and each reply ends in exactly one presenter call.
 */
package com.callaren.sdk.model;

import android.content.Context;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrLogger;
import com.melredor.sdk.MLSDKTools;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 平台服务器请求: a form POST to meta-data MR_SERVER_URL + path, run off the main thread; the
 * answer's data is parsed into the given entity and handed to the presenter on the main thread.
 */
public class MrPlatformModel {

    public static void post(Context context, final String path, Map<String, String> params,
                            final ResponseData data, final MrBasePresent present) {
        // The path is appended to the meta-data base URL as is, for example "/pay/status".
        MLSDKTools.httpPost(MetadataHelper.getServerUrl(context) + path, params, new MLSDKTools.HttpCallback() {
            @Override
            public void onResult(String result) {
                MrError error = null;
                try {
                    // A null result means no usable reply and is reported as code -1 before any
                    // parsing.
                    if (result == null) {
                        error = new MrError(-1, "网络请求失败");
                    } else {
                        JSONObject reply = new JSONObject(result);
                        int code = reply.getInt("code");
                        // Code 0 means success; any other code becomes the error with the server's
                        // msg, or an empty string if msg is absent. The data object is parsed only
                        // when the code is 0.
                        if (code != 0) {
                            error = new MrError(code, reply.optString("msg"));
                        } else {
                            data.parse(reply.getJSONObject("data"));
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON, a missing code or data, or a key missing in parse all end
                    // here with code -1. A partly filled entity is never handed on, because error
                    // is now set.
                    error = new MrError(-1, e.getMessage());
                }
                MrLogger.d("platform " + path + (error == null ? " ok" : " failed: " + error.getMsg()));
                // Exactly one of the two presenter methods runs for each reply.
                if (error == null) {
                    present.onModelSuccess(data);
                } else {
                    present.onModelFail(error);
                }
            }
        });
    }
}
