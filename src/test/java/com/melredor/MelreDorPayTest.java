package com.melredor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.melredor.sdk.MLPayParams;

import gameserver.GameServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.TreeMap;

import testsupport.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class MelreDorPayTest extends MelreDorTestBase {

    /**
     * The price is an int: 1234 is sent to the order as "1234" and reaches HMS as the amount
     * "12.34".
     */
    private MLPayParams params() {
        MLPayParams params = new MLPayParams();
        params.setProductId("gem60");
        params.setProductName("60 Gems");
        params.setProductDesc("60 Gems");
        params.setPrice(1234);
        params.setBuyNum(1);
        params.setServerId("s1");
        params.setRoleId("r1");
        params.setExtension("APP#CN1");
        return params;
    }

    // The server's order (id and sign) goes into the HMS PayReq
    @Test
    public void payOrdersThenPaysWithTheServersSign() throws Exception {
        // The logged-in token's user id must be the one sent with the order.
        String userID = login().getUserID();
        MLPayParams params = params();

        MelreDorPay.getInstance().pay(activity, params);
        TestSupport.idleUntil(() -> HMSAgent.Pay.getLastPayReq() != null);

        Map<String, String> order = GameServerStub.lastParams("/pay/order");
        assertEquals("1234", order.get("price"));
        assertEquals(userID, order.get("userID"));
        PayReq req = HMSAgent.Pay.getLastPayReq();
        assertEquals("12.34", req.amount);
        // The request id is the order id written back into params, and it starts with "MD".
        assertEquals(params.getOrderID(), req.requestId);
        assertTrue(req.requestId.startsWith("MD"));
        // The merchant name is the same value MelreDorSDKTest reads from HuaWeiSDK's compName
        // after init.
        assertEquals("深圳市烈焰网络科技有限公司", req.merchantName);
        // The sign covers amount, product name and request id. TreeMap keeps the keys sorted, so
        // join builds them in a fixed order.
        Map<String, String> signed = new TreeMap<>();
        signed.put("amount", "12.34");
        signed.put("productName", "60 Gems");
        signed.put("requestId", req.requestId);
        assertTrue(GameServerStub.verifySign(GameServerStub.join(signed), req.sign));
        // A normal pay result queries no order detail.
        assertNull(HMSAgent.Pay.getLastOrderRequest());
    }

    @Test
    public void payWhenNotLoggedInReportsCode5() throws Exception {
        // Without a login, pay reports code 5 and never reaches HMS.
        MelreDorPay.getInstance().pay(activity, params());
        TestSupport.idleUntil(() -> listener.codes.contains(5));

        assertNull(HMSAgent.Pay.getLastPayReq());
    }

    @Test
    public void payCode30002QueriesTheOrderDetail() throws Exception {
        login();
        // An HMS result code of 30002 makes pay query the order detail with the same order id.
        HMSAgent.Pay.setPayResultCode(30002);
        MLPayParams params = params();

        MelreDorPay.getInstance().pay(activity, params);
        TestSupport.idleUntil(() -> HMSAgent.Pay.getLastOrderRequest() != null);

        assertEquals(params.getOrderID(), HMSAgent.Pay.getLastOrderRequest().getRequestId());
    }

    @Test
    public void failedOrderReportsCode11() throws Exception {
        login();
        // A failed order reports code 11, and no PayReq is sent.
        GameServerStub.fail("/pay/order", "out of stock");

        MelreDorPay.getInstance().pay(activity, params());
        TestSupport.idleUntil(() -> listener.codes.contains(11));

        assertNull(HMSAgent.Pay.getLastPayReq());
    }
}
