/*
 * Base for the MelreDor tests. Before each test it starts the server stub, resets the channel and
 * builds an activity. It then registers a Recorder as the SDK listener, inits MelreDorSDK and
 * idles the main looper so work that init posted has run. Recorder keeps the callbacks the tests
 * assert on (result codes in order, login params, the auth token and a logout count) and ignores
 * the rest. login() returns once the token arrives.
 */
package com.melredor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.melredor.sdk.IScreenCapturerCallBack;
import com.melredor.sdk.MLInitResult;
import com.melredor.sdk.MLPayResult;
import com.melredor.sdk.MelreDorListener;
import com.melredor.sdk.verify.MelreDorToken;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import testsupport.TestSupport;

/** A fresh HuaWei plug-in and HMS stand-in, an activity with the channel service, MelreDorSDK inited. */
public abstract class MelreDorTestBase {

    protected Activity activity;
    protected Recorder listener;

    @Before
    public void setUpMelreDor() throws Exception {
        TestSupport.startServer();
        TestSupport.freshChannel();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        listener = new Recorder();
        // The listener is set before init, so init's own result codes are recorded.
        MelreDorSDK.getInstance().setSDKListener(listener);
        MelreDorSDK.getInstance().init(activity);
        // Idling runs what init posted to the main looper, so every test starts from a finished
        // init.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the channel and waits for the login check's token. */
    protected MelreDorToken login() throws Exception {
        MelreDorUser.getInstance().login();
        // The wait is for onAuthResult, which comes after the server check. A refused check still
        // delivers a token, so callers check isSuc.
        TestSupport.idleUntil(() -> listener.token != null);
        return listener.token;
    }

    protected static class Recorder implements MelreDorListener {
        /**
         * Codes are appended in arrival order, and duplicates are kept.
         */
        public final List<Integer> codes = new ArrayList<>();
        public Map loginParams;
        public MelreDorToken token;
        public int logouts;

        @Override
        public void onResult(int code, String msg) {
            codes.add(code);
        }

        @Override
        public void onAuthResult(MelreDorToken token) {
            // Each call overwrites the earlier token, so tests see only the latest.
            this.token = token;
        }

        @Override
        public void onScreenCapturer(IScreenCapturerCallBack back) {
        }

        @Override
        public Bitmap onBitmap() {
            return null;
        }

        @Override
        public void onLoginResult(Map params) {
            loginParams = params;
        }

        @Override
        public void onSwitchAccount() {
        }

        @Override
        public void onSwitchAccount(Map params) {
        }

        @Override
        public void onLogout() {
            // Counts every onLogout call, so a test can check that logout reported exactly once.
            logouts++;
        }

        @Override
        public void onPayResult(MLPayResult result) {
        }

        @Override
        public void onCustomData(String data) {
        }

        @Override
        public void onInitResult(MLInitResult result) {
        }
    }
}
