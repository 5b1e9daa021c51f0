/*
 * Tests the host app under Robolectric through Device. Starting the game must log in a guest on
 * the platform server, hand the engine its game address and a view that fills the content frame,
 * and queue a network report. TestActivity must show the engine with its own test address. Both
 * screens must need two back presses to end the process. The server that Device holds for the
 * class is stopped once all its tests have run.
 */
package com.pelmenex.clothesforever.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvonor.pelmenex.storage.Storage;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import layaair.game.Market.FGMPlatform;
import layaair.game.Market.GameEngine;
import platformstandin.PlatformServer;

/** The host app's jobs: the game start, the engine test screen and the back key. */
@RunWith(RobolectricTestRunner.class)
public class HostAppTest {
    @AfterClass
    public static void stopPlatform() {
        Device.server.stop();   // the next test class starts its own, with no requests of these
    }

    @Test
    public void startGameLogsInAGuestAndHandsTheEngineTheGameUrlAndTheWholeScreen() throws Exception {
        // The count taken here is the baseline, so the check after the start expects exactly one
        // more guest login, whatever earlier tests left in the server's record.
        int guests = PlatformServer.start().received("/user/guest").size();
        MainActivity main = Device.startGame();
        assertEquals(guests + 1, Device.server.received("/user/guest").size());
        FGMPlatform.FGM_Login();
        // FGM_Login answers through ExportJavaFunction.calls, where Device.answered waits for the
        // call by name. The value is a JSON string that, after the guest login, reports provider 4
        // and success.
        JSONObject login = new JSONObject((String) Device.answered("FGM_Login"));
        assertEquals(4, login.getInt("provider"));
        assertTrue(login.getBoolean("isSuc"));
        assertEquals("https://cdn.game.example/16/sn/h5/index.html", GameEngine.current.options.get("gameUrl"));
        View view = GameEngine.current.game_plugin_get_view();
        // The view has no size until layout has run on the main looper, so the test waits for a
        // positive width before comparing it with the content frame.
        Device.runUntil(() -> view.getWidth() > 0);
        View content = main.findViewById(android.R.id.content);
        assertEquals(content.getWidth(), view.getWidth());
        assertEquals(content.getHeight(), view.getHeight());
        // FGM_NetTest's report of the CDN probe is queued for upload
        Device.runUntil(() -> String.valueOf(Storage.getInstances().getString("reportDatas")).contains("cdntest.png"));
    }

    @Test
    public void testScreenShowsTheEngineWithItsTestUrl() {
        // TestActivity is built directly, without Device.launch, and both assertions read the
        // engine through GameEngine.current.
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertSame(GameEngine.current.game_plugin_get_view(), ((ViewGroup) test.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals("http://203.0.113.1/zhubo/h5/index.html?tk=test123123&release=false&guid=false&open=true",
                GameEngine.current.options.get("gameUrl"));
    }

    @Test
    public void backOnceWarnsAndTwiceEndsTheProcess() {
        for (Activity activity : new Activity[] {Device.launch(), Robolectric.buildActivity(TestActivity.class).setup().get()}) {
            // Clearing the killed-process record for each screen makes its first back press start
            // from a live process, so each screen's two presses are checked on their own.
            ShadowProcess.clearKilledProcesses();
            assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertEquals("在按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowProcess.wasKilled(Process.myPid()));
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        }
    }
}
