package com.callaren.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.callaren.sdk.entity.MrPayEntity;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.pay.PayReq;

import gameserver.GameServerStub;
import org.junit.Test;

import testsupport.TestSupport;

/** Pay status, platform order, then the channel's pay with the platform's order. */
public class PayTest extends PlatformTestBase {

    /**
     * Only the product id and price vary between calls; the server and role fields are fixed.
     */
    private Result<Void> pay(String productId, String price) throws Exception {
        MrPayEntity entity = new MrPayEntity();
        entity.setProductid(productId);
        entity.setPrice(price);
        entity.setServerid("s1");
        entity.setServerName("一区");
        entity.setRoleid("r1");
        entity.setRolename("战神");
        Result<Void> pay = new Result<>();
        CommonMrSdk.getInstance().pay(activity, entity, pay);
        return pay;
    }

    @Test
    public void payReachesHuaWeiWithThePlatformOrder() throws Exception {
        initGranted();
        login();
        GameServerStub.setProductName("gold60", "60元宝");

        Result<Void> pay = pay("gold60", "12.34");
        // The pay Result is not checked here; the test waits for the HMS request instead.
        TestSupport.idleUntil(() -> HMSAgent.Pay.getLastPayReq() != null);

        PayReq payReq = HMSAgent.Pay.getLastPayReq();
        // The price string reaches PayReq.amount unchanged. The product name comes from the stub's
        // product table, not from the entity.
        assertEquals("12.34", payReq.amount);
        assertEquals("60元宝", payReq.productName);
        // The channel order's extension must end with "#" followed by the platform order number,
        // which ties the two orders together.
        String cno = CommonMrSdk.getInstance().getThirdResponsePayData().getCno();
        String extension = GameServerStub.lastParams("/melredor/pay/order").get("extension");
        assertTrue(extension, extension.endsWith("#" + cno));
    }

    @Test
    public void closedPayAndFailingStatusOrOrderFailThePay() throws Exception {
        // A pay status of 0 fails the pay with its own message, and no platform order is
        // requested.
        GameServerStub.setPayStatus(0);
        Result<Void> closed = pay("gold60", "6");
        TestSupport.idleUntil(closed::done);
        assertEquals("暂不支持支付", closed.error.getMsg());
        assertNull(GameServerStub.lastParams("/platform/pay/order"));

        GameServerStub.reset();
        GameServerStub.fail("/platform/pay/order", "商品已下架");
        Result<Void> refused = pay("gold60", "6");
        TestSupport.idleUntil(refused::done);
        // A refused platform order passes through code 1001 and the server's message.
        assertEquals(1001, refused.error.getCode());
        assertEquals("商品已下架", refused.error.getMsg());

        GameServerStub.reset();
        // When the status call itself fails, the game receives the server's message.
        GameServerStub.fail("/platform/pay/status", "服务维护中");
        Result<Void> unknown = pay("gold60", "6");
        TestSupport.idleUntil(unknown::done);
        assertEquals("服务维护中", unknown.error.getMsg());
    }
}
