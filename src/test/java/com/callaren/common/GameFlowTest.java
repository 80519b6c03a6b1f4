package com.callaren.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.syvador.R;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Role data, the exit dialog, the lifecycle calls. */
public class GameFlowTest extends PlatformTestBase {

    /**
     * Every call gets a role with these same values, and the assertions below check its server id,
     * level and name, so changing a value here means changing those checks too.
     */
    static MrRoleEntity role() {
        MrRoleEntity role = new MrRoleEntity();
        role.setRoleid("r1");
        role.setRoleName("战神");
        role.setServerId("s1");
        role.setServerName("一区");
        role.setRoleLevel("6");
        role.setVipLevel("2");
        return role;
    }

    @Test
    public void roleDataReachesHuaWeiAndAdPlugin() throws Exception {
        initGranted();
        CommonMrSdk.getInstance().sendRoleCreateData(activity, role());
        CommonMrSdk.getInstance().sendRoleLoginData(activity, role());

        // Only the create and login calls have run at this point, so exactly two player infos are
        // expected. In each one serverId becomes area, roleLevel becomes rank and roleName becomes
        // role.
        List<GamePlayerInfo> saved = HMSAgent.Game.getSavedPlayerInfos();
        assertEquals(2, saved.size());
        for (GamePlayerInfo info : saved) {
            assertEquals("s1", info.area);
            assertEquals("6", info.rank);
            assertEquals("战神", info.role);
        }

        // The level and VIP-level calls are checked through log lines under the "MrSdk" tag, not
        // through saved player infos. The collected list is the assertion message, so a failure
        // prints every captured line.
        CommonMrSdk.getInstance().sendRoleLevelData(activity, role());
        CommonMrSdk.getInstance().sendRoleVipLevelData(activity, role());
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MrSdk")) {
            logs.add(item.msg);
        }
        assertTrue(logs.toString(), logs.contains("TouTiaoActionSDK roleLevelUp is called"));
        assertTrue(logs.toString(), logs.contains("TouTiaoActionSDK roleVipLevelUp is called"));
    }

    @Test
    public void exitDialogCancelOnlyClosesConfirmExits() throws Exception {
        initGranted();
        CommonMrSdk.getInstance().showExitGameDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel must dismiss the dialog without finishing the activity.
        dialog.findViewById(R.id.mr_alert_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A second dialog shows that the first cancel left the exit flow usable, and confirming
        // this one finishes the activity.
        CommonMrSdk.getInstance().showExitGameDialog(activity);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        again.findViewById(R.id.mr_alert_dialog_submit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesTheChannel() throws Exception {
        initGranted();
        // The float window is hidden right after init; resume shows it and pause hides it again.
        assertFalse(HMSAgent.Game.isFloatWindowShown());
        CommonMrSdk.getInstance().onResume(activity);
        assertTrue(HMSAgent.Game.isFloatWindowShown());
        CommonMrSdk.getInstance().onPause(activity);
        assertFalse(HMSAgent.Game.isFloatWindowShown());
        CommonMrSdk.getInstance().onDestroy(activity);
        // Destroy is expected to leave exactly one unbound service connection on the application.
        assertEquals(1, shadowOf(application).getUnboundServiceConnections().size());
    }
}
