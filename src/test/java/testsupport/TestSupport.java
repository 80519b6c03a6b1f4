package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import gameserver.GameServerStub;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Properties;
import java.util.concurrent.Callable;

/** Starts the game server stand-in where the settings point, and waits for answers on the main looper. */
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
}
