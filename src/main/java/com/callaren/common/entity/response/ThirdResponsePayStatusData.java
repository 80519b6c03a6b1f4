/*
 * Holds the status integer from /pay/status, which payByStatus compares with 1. A missing or
 * non-integer value makes parse throw, and the model reports a failure instead.
 */
package com.callaren.common.entity.response;

import com.callaren.sdk.entity.response.ResponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付状态: 1 lets the order go on.
 */
public class ThirdResponsePayStatusData extends ResponseData {
    private int status;

    @Override
    public void parse(JSONObject data) throws JSONException {
        status = data.getInt("status");
    }

    public int getStatus() {
        return status;
    }
}
