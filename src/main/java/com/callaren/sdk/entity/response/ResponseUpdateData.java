package com.callaren.sdk.entity.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 强更检查: whether the app must update, and the package's URL when it must.
 */
public class ResponseUpdateData extends ResponseData {
    private boolean force;
    private String url;

    @Override
    public void parse(JSONObject data) throws JSONException {
        force = data.getInt("force") == 1;
        url = data.optString("url");
    }

    public boolean isForce() {
        return force;
    }

    public String getUrl() {
        return url;
    }
}
