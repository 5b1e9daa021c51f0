/*
 * Checks the SDK's event tracking: FGAppEvent hands each event to the Facebook, Firebase and
 * AppsFlyer loggers and queues it for upload to the platform's /report/data, which a timer flushes
 * once a second in these tests. Each test starts a fresh process through SdkHost.startNewProcess,
 * clears the three loggers' recorded events and counts only the reports that arrive after setUp.
 * The upload queue lives in Storage under reportDatas, so a failed upload waits there for the next
 * tick. tearDown destroys the client and runs the looper a little longer, so an answer still in
 * flight does not hold up the next test's requests.
 */
package com.cyvonor.pelmenex.events;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;

import com.appsflyer.AppsFlyerLib;
import com.cyvonor.pelmenex.SdkHost;
import com.cyvonor.pelmenex.storage.Storage;
import com.cyvonor.pelmenex.utils.TrackReportUtil;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import platformstandin.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    private PlatformServer server;
    private int before;   // reports the stand-in had received before this test
    private SdkHost.Host game;

    @Before
    public void setUp() throws Exception {
        server = PlatformServer.start();
        // Reports left on the shared server by earlier tests are skipped by uploaded().
        before = server.received("/report/data").size();
        // The loggers keep their events across tests, so they are cleared before the new process
        // logs its start events.
        AppEventsLogger.getLoggedEvents().clear();
        FirebaseAnalytics.getLoggedEvents().clear();
        AppsFlyerLib.getInstance().getTrackedEvents().clear();
        game = SdkHost.startNewProcess("1");   // as if the server had set a report every second
    }

    @After
    public void tearDown() throws InterruptedException {
        // Stops the SDK's timer before the next test starts its own.
        game.client.onDestroy();
        // an upload in flight ends with its answer on the main looper; Volley holds back later requests
        // to the same address until then
        for (long end = System.currentTimeMillis() + 300; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @AfterClass
    public static void stopServer() {
        PlatformServer.start().stop();   // later test classes count only their own requests
    }

    /** The events in the reports the stand-in received during this test, oldest first. */
    private List<JSONObject> uploaded() {
        // Gathers the data array of each report from before onward into one list; a report whose
        // data is not a JSON array fails the test.
        List<JSONObject> events = new ArrayList<>();
        List<Map<String, String>> reports = server.received("/report/data");
        try {
            for (Map<String, String> report : reports.subList(before, reports.size())) {
                JSONArray data = new JSONArray(report.get("data"));
                for (int i = 0; i < data.length(); i++) {
                    events.add(data.getJSONObject(i));
                }
            }
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        return events;
    }

    private List<String> uploadedNames() {
        List<String> names = new ArrayList<>();
        for (JSONObject event : uploaded()) {
            names.add(event.optString("event"));
        }
        return names;
    }

    private static List<String> names(List<? extends Pair<String, ?>> logged) {
        List<String> names = new ArrayList<>();
        // Copies the list before reading it, so events the SDK logs meanwhile do not disturb the
        // loop.
        for (Pair<String, ?> event : new ArrayList<>(logged)) {
            names.add(event.first);
        }
        return names;
    }

    @Test
    public void eventsReachTheSdksTheyNameAndThePlatformUpload() throws Exception {
        // A game event as JSON: eventKey names it, and the other keys become its properties.
        FGAppEvent.logEvent("{\"eventKey\":\"shop_open\",\"lv\":3}");
        FGAppEvent.eventAchievedLevel(7);
        FGAppEvent.eventCreateNickNameSuc();
        FGAppEvent.eventCompletedTutorial();

        // The loggers get the SDK's own names for the helper events next to the game's events.
        assertTrue(names(AppEventsLogger.getLoggedEvents()).containsAll(asList("activate_app", "fb_mobile_activate_app",
                "app_launch", "shop_open", "fb_mobile_level_achieved", "create_nickname_success",
                "fb_mobile_tutorial_completion")));
        List<String> both = asList("app_open", "app_launch", "shop_open", "level_up", "create_nickname_success",
                "tutorial_complete");
        assertTrue(names(FirebaseAnalytics.getLoggedEvents()).containsAll(both));
        assertTrue(names(AppsFlyerLib.getInstance().getTrackedEvents()).containsAll(both));
        // The upload uses its own names for the same helper events and arrives later, so the
        // looper runs until all of them are there.
        SdkHost.await(() -> uploadedNames().containsAll(asList("ActivatedApp", "app_launch", "shop_open",
                "AchievedLevel", "CreateNickNameSuc", "CompletedTutorial")));
        for (JSONObject event : uploaded()) {
            if (event.getString("event").equals("shop_open")) {
                assertEquals("client_track", event.getString("event_type"));
                // The number 3 is uploaded as the string "3", with event type client_track.
                assertEquals("3", event.getJSONObject("properties").getString("lv"));
            }
        }
    }

    @Test
    public void isAdAndIsPfPickTheChannelsAndTheSdkOwnNamesAreRefused() throws Exception {
        // isPf alone goes only to the platform and isAd alone only to the loggers; with neither
        // key both get the event, and purchase is refused everywhere.
        FGAppEvent.logEvent("{\"eventKey\":\"pf_only\",\"isAd\":false,\"isPf\":true}");
        FGAppEvent.logEvent("{\"eventKey\":\"ad_only\",\"isAd\":true,\"isPf\":false}");
        FGAppEvent.logEvent("{\"eventKey\":\"purchase\",\"price\":\"9\"}");
        FGAppEvent.logEvent("{\"eventKey\":\"both\"}");

        for (List<String> ads : asList(names(AppEventsLogger.getLoggedEvents()),
                names(FirebaseAnalytics.getLoggedEvents()), names(AppsFlyerLib.getInstance().getTrackedEvents()))) {
            assertTrue(ads.containsAll(asList("ad_only", "both")));
            assertFalse(ads.contains("pf_only") || ads.contains("purchase"));
        }
        SdkHost.await(() -> uploadedNames().containsAll(asList("pf_only", "both")));
        // Checked once the wanted uploads are in, so the refused events had the same time to
        // appear.
        assertFalse(uploadedNames().contains("ad_only") || uploadedNames().contains("purchase"));
    }

    @Test
    public void aFailedUploadIsKeptForTheNextTickAndSentOnesLeaveTheQueue() throws Exception {
        SdkHost.await(() -> "[]".equals(Storage.getInstances().getString("reportDatas")));   // the start's events sent
        assertTrue(uploadedNames().contains("app_launch"));
        // With the server down, the next tick's upload fails.
        server.stop();
        try {
            FGAppEvent.logSDKEvent("while_down");
            // More than a second, so at least one tick runs; idle then delivers its failure.
            Thread.sleep(1500);
            shadowOf(Looper.getMainLooper()).idle();
            // The failed event stays in the stored queue.
            assertTrue(Storage.getInstances().getString("reportDatas").contains("while_down"));
        } finally {
            server = PlatformServer.start();
            // The restarted server starts with an empty record, so counting begins at 0.
            before = 0;
        }
        // A later tick sends the kept event and empties the queue.
        SdkHost.await(() -> "[]".equals(Storage.getInstances().getString("reportDatas")));
        assertTrue(uploadedNames().contains("while_down"));

        game.client.onDestroy();   // the timer stops with the activity
        // Logged after destroy, with no timer left to send it.
        FGAppEvent.logSDKEvent("after_destroy");
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(uploadedNames().contains("after_destroy"));
    }

    @Test
    public void diagnosisProbesTheGivenAddressAndUploadsItsReport() throws Exception {
        String get = PlatformServer.BASE + "/game/info?app_id=7";
        String post = PlatformServer.BASE + "/user/check";
        // One GET address and one POST with a body; each probe's report is a maintain event of
        // type ops_track, keyed below by its download url.
        ReportDataEvents.getInstances().diagnosisEvent(get);
        ReportDataEvents.getInstances().diagnosisEvent(post, "{\"nettest\":\"3\"}");

        Map<String, JSONObject> probes = new HashMap<>();
        SdkHost.await(() -> {
            for (JSONObject event : uploaded()) {
                JSONObject p = event.optJSONObject("properties");
                if (event.optString("event").equals("maintain") && event.optString("event_type").equals("ops_track")) {
                    probes.put(p.optJSONObject("download").optString("url"), p);
                }
            }
            return probes.containsKey(get) && probes.containsKey(post);
        });
        // The GET probe reports its status as a string and the POST probe as a number.
        assertEquals("200", probes.get(get).getJSONObject("download").getString("status"));
        assertEquals(200, probes.get(post).getJSONObject("download").getInt("status"));
        for (JSONObject p : probes.values()) {
            assertEquals("127.0.0.1", p.getString("ip"));
            assertEquals("", p.getJSONObject("dns").getString("host"));   // an address by number is not pinged
        }
        // The last game/info request the server saw carried the probe's query, with app_id 7.
        assertEquals("7", server.received("/game/info").get(server.received("/game/info").size() - 1).get("app_id"));
    }

    @Test
    public void diagnosisFinishesWhenTheIpServiceAnswersAnErrorStatus() throws Exception {
        server.stop();
        // A server that answers 503 with no body on every path, so the IP lookup gets an error
        // status.
        HttpServer down = PlatformServer.listen();
        down.createContext("/", ex -> {
            ex.sendResponseHeaders(503, -1);
            ex.close();
        });
        down.start();
        try {
            AtomicReference<Map<String, Object>> found = new AtomicReference<>();
            // gatherInfo hands its collected map to the callback; with the IP service failing it
            // must still call back, with an empty ip.
            new TrackReportUtil().gatherInfo(PlatformServer.BASE + "/game/info", found::set);
            SdkHost.await(() -> found.get() != null);
            assertEquals("", found.get().get("ip"));
        } finally {
            // Puts the usual server back, and counting starts at 0 on its empty record.
            down.stop(0);
            server = PlatformServer.start();
            before = 0;
        }
    }
}
