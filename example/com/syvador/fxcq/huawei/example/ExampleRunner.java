package com.syvador.fxcq.huawei.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.syvador.R;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.ppskit.IPPSChannelInfoService;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.pay.PayReq;

import gameserver.GameServerStub;

import java.io.InputStream;
import java.net.URI;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts GameActivity under Robolectric with the game server stand-in up, and plays it as a user would:
 * grants the storage permission, logs in, creates a role and enters the game, buys one item, logs out and
 * opens the exit dialog. It prints what happens; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {

    @Test
    public void play() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startServer(app);
        // The phone's HMS channel service, which the HuaWei plug-in binds at init
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.huawei.android.hms.CHANNEL_SERVICE").setPackage("com.huawei.hwid"),
                new ComponentName("com.huawei.hwid", "ChannelService"), new IPPSChannelInfoService.Stub() {
                    @Override
                    public String getChannelInfo() {
                        return "{\"channelInfo\":\"example\"}";
                    }
                });

        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        final GameActivity game = controller.get();
        idle();

        // The system asks for the storage permission; the user allows it.
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(app).grantPermissions(storage);
        game.getFragmentManager().findFragmentByTag("XXPermissions").onRequestPermissionsResult(0x3f, storage,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> game.inited);

        game.login();
        waitFor(() -> game.account != null);

        MrRoleEntity role = new MrRoleEntity();
        role.setRoleid("r1001");
        role.setRoleName("战神");
        role.setServerId("s1");
        role.setServerName("一区");
        role.setRoleLevel("1");
        role.setVipLevel("0");
        game.enterGame(role);
        idle();
        for (GamePlayerInfo info : HMSAgent.Game.getSavedPlayerInfos()) {
            GameActivity.print("role: HMS saved server " + info.area + ", level " + info.rank + ", role " + info.role);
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
        waitFor(() -> HMSAgent.Pay.getLastPayReq() != null);
        PayReq req = HMSAgent.Pay.getLastPayReq();
        GameActivity.print("pay: HMS got " + req.productName + ", amount " + req.amount + " " + req.currency
                + ", order id " + req.requestId + " (answered unpaid by the stand-in)");

        game.logout();
        waitFor(() -> game.loggedOut);

        game.exitGame();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GameActivity.print("exit: dialog \"" + ((TextView) dialog.findViewById(R.id.mr_alert_dialog_title)).getText()
                + "\": " + ((TextView) dialog.findViewById(R.id.mr_alert_dialog_content)).getText());
        controller.pause().stop().destroy();
        GameServerStub.stop();
    }

    private static void startServer(Application app) throws Exception {
        Properties config = new Properties();
        try (InputStream in = app.getAssets().open("melredor_config.properties")) {
            config.load(in);
        }
        GameServerStub.start(URI.create(config.getProperty("MelreDor_ServerURL")).getPort());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server answers on another thread: idles the main looper until it came, for ten seconds at most. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
    }
}
