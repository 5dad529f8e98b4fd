/*
 * Drives ThirdPlatform against MiCommplatform and reads back two logs: what MiCommplatform
 * received under its TAG, and what reached the game under UnityPlayer.TAG. Each test starts from a
 * new ThirdPlatform and an initWithInstance call.
 */
package com.galrodex.thirdPlatform;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galrodex.GameThread;
import com.galrodex.utils.DodLog;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ThirdPlatformTest {
    private final ThirdPlatform platform = new ThirdPlatform();

    @Before
    public void setUp() {
        // These codes are static, so without this reset a value set in one test would carry into
        // the next.
        MiCommplatform.account = null;
        MiCommplatform.loginCancelCode = -12;
        MiCommplatform.payCode = -18004;
        MiCommplatform.exitCode = 10001;
        platform.initWithInstance(Robolectric.buildActivity(Activity.class).setup().get(), null);
    }

    /**
     * Collects the text of every entry logged under one tag, oldest first.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static List<String> game() {
        return logs(UnityPlayer.TAG);
    }

    @Test
    public void appStartAndInitHandTheConfigAndActivityToTheSdk() {
        // initWithInstance alone makes two SDK calls: Init with the configured app id and key,
        // then onMainActivityCreate with the activity's class.
        assertEquals(asList("Init appId=app-id-placeholder appKey=app-key-placeholder",
                "onMainActivityCreate android.app.Activity"), logs(MiCommplatform.TAG));
    }

    @Test
    public void loginSendsTheAccountOrACancelAndNothingFor18006() throws Exception {
        // Three logins in turn. No account with code -12 reaches the game as onLoginCancel with
        // code -4. An account yields its uid and session. Code -18006 sends the game nothing at
        // all.
        GameThread.run(() -> {
            platform.login();
            MiCommplatform.account = new MiAccountInfo("uid-1", "session-1");
            platform.login();
            MiCommplatform.account = null;
            MiCommplatform.loginCancelCode = -18006;
            platform.login();
        });
        assertEquals(asList("PlatformInterface.onLoginCancel({\"code\":\"-4\"})",
                "PlatformInterface.onLoginSuccess({\"uid\":\"uid-1\",\"session\":\"session-1\"})"), game());
    }

    @Test
    public void payBuysOneConfiguredProductAndReportsTheOutcome() throws Exception {
        // Price 6 with count 1 buys one product named product_ plus the id. The last argument
        // fills both cpOrderId and cpUserInfo, while the order-id argument is not passed on. Code
        // -18004 reaches the game as onPayCancel(-18004), and 0 as onPaySuccess with success "0".
        GameThread.run(() -> platform.doSdkPay("101", "Gems", "order-1", 1, 6f, "ext-1"));
        MiCommplatform.payCode = 0;
        GameThread.run(() -> platform.doSdkPay("102", "Gems", "order-2", 1, 6f, "ext-2"));
        List<String> sdk = logs(MiCommplatform.TAG);
        assertTrue(sdk.contains("miUniPay productCode=product_101 cpOrderId=ext-1 cpUserInfo=ext-1 count=1 -> -18004"));
        assertTrue(sdk.contains("miUniPay productCode=product_102 cpOrderId=ext-2 cpUserInfo=ext-2 count=1 -> 0"));
        assertEquals(asList("PlatformInterface.onPayCancel(-18004)",
                "PlatformInterface.onPaySuccess({\"success\":\"0\"})"), game());
    }

    @Test
    public void payBelowOneCallsNothing() throws Exception {
        // Price 0.5 is below one, so miUniPay is never called and the game hears nothing.
        GameThread.run(() -> platform.doSdkPay("101", "Gems", "order-1", 1, 0.5f, "ext-1"));
        assertFalse(logs(MiCommplatform.TAG).toString().contains("miUniPay"));
        assertEquals(emptyList(), game());
    }

    @Test
    public void exitReportsOnlyTheConfirmedCodeAndLogoutReachesTheGame() throws Exception {
        // Exit code 10001 reaches the game as OnPlatformExit(false), while 10000 sends nothing.
        // Logout sends PlatformToGameLogout with an empty payload.
        GameThread.run(() -> {
            platform.exitGame();
            MiCommplatform.exitCode = 10000;
            platform.exitGame();
            platform.GameToPlatformLogout();
        });
        assertEquals(asList("PlatformInterface.OnPlatformExit(false)",
                "PlatformInterface.PlatformToGameLogout()"), game());
    }

    @Test
    public void payUrlMessageIsLoggedAndChannelIsXiaomi() {
        // Runs on the test's own thread, without GameThread.
        platform.DealMessage(17, "https://pay.example/notify");
        assertTrue(logs(DodLog.TAG).contains("PDTSetPayUrl:https://pay.example/notify"));
        assertEquals("xiaomi", platform.getChannelName());
    }
}
