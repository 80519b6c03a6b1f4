package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.ppskit.IPPSChannelInfoService;
import com.melredor.sdk.HuaWeiSDK;

import gameserver.GameServerStub;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the game server stand-in where the settings point, plays the phone (HMS channel service, the
 * user's answer to a permission request) and waits for answers on the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in on the port of the assets config's server address, with its settings reset. */
    public static void startServer() throws IOException {
        Properties config = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/melredor_config.properties")) {
            config.load(in);
        }
        GameServerStub.start(URI.create(config.getProperty("MelreDor_ServerURL")).getPort());
        GameServerStub.reset();
    }

    /** Runs the main looper until done answers true, failing after ten seconds. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("no answer within ten seconds");
            }
            Thread.sleep(10);
        }
    }

    /**
     * A HuaWei plug-in and HMS stand-in in their first state (both are singletons that outlive a test), and
     * the phone's HMS channel service, which the plug-in binds at init.
     */
    public static void freshChannel() {
        HMSAgent.reset();
        ReflectionHelpers.setStaticField(HuaWeiSDK.class, "instance", null);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.huawei.android.hms.CHANNEL_SERVICE").setPackage("com.huawei.hwid"),
                new ComponentName("com.huawei.hwid", "ChannelService"), new IPPSChannelInfoService.Stub() {
                    @Override
                    public String getChannelInfo() {
                        return "{\"channelInfo\":\"ad-7\"}";
                    }
                });
    }

    /** Answers the activity's last permission request as the user would, all granted or all denied. */
    public static void answerPermissionRequest(Activity activity, boolean grant) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
