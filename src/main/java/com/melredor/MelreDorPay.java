/*
 * Places orders with the MelreDor server and hands the outcome to HuaWeiSDK. pay passes the params
 * straight to HuaWeiSDK.toChannelPayExt with an empty extra map. toGetOrder posts the order fields
 * to the server's /pay/order path; when the answer has a state of 1, it writes the returned
 * orderID and extension into the same MLPayParams and then calls HuaWeiSDK.pay. Each failure is
 * reported through MLSDK.onResult with code 11.
 */
package com.melredor;

import android.app.Activity;

import com.melredor.sdk.HuaWeiSDK;
import com.melredor.sdk.MLPayParams;
import com.melredor.sdk.MLSDK;
import com.melredor.sdk.MLSDKTools;
import com.melredor.sdk.log.Log;
import com.melredor.sdk.verify.MelreDorToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付接口：先向MelreDor服务器下单（订单号和华为签名），再调华为支付
 */
public class MelreDorPay {

    private static final String TAG = "MelreDorPay";

    private static MelreDorPay instance;

    private MelreDorPay() {
    }

    public static MelreDorPay getInstance() {
        if (instance == null) {
            instance = new MelreDorPay();
        }
        return instance;
    }

    public void pay(Activity activity, MLPayParams params) {
        //没有额外的下单参数
        HuaWeiSDK.getInstance().toChannelPayExt(activity, params, new HashMap<String, String>());
    }

    /**
     * 向MelreDor服务器下单，成功后用订单号和extension（含sign）调华为支付
     */
    public void toGetOrder(Activity activity, final MLPayParams params, Map objs) {
        Map<String, String> orderParams = new HashMap<String, String>();
        // The user ID is sent only when the last login verification succeeded; before login or
        // after logout the token is null and the field is left out.
        MelreDorToken token = MLSDK.getInstance().getUToken();
        if (token != null && token.isSuc()) {
            orderParams.put("userID", token.getUserID());
        }
        orderParams.put("productId", params.getProductId());
        orderParams.put("productName", params.getProductName());
        orderParams.put("productDesc", params.getProductDesc());
        orderParams.put("price", String.valueOf(params.getPrice()));
        orderParams.put("buyNum", String.valueOf(params.getBuyNum()));
        orderParams.put("serverId", params.getServerId());
        orderParams.put("serverName", params.getServerName());
        orderParams.put("roleId", params.getRoleId());
        orderParams.put("roleName", params.getRoleName());
        orderParams.put("extension", params.getExtension());
        orderParams.put("payNotifyUrl", params.getPayNotifyUrl());
        // Extra entries are added last, so a key such as "price" in objs replaces the field set
        // above, and a null value becomes the text "null".
        if (objs != null) {
            for (Object key : objs.keySet()) {
                orderParams.put(String.valueOf(key), String.valueOf(objs.get(key)));
            }
        }

        MLSDKTools.httpPost(MLSDK.getInstance().getServerURL() + "/pay/order", orderParams, new MLSDKTools.HttpCallback() {
            @Override
            public void onResult(String result) {
                // The callback runs on the main thread; a null result means the request failed or
                // the server answered with a status other than 200.
                if (result == null) {
                    MLSDK.getInstance().onResult(11, "get order failed.");
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("state") != 1) {
                        MLSDK.getInstance().onResult(11, "get order failed." + json.optString("msg"));
                        return;
                    }
                    JSONObject data = json.getJSONObject("data");
                    params.setOrderID(data.getString("orderID"));
                    // The server's extension replaces the one the game set, so the params that
                    // reach HuaWeiSDK.pay carry the server's value.
                    params.setExtension(data.getString("extension"));
                    Log.d(TAG, "order:" + params.getOrderID());
                    HuaWeiSDK.getInstance().pay(params);
                } catch (JSONException e) {
                    MLSDK.getInstance().onResult(11, "get order failed." + e.getMessage());
                }
            }
        });
    }
}
