/*
 * Checks that starting the app through the manifest's Application hands that very instance to
 * MLSDK and to HMS init; assertSame compares identity, not equality.
 */
package com.melredor;

import static org.junit.Assert.assertSame;

import android.app.Application;

import com.huawei.android.hms.agent.HMSAgent;
import com.melredor.sdk.MLSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MLApplicationTest {

    // The manifest's Application reaches HuaWeiApplication, which inits HMS with it
    @Test
    public void appStartInitsHmsWithTheApplication() {
        Application application = RuntimeEnvironment.getApplication();
        assertSame(application, MLSDK.getInstance().getApplication());
        assertSame(application, HMSAgent.getInitApplication());
    }
}
