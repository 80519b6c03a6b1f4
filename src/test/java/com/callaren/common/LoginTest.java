/*
 * Covers CommonMrSdk.login through the channel login, the platform's third-party login, the update
 * check and logout, all against GameServerStub. Failures are injected per endpoint path with
 * GameServerStub.fail and cleared with reset. lastParams shows what the latest request to a path
 * sent. Each wait uses TestSupport.idleUntil on a condition. Tests that stop at a dialog wait for
 * the dialog instead of the login callback, which stays unanswered.
 */
package com.callaren.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.callaren.sdk.dialog.MrAlertDialog;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.syvador.R;
import com.melredor.MelreDorSDK;
import com.melredor.MelreDorUser;

import java.util.Collections;

import gameserver.GameServerStub;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import testsupport.TestSupport;

/** Login to the platform account, the forced-update check, logout. */
public class LoginTest extends PlatformTestBase {

    @Test
    public void loginGivesPlatformAccountAndTellsAdPlugin() throws Exception {
        initGranted();
        // A fresh player id makes the platform account new, which the first login shows through
        // isNew and a single register event.
        newHuaWeiPlayer();

        ResponseLoginData first = login().value;
        // The openId sent to thirdLogin is the fixed prefix followed by the channel token's user
        // id.
        assertEquals("syvador" + MelreDorSDK.getInstance().getUToken().getUserID(),
                GameServerStub.lastParams("/platform/user/thirdLogin").get("openId"));
        assertTrue(first.isNew());
        assertEquals(first.getUid(), AppLog.getUserUniqueID());
        assertEquals(Collections.singletonList("register mrgame true"), GameReportHelper.getEvents());

        // The same player again: the same account, reported as a login, not a registration.
        ResponseLoginData second = login().value;
        // The event list still holds one entry because the second login adds no register event.
        assertEquals(first.getUid(), second.getUid());
        assertFalse(second.isNew());
        assertEquals(1, GameReportHelper.getEvents().size());
    }

    @Test
    public void refusedChannelCheckAndFailingPlatformCallFailTheLogin() throws Exception {
        initGranted();
        // A refused channel verify surfaces only as a generic failure message. A refused platform
        // login instead passes the server's code 1001 and its message through, and leaves the ad
        // log's user id unset.
        GameServerStub.fail("/melredor/user/verify", "bad sign");
        assertEquals("登录失败", login().error.getMsg());

        GameServerStub.reset();
        GameServerStub.fail("/platform/user/thirdLogin", "账号已封禁");
        Result<ResponseLoginData> refused = login();
        assertEquals(1001, refused.error.getCode());
        assertEquals("账号已封禁", refused.error.getMsg());
        assertEquals(null, AppLog.getUserUniqueID());

        // A refused check that the channel reports after the game's login was answered has no one to tell.
        GameServerStub.reset();
        login();
        GameServerStub.fail("/melredor/user/verify", "bad sign");
        MelreDorUser.getInstance().login();
        // No assertion follows; the test passes if the late refusal leaves the channel token
        // failed without throwing.
        TestSupport.idleUntil(() -> !MelreDorSDK.getInstance().getUToken().isSuc());
    }

    @Test
    public void forcedUpdateShowsDialogWhoseConfirmDownloads() throws Exception {
        initGranted();
        // A minimum version of 2 makes the update check demand an update, so login stops at the
        // SDK's update dialog instead of answering.
        GameServerStub.setMinVersion(2);
        Result<ResponseLoginData> login = new Result<>();
        CommonMrSdk.getInstance().login(activity, login);
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MrAlertDialog);

        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertFalse(login.done());
        update.findViewById(R.id.mr_alert_dialog_submit).performClick();
        // The confirm click stores its download id in the "downloadcomplete" preferences under the
        // key as spelled. That id, 0 if absent, finds the queued DownloadManager request, whose
        // URI must name the version 2 apk.
        long id = activity.getSharedPreferences("downloadcomplete", Context.MODE_PRIVATE).getLong("refernece", 0);
        DownloadManager.Request request = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id);
        assertEquals("http://127.0.0.1:18765/download/game-2.apk", shadowOf(request).getUri().toString());
    }

    @Test
    public void failingUpdateCheckShowsDialogThatOnlyExits() throws Exception {
        initGranted();
        // A failing update check shows a plain, non-cancelable AlertDialog. Its positive button
        // finishes the activity, and login stays unanswered.
        GameServerStub.fail("/platform/update/check", "维护中");
        Result<ResponseLoginData> login = new Result<>();
        CommonMrSdk.getInstance().login(activity, login);
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks through a handler, so the main looper is idled before
        // checking that the activity is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(login.done());
    }

    @Test
    public void logoutAnswersTheGame() throws Exception {
        initGranted();
        // Logout follows a completed login, and its Result is awaited until either callback
        // arrives.
        login();
        Result<Void> logout = new Result<>();
        CommonMrSdk.getInstance().logout(activity, logout);
        TestSupport.idleUntil(logout::done);
        assertTrue(logout.succeeded);
    }
}
