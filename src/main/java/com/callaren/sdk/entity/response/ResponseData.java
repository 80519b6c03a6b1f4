package com.callaren.sdk.entity.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A platform server answer; each kind reads its fields from the answer's "data" object.
 */
public class ResponseData {

    public void parse(JSONObject data) throws JSONException {
    }
}
