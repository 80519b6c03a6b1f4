/*
 * Drives CommonMrSdk.init through the storage permission request and the dialogs that follow a
 * denial. TestSupport.answerPermissionRequest answers the pending request, and each dialog is read
 * through ShadowDialog.getLatestDialog, its content text and its submit and cancel views. The
 * rationale flag picks the branch: with it set, a denial shows an explaining dialog that asks
 * again; without it, a settings guidance dialog. Init's callback is a Result, and done() or
 * succeeded tells whether init answered.
 */
package com.callaren.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.callaren.common.utils.PermissionGuidanceUtil;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.utils.permissions.Permission;
import com.callaren.syvador.R;
import com.huawei.android.hms.agent.HMSAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import testsupport.TestSupport;

/** Init through the storage permissions, and the permission dialogs. */
public class InitPermissionTest extends PlatformTestBase {

    @Test
    public void initWithPermissionsGrantedStartsAdPluginAndChannel() throws Exception {
        initGranted();

        // With permissions granted up front, init configures the ad log library, connects HMS once
        // and starts no activity for result.
        assertNotNull(AppLog.getInitConfig());
        assertEquals(1, HMSAgent.getConnectCount());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void deniedExplainsThenConfirmAsksAgainAndCancelExits() throws Exception {
        // Setting the rationale flag for every storage permission makes the denial look temporary,
        // which leads to the explaining dialog rather than the settings guidance.
        for (String permission : Permission.STORAGE) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        Result<Void> init = new Result<>();
        CommonMrSdk.getInstance().init(activity, new MrInitEntity(), init);
        TestSupport.answerPermissionRequest(activity, false);

        Dialog explain = ShadowDialog.getLatestDialog();
        assertEquals("游戏运行需要一些必要的权限，请给予授权",
                ((TextView) explain.findViewById(R.id.mr_alert_dialog_content)).getText().toString());
        // Confirming closes the explaining dialog and asks for the permissions again. The second
        // denial must bring a new dialog, which the reference comparison below checks.
        explain.findViewById(R.id.mr_alert_dialog_submit).performClick();
        assertFalse(explain.isShowing());
        TestSupport.answerPermissionRequest(activity, false);

        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != explain && again.isShowing());
        // Cancelling finishes the activity, and init answers neither success nor failure.
        again.findViewById(R.id.mr_alert_dialog_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(init.done());
    }

    @Test
    public void deniedForGoodGuidesToSettingsAndGoesOnOnceGranted() throws Exception {
        // Without the rationale flag the denial counts as permanent, so the guidance dialog
        // appears.
        Result<Void> init = new Result<>();
        CommonMrSdk.getInstance().init(activity, new MrInitEntity(), init);
        TestSupport.answerPermissionRequest(activity, false);

        Dialog guidance = ShadowDialog.getLatestDialog();
        String content = ((TextView) guidance.findViewById(R.id.mr_alert_dialog_content)).getText().toString();
        assertTrue(content, content.startsWith("存储权限被拒绝"));
        guidance.findViewById(R.id.mr_alert_dialog_submit).performClick();
        // Confirming the guidance opens the system's application details settings screen for this
        // app's package.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.syvador.fxcq.huawei", settings.getDataString());

        // The user comes back without granting: the dialog stays.
        controller.pause().resume();
        assertTrue(guidance.isShowing());
        assertFalse(init.done());

        // Only after the grant does a pause and resume let init go on. The main looper is idled so
        // that work posted on resume has run before the checks.
        shadowOf(application).grantPermissions(Permission.STORAGE);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(guidance.isShowing());
        assertTrue(init.succeeded);
    }

    @Test
    public void guidanceRestoredInANewProcessStillNamesTheDeniedPermissions() throws Exception {
        // The init callback is never read here; only the dialog restored from the saved state
        // matters.
        CommonMrSdk.getInstance().init(activity, new MrInitEntity(), new Result<Void>());
        TestSupport.answerPermissionRequest(activity, false);
        Bundle saved = new Bundle();
        // Saving state and then destroying the activity mimics the system killing it. Clearing the
        // fragment's static mFailList and mrPermsCallback removes what a new process would not
        // have, so the restored dialog must build its text from the saved Bundle alone.
        controller.saveInstanceState(saved).pause().stop().destroy();
        ReflectionHelpers.setStaticField(PermissionGuidanceUtil.GuidanceDialogFragment.class, "mFailList", null);
        ReflectionHelpers.setStaticField(PermissionGuidanceUtil.GuidanceDialogFragment.class, "mrPermsCallback", null);

        // A new activity set up with the saved Bundle brings the guidance fragment back.
        Robolectric.buildActivity(Activity.class).setup(saved);
        Dialog restored = ShadowDialog.getLatestDialog();
        String content = ((TextView) restored.findViewById(R.id.mr_alert_dialog_content)).getText().toString();
        assertTrue(content, restored.isShowing() && content.startsWith("存储权限被拒绝"));
    }
}
