/*
 * Checks how the ad plug-in named in the manifest meta-data is set up and receives events once the
 * SDK starts with permissions granted. The first test reads the AppLog configuration built from
 * the manifest and sends one purchase. The second switches the meta-data to YouYiWanSDK and
 * follows a login and three role events.
 */
package com.callaren.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.callaren.common.plugin.adstatistics.TouTiaoActionSDK;
import com.callaren.common.plugin.adstatistics.YouYiWanSDK;
import com.callaren.qianhai.YYWAdSdk;
import com.callaren.sdk.entity.MrPayEntity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** The ad plug-in the manifest names, reached through CommonMrSdk. */
public class AdPluginTest extends PlatformTestBase {

    @Test
    public void touTiaoInitsAppLogFromManifestAndReportsWholeNumberPurchase() throws Exception {
        initGranted();
        InitConfig config = AppLog.getInitConfig();
        // The expected id, channel and name come from the test manifest's meta-data and app name.
        assertEquals("164523", config.getAppId());
        assertEquals("syvador_huawei", config.getChannel());
        assertEquals("烈焰传奇", config.getAppName());

        // The channel adapter never reports a pay success, so the purchase is sent straight to the plug-in.
        MrPayEntity pay = new MrPayEntity();
        // The price string "6" must come out as the whole number 6 in the recorded event.
        pay.setPrice("6");
        new TouTiaoActionSDK().payEvent(activity, pay);
        assertEquals(Collections.singletonList("purchase ¥ true 6"), GameReportHelper.getEvents());
    }

    @Test
    public void youYiWanPickedByMetaDataGetsTheGamesEvents() throws Exception {
        // The meta-data is changed before init, so the plug-in lookup sees YouYiWanSDK.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("MR_AD_PLUGIN", YouYiWanSDK.class.getName());
        initGranted();
        newHuaWeiPlayer();
        String uid = login().value.getUid();
        CommonMrSdk.getInstance().sendRoleCreateData(activity, GameFlowTest.role());
        CommonMrSdk.getInstance().sendRoleLoginData(activity, GameFlowTest.role());
        CommonMrSdk.getInstance().sendRoleLevelData(activity, GameFlowTest.role());

        // AppLog stays unconfigured, which shows that TouTiaoActionSDK was not picked.
        assertNull(AppLog.getInitConfig());
        assertEquals(Arrays.asList("activate", "register " + uid, "roleCreate r1", "roleLogin r1", "roleLevelUp 6"),
                YYWAdSdk.getEvents());
    }
}
