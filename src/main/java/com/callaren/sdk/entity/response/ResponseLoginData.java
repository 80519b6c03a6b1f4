/*
 * parse fills the account from the data object. isNew is true only for the integer 1, so 0 or 2
 * both mean an existing account; CommonMrSdk.login chooses registerEvent or loginEvent on that
 * flag. A missing key throws JSONException.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台账号: uid, token and whether the account was just created.
 */
public class ResponseLoginData extends ResponseData {
    private String uid;
    private String token;
    private boolean isNew;

    @Override
    public void parse(JSONObject data) throws JSONException {
        uid = data.getString("uid");
        token = data.getString("token");
        isNew = data.getInt("isNew") == 1;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public boolean isNew() {
        return isNew;
    }
}
