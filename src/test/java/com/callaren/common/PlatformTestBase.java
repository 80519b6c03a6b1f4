package com.callaren.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.bytedance.applog.AppLog;
import com.callaren.qianhai.YYWAdSdk;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.utils.permissions.Permission;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.game.GameUserData;


import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.TestSupport;

/** A game activity, the server stand-in and the SDK stand-ins reset; helpers for the game's calls. */
@RunWith(RobolectricTestRunner.class)
public abstract class PlatformTestBase {

    /**
     * Kept so tests can pause, resume, save state and destroy the same activity.
     */
    protected ActivityController<Activity> controller;
    protected Activity activity;
    protected Application application;

    @Before
    public void setUpGame() throws Exception {
        TestSupport.startServer();
        AppLog.reset();
        YYWAdSdk.reset();
        application = RuntimeEnvironment.getApplication();
        TestSupport.freshChannel();
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    /** The game's init with the storage permissions already granted. */
    protected void initGranted() throws Exception {
        shadowOf(application).grantPermissions(Permission.STORAGE);
        Result<Void> init = new Result<>();
        CommonMrSdk.getInstance().init(activity, new MrInitEntity(), init);
        // The check runs right after the call with no idling, so init with permissions already
        // granted must answer synchronously or fail here.
        assertTrue(init.succeeded);
    }

    /** Makes the next HuaWei login a player never seen before, so the platform account is new. */
    protected static void newHuaWeiPlayer() {
        GameUserData user = new GameUserData();
        // nanoTime makes the id unique per call ("8900" followed by a nanosecond count), and the
        // auth sign is derived from that id.
        user.setPlayerId("8900" + System.nanoTime());
        user.setIsAuth(1);
        user.setTs(String.valueOf(System.currentTimeMillis()));
        user.setGameAuthSign("sign-" + user.getPlayerId());
        HMSAgent.Game.setLoginUser(user);
    }

    protected Result<ResponseLoginData> login() throws Exception {
        final Result<ResponseLoginData> login = new Result<>();
        CommonMrSdk.getInstance().login(activity, login);
        // Returns once either callback has arrived, so the caller must check whether it succeeded
        // or failed.
        TestSupport.idleUntil(login::done);
        return login;
    }

    /** Records a callback's answer. */
    protected static class Result<T> implements MrCallback<T> {
        public T value;
        public MrError error;
        public boolean succeeded;

        @Override
        public void onSuccess(T t) {
            value = t;
            succeeded = true;
        }

        @Override
        public void onFail(MrError e) {
            // onFail does not clear succeeded, so a Result is meant to record one answer.
            error = e;
        }

        public boolean done() {
            // True after either callback; a failure delivered with a null MrError would not count
            // as done.
            return succeeded || error != null;
        }
    }
}
