package com.melredor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.melredor.sdk.MLUserExtraData;
import com.melredor.sdk.verify.MelreDorToken;

import gameserver.GameServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import testsupport.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class MelreDorUserTest extends MelreDorTestBase {

    // HMS login -> onLoginResult -> the server's login check -> onAuthResult
    @Test
    public void loginIsCheckedByTheServer() throws Exception {
        MelreDorToken token = login();

        assertEquals("890086000102000001", listener.loginParams.get("playerId"));
        Map<String, String> sent = GameServerStub.lastParams("/user/verify");
        assertEquals("890086000102000001", sent.get("playerId"));
        assertEquals("ad-7", sent.get("adId"));
        assertTrue(token.isSuc());
        // A successful check gives a numeric user id and reports code 4.
        assertTrue(token.getUserID().matches("\\d+"));
        assertTrue(listener.codes.contains(4));
    }

    @Test
    public void loginBeforeInitInitsInstead() {
        // Resetting the channel after init makes login find the SDK uninited. It inits instead
        // (code 1 and one HMS connect) and delivers no login params.
        TestSupport.freshChannel();
        listener.codes.clear();

        MelreDorUser.getInstance().login();

        assertEquals(Arrays.asList(1), listener.codes);
        assertEquals(1, HMSAgent.getConnectCount());
        assertNull(listener.loginParams);
    }

    @Test
    public void loginWithoutNetworkReportsCode0() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, login reports code 0 and stops before the HMS login.
        shadowOf(manager).setActiveNetworkInfo(null);

        MelreDorUser.getInstance().login();

        assertTrue(listener.codes.contains(0));
        assertNull(listener.loginParams);
    }

    @Test
    public void playerTheCheckRefusesGetsAFailedToken() throws Exception {
        GameUserData user = new GameUserData();
        user.setPlayerId("890086000102000002");
        user.setIsAuth(1);
        user.setPlayerLevel(3);
        user.setTs("1");
        // This user has an empty auth sign and a ts of "1". The server check refuses it, and login
        // still returns a token, marked as failed.
        user.setGameAuthSign("");
        HMSAgent.Game.setLoginUser(user);

        assertFalse(login().isSuc());
    }

    // An uncertified player gets the real-name certification page
    @Test
    public void uncertifiedPlayerIsSentToCertification() throws Exception {
        // An adult flag of -1 makes login start the certification activity with request code 1000.
        HMSAgent.Game.setHasAdault(-1);

        MelreDorUser.getInstance().login();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(HMSAgent.Game.ACTION_CERTIFICATION, started.intent.getAction());
        assertEquals(1000, started.requestCode);
    }

    // Role events are saved as HMS player info; other events save nothing
    @Test
    public void roleEventsSavePlayerInfo() {
        assertTrue(MelreDorUser.getInstance().isSupport("submitExtraData"));
        // Four events are submitted and three saved. The "upgrade" event sits at index 2 of the
        // three saved, which holds only if levelUp is the one event that saves nothing.
        for (String event : new String[] {"enterGame", "createRole", "upgrade", "levelUp"}) {
            MLUserExtraData data = new MLUserExtraData();
            data.setParam("eventName", event);
            data.setParam("serverId", "s1");
            data.setParam("roleLevel", "12");
            data.setParam("roleName", event + "-role");
            MelreDorUser.getInstance().submitExtraData(data);
        }

        List<GamePlayerInfo> saved = HMSAgent.Game.getSavedPlayerInfos();
        assertEquals(3, saved.size());
        assertEquals("s1", saved.get(2).area);
        assertEquals("12", saved.get(2).rank);
        assertEquals("upgrade-role", saved.get(2).role);
    }

    @Test
    public void logoutReachesTheListener() throws Exception {
        login();
        // Logout is reported as supported, and calling it reaches onLogout exactly once.
        assertTrue(MelreDorUser.getInstance().isSupport("logout"));

        MelreDorUser.getInstance().logout();

        assertEquals(1, listener.logouts);
    }
}
