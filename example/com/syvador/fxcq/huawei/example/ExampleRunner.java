package com.syvador.fxcq.huawei.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.syvador.R;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.pay.PayReq;

import gameserver.GameServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.TestSupport;

/**
 * Starts GameActivity under Robolectric with the game server stand-in up, and plays it as a user would:
 * grants the storage permission, logs in, creates a role and enters the game, buys one item, logs out and
 * opens the exit dialog. It prints what happens; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {

    @Test
    public void play() throws Exception {
        TestSupport.startServer();
        // The phone's HMS channel service, which the HuaWei plug-in binds at init
        TestSupport.freshChannel();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        final GameActivity game = controller.get();

        // The system asks for the storage permission; the user allows it.
        TestSupport.answerPermissionRequest(game, true);
        TestSupport.idleUntil(() -> game.inited);

        game.login();
        TestSupport.idleUntil(() -> game.account != null);

        MrRoleEntity role = new MrRoleEntity();
        role.setRoleid("r1001");
        role.setRoleName("战神");
        role.setServerId("s1");
        role.setServerName("一区");
        role.setRoleLevel("1");
        role.setVipLevel("0");
        game.enterGame(role);
        idle();
        String[] events = {"create role", "enter game"};
        for (int i = 0; i < HMSAgent.Game.getSavedPlayerInfos().size(); i++) {
            GamePlayerInfo info = HMSAgent.Game.getSavedPlayerInfos().get(i);
            GameActivity.print(events[i] + ": HMS saved server " + info.area + ", level " + info.rank + ", role " + info.role);
        }

        MrPayEntity item = new MrPayEntity();
        item.setProductid("com.fxcq.gold60");
        item.setPrice("6");
        item.setServerid("s1");
        item.setServerName("一区");
        item.setRoleid("r1001");
        item.setRolename("战神");
        GameServerStub.setProductName("com.fxcq.gold60", "60元宝");
        game.buy(item);
        TestSupport.idleUntil(() -> HMSAgent.Pay.getLastPayReq() != null);
        PayReq req = HMSAgent.Pay.getLastPayReq();
        GameActivity.print("pay: HMS got " + req.productName + ", amount " + req.amount + " " + req.currency
                + ", order id " + req.requestId + " (answered unpaid by the stand-in)");

        game.logout();
        TestSupport.idleUntil(() -> game.loggedOut);

        game.exitGame();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GameActivity.print("exit: dialog \"" + ((TextView) dialog.findViewById(R.id.mr_alert_dialog_title)).getText()
                + "\": " + ((TextView) dialog.findViewById(R.id.mr_alert_dialog_content)).getText());
        controller.pause().stop().destroy();
        GameServerStub.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
