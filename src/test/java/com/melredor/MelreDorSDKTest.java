/*
 * Checks MelreDorSDK after the base class's init: MLSDK and MelreDorSDK are the same singleton,
 * the context is stored, init reports one result, and HMS, the update check and the channel
 * service binding each happen once. The init also reads the merchant name into HuaWeiSDK's
 * compName. The lifecycle test copies the bound connections before onDestroy, so it can compare
 * them with the unbound list afterwards.
 */
package com.melredor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ServiceConnection;

import com.huawei.android.hms.agent.HMSAgent;
import com.melredor.sdk.HuaWeiSDK;
import com.melredor.sdk.MLSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MelreDorSDKTest extends MelreDorTestBase {

    // Init (done in setUp) reads the assets config, connects HMS, checks updates, binds the channel service
    @Test
    public void initConnectsHmsAndReportsSuccess() {
        assertSame(MLSDK.getInstance(), MelreDorSDK.getInstance());
        assertSame(activity, MelreDorSDK.getInstance().getContext());
        // Code 1 is the only result recorded during init.
        assertEquals(Arrays.asList(1), listener.codes);
        assertEquals(1, HMSAgent.getConnectCount());
        assertEquals(1, HMSAgent.getCheckUpdateCount());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        assertEquals("深圳市烈焰网络科技有限公司", ReflectionHelpers.getField(HuaWeiSDK.getInstance(), "compName"));
    }

    // The lifecycle reaches the plug-in's activity callback
    @Test
    public void lifecycleShowsHidesFloatWindowAndUnbinds() {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        // The copy holds the connections as they were before destroy, so the comparison below does
        // not depend on later changes to the live list.
        List<ServiceConnection> bound = new ArrayList<>(application.getBoundServiceConnections());
        MelreDorSDK.getInstance().onResume();
        assertTrue(HMSAgent.Game.isFloatWindowShown());
        MelreDorSDK.getInstance().onPause();
        assertFalse(HMSAgent.Game.isFloatWindowShown());
        MelreDorSDK.getInstance().onDestroy();
        assertEquals(1, bound.size());
        // Destroy must unbind exactly the one connection bound during init.
        assertEquals(bound, application.getUnboundServiceConnections());
    }
}
