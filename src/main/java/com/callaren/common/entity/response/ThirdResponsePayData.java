/*
 * Filled by MrPlatformModel from the data object of the /pay/order answer. parse reads all three
 * keys, and a missing key throws JSONException, which the model reports as a failure with code -1.
 */
package com.callaren.common.entity.response;

import com.callaren.sdk.entity.response.ResponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台订单: product name, price in yuan as text, and the order number (cno).
 */
public class ThirdResponsePayData extends ResponseData {
    private String productName;
    /**
     * Kept as text exactly as the server sent it; nothing here parses it as a number.
     */
    private String price;
    private String cno;

    @Override
    public void parse(JSONObject data) throws JSONException {
        productName = data.getString("productName");
        price = data.getString("price");
        cno = data.getString("cno");
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }

    public String getCno() {
        return cno;
    }
}
