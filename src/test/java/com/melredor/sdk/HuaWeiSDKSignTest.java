/*
 * Checks HuaWeiSDK's two sign-string builders on fixed input: calculateSignString over a PayReq
 * and getNoSign over a plain map, with and without empty values.
 */
package com.melredor.sdk;

import static org.junit.Assert.assertEquals;

import com.huawei.hms.support.api.entity.pay.PayReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HuaWeiSDKSignTest {

    // Keys sorted, empty values left out unless asked for
    @Test
    public void signStringSortsKeysAndDropsEmptyValues() {
        PayReq req = new PayReq();
        req.merchantId = "m1";
        req.applicationID = "a1";
        req.productName = "Gems";
        req.amount = "12.34";
        req.requestId = "MD1";
        req.currency = "CNY";
        req.country = "CN";
        req.urlVer = "2";
        // The int field prints as "1" in the result.
        req.sdkChannel = 1;
        // Empty, so productDesc is absent from the expected string.
        req.productDesc = "";

        // Keys run in case-sensitive alphabetical order, "amount" before "applicationID". The
        // urlVer field is expected under the key "urlver".
        assertEquals("amount=12.34&applicationID=a1&country=CN&currency=CNY&merchantId=m1&productName=Gems"
                + "&requestId=MD1&sdkChannel=1&urlver=2", HuaWeiSDK.calculateSignString(req));

        Map<String, Object> params = new HashMap<>();
        params.put("time", "9");
        params.put("desc", "");
        // A null value is dropped like an empty one when empties are excluded, and written as
        // "id=" when they are kept.
        params.put("id", null);
        assertEquals("time=9", HuaWeiSDK.getNoSign(params, false));
        assertEquals("desc=&id=&time=9", HuaWeiSDK.getNoSign(params, true));
    }
}
