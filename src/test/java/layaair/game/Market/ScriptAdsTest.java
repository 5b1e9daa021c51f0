/*
 * Exercises FGMPlatform's ad, share, analytics and report calls after Device.startGame. It reads
 * the ad SDK classes' static counters and fields, the screens the host starts, and
 * ExportJavaFunction.calls. Reports are followed in two places: the queue kept as a JSON array
 * under "reportDatas" in Storage, and the uploads the platform server records at /report/data.
 * uploadQueue runs an upload timer to move the queue into those uploads. Setup resets the
 * HttpRequest queue and idles so the ads load; teardown stops ReportDataEvents and clears the
 * Facebook user.
 */
package layaair.game.Market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.appsflyer.AppsFlyerLib;
import com.cyvonor.pelmenex.constant.Constant;
import com.cyvonor.pelmenex.events.ReportDataEvents;
import com.cyvonor.pelmenex.net.HttpRequest;
import com.cyvonor.pelmenex.storage.Storage;
import com.facebook.FacebookActivity;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelmenex.clothesforever.android.Device;
import com.pelmenex.clothesforever.android.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import layaair.game.browser.ExportJavaFunction;
import platformstandin.PlatformServer;

/** The script's ad, share and event calls, after MainActivity has started the game (startGame, behind the licence check). */
@RunWith(RobolectricTestRunner.class)
public class ScriptAdsTest {
    /**
     * The MainActivity of the current test: adView searches its gameView, and answer and pickFrom
     * read the screens it started.
     */
    private MainActivity host;

    @AfterClass
    public static void stopPlatform() {
        Device.server.stop();   // the next test class starts its own, with no requests of these
    }

    @Before
    public void startGame() throws Exception {
        // a new process: no upload of an earlier test's app is still waiting in the request queue
        ReflectionHelpers.setField(HttpRequest.getInstances(), "requestQueue", null);
        host = Device.startGame();
        idle();   // the ads load
        // Cleared after startup so answers() sees only the answers of the test's own calls.
        ExportJavaFunction.calls.clear();
    }

    @After
    public void tearDown() {
        FacebookActivity.setUser(null, null, null);
        // onDestory runs after each test, as uploadQueue calls it around its own timer, so no
        // upload timer set up in a test runs on into the next.
        ReportDataEvents.getInstances().onDestory();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screen the host started answer it; returns what the host started. */
    private Intent answer() throws Exception {
        return Device.answer(host).getIntent();
    }

    /**
     * Values of every recorded call under the name, in call order; empty when there is none.
     */
    private List<Object> answers(String name) {
        List<Object> values = new ArrayList<>();
        for (ExportJavaFunction.Call call : ExportJavaFunction.calls) {
            if (call.name.equals(name)) values.add(call.value);
        }
        return values;
    }

    /**
     * Returns the first direct child of the game view with the given type. Nested views are not
     * searched, and a missing one fails the test.
     */
    private <V extends View> V adView(Class<V> type) {
        AbsoluteLayout game = host.gameView;
        for (int i = 0; i < game.getChildCount(); i++) {
            if (type.isInstance(game.getChildAt(i))) return type.cast(game.getChildAt(i));
        }
        throw new AssertionError("no " + type.getSimpleName() + " in the game view");
    }

    private static List<String> names(List<? extends Pair<String, ?>> recorded) {
        List<String> names = new ArrayList<>();
        for (Pair<String, ?> p : recorded) names.add(p.first);
        return names;
    }

    /**
     * Parses a JSON array of report objects: null or empty text counts as no reports, and text
     * that is not such an array fails the test.
     */
    private static List<JSONObject> reports(String list) {
        List<JSONObject> reports = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(list == null || list.isEmpty() ? "[]" : list);
            for (int i = 0; i < array.length(); i++) reports.add(array.getJSONObject(i));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        return reports;
    }

    /** The reports the app has uploaded since the platform server had received `before` uploads. */
    private List<JSONObject> uploaded(int before) {
        List<Map<String, String>> got = Device.server.received("/report/data");
        List<JSONObject> reports = new ArrayList<>();
        // Only uploads after index `before` are read; each carries its reports as a JSON array in
        // the form field "data".
        for (Map<String, String> upload : got.subList(before, got.size())) reports.addAll(reports(upload.get("data")));
        return reports;
    }

    private static List<JSONObject> queued() {
        return reports(Storage.getInstances().getString("reportDatas"));
    }

    /**
     * Uploads the queued reports every second (as after a server answer of "tims" 1) until the answers have emptied
     * the queue; returns the reports the server got since it had `before` uploads.
     */
    private List<JSONObject> uploadQueue(int before) {
        // Any running timer is stopped first, so initTimer starts with the one-second interval
        // just stored under "tims".
        ReportDataEvents.getInstances().onDestory();
        Storage.getInstances().putString("tims", "1");
        ReportDataEvents.getInstances().initTimer();
        // The queue empties only as the server's answers come back; if they never do, runUntil
        // fails after its 20 s.
        Device.runUntil(() -> queued().isEmpty());
        // Stopped again so the timer does not go on uploading after this call returns.
        ReportDataEvents.getInstances().onDestory();
        return uploaded(before);
    }

    private static List<String> events(List<JSONObject> reports) {
        return reports.stream().map(r -> r.optString("event")).collect(Collectors.toList());
    }

    /** The urls the diagnosis reports probed. */
    private static List<String> probed(List<JSONObject> reports) {
        // Only reports with a download object in their properties give a url; the urls keep the
        // reports' order.
        return reports.stream().map(r -> r.optJSONObject("properties").optJSONObject("download"))
                .filter(d -> d != null).map(d -> d.optString("url")).collect(Collectors.toList());
    }

    @Test
    public void bannerAndNativeExpressAdsArePlacedInTheGameViewAndShownOrHidden() {
        // The arguments are show, x and y: each ad view is placed at those coordinates in the game
        // view and made visible.
        FGMPlatform.Ad_SetBannerAd(true, 30, 400);
        FGMPlatform.Ad_SetNativeExpressAd(true, 10, 120);
        AdView banner = adView(AdView.class);
        NativeExpressAdView nativeAd = adView(NativeExpressAdView.class);
        assertEquals(30f, banner.getX(), 0f);
        assertEquals(400f, banner.getY(), 0f);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(10f, nativeAd.getX(), 0f);
        assertEquals(120f, nativeAd.getY(), 0f);
        assertEquals(View.VISIBLE, nativeAd.getVisibility());

        // Hiding turns the same view objects INVISIBLE.
        FGMPlatform.Ad_SetBannerAd(false, 0, 0);
        FGMPlatform.Ad_SetNativeExpressAd(false, 0, 0);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(View.INVISIBLE, nativeAd.getVisibility());
    }

    @Test
    public void interstitialsTakeTheNetworksInTurn() {
        // The shown counters are static and kept across tests, so each check is measured from
        // these baselines.
        int admob = com.google.android.gms.ads.InterstitialAd.shownCount;
        int facebook = com.facebook.ads.InterstitialAd.shownCount;
        // With "2,1" the networks alternate: the first call shows AdMob, the second Audience
        // Network, the third AdMob again. The idle between calls lets the main looper's pending
        // work run before the next turn.
        FGMPlatform.Ad_SetInterstitialAd("2,1");
        assertEquals(admob + 1, com.google.android.gms.ads.InterstitialAd.shownCount);
        assertEquals(facebook, com.facebook.ads.InterstitialAd.shownCount);
        idle();
        FGMPlatform.Ad_SetInterstitialAd("2,1");
        assertEquals(facebook + 1, com.facebook.ads.InterstitialAd.shownCount);
        idle();
        FGMPlatform.Ad_SetInterstitialAd("2,1");
        assertEquals(admob + 2, com.google.android.gms.ads.InterstitialAd.shownCount);
    }

    @Test
    public void rewardedVideoAnswersOneWhenItEndsAndZeroWithNoneLoaded() {
        int admob = MobileAds.rewardedVideosShown;
        int facebook = com.facebook.ads.RewardedVideoAd.shownCount;
        FGMPlatform.Ad_SetRewardedVideoAd("2,1");   // AdMob shows
        FGMPlatform.Ad_SetRewardedVideoAd("2,1");   // then Audience Network
        FGMPlatform.Ad_SetRewardedVideoAd("2,1");   // AdMob again: its next video has not loaded yet
        // Only the third call, with no AdMob video loaded, answers at once with 0. The two shown
        // videos answer 1 only once the looper is idled, so they follow the 0.
        assertEquals(List.of(0), answers("Ad_SetRewardedVideoAd"));
        idle();
        assertEquals(List.of(0, 1, 1), answers("Ad_SetRewardedVideoAd"));
        assertEquals(admob + 1, MobileAds.rewardedVideosShown);
        assertEquals(facebook + 1, com.facebook.ads.RewardedVideoAd.shownCount);
    }

    @Test
    public void admobRewardedVideoClosedBeforeItsRewardAnswersZero() {
        // The listener the SDK holds is read so the test can play its video events directly.
        Object video = ReflectionHelpers.getStaticField(AdmobManger.class, "mRewardedVideoAd");
        RewardedVideoAdListener sdk = ReflectionHelpers.getField(video, "listener");
        sdk.onRewardedVideoAdOpened();   // the player closes the video before its end: no onRewarded
        sdk.onRewardedVideoStarted();
        sdk.onRewardedVideoAdClosed();
        AdmobManger.Ad_SetRewardedVideoAd();   // the next one is watched to its end
        idle();
        // The early close answers 0 and the watched video 1, in that order.
        assertEquals(List.of(0, 1), answers("Ad_SetRewardedVideoAd"));
    }

    @Test
    public void interstitialsLoadAgainOnTheNextRequestAfterAFailedLoad() {
        // the first loads failed (no network at the start): no ad is loaded
        com.google.android.gms.ads.InterstitialAd admobAd = AdmobManger.mInterstitialAd;
        ReflectionHelpers.setField(admobAd, "loaded", false);
        ReflectionHelpers.<AdListener>getField(admobAd, "adListener").onAdFailedToLoad(2);
        com.facebook.ads.InterstitialAd facebookAd = ReflectionHelpers.getStaticField(FacebookManager.class, "interstitialAd");
        ReflectionHelpers.setField(facebookAd, "loaded", false);
        ReflectionHelpers.<InterstitialAdListener>getField(facebookAd, "listener").onError(facebookAd, new AdError(1000, "Network Error"));
        int admob = com.google.android.gms.ads.InterstitialAd.shownCount;
        int facebook = com.facebook.ads.InterstitialAd.shownCount;
        // Of the two requests per network, with an idle between them, exactly one shows, since
        // each count rises by one.
        AdmobManger.Ad_SetInterstitialAd();
        FacebookManager.Ad_SetInterstitialAd();
        idle();
        AdmobManger.Ad_SetInterstitialAd();
        FacebookManager.Ad_SetInterstitialAd();
        assertEquals(admob + 1, com.google.android.gms.ads.InterstitialAd.shownCount);
        assertEquals(facebook + 1, com.facebook.ads.InterstitialAd.shownCount);
    }

    @Test
    public void facebookInterstitialIsKeptWhileOnScreen() {
        com.facebook.ads.InterstitialAd shown = ReflectionHelpers.getStaticField(FacebookManager.class, "interstitialAd");
        FacebookManager.Ad_SetInterstitialAd();
        // runOneTask runs only the next main-looper task, so the check sees the ad while it is on
        // screen, and it must not be destroyed yet.
        shadowOf(Looper.getMainLooper()).runOneTask();   // displayed
        assertFalse(ReflectionHelpers.<Boolean>getField(shown, "destroyed"));
    }

    @Test
    public void applovinAdShowsOncePreloadedAndLoadsAgainAfterItsShow() {
        int shown = AppLovinIncentivizedInterstitial.shownCount;
        FGMPlatform.Ad_SetApplovinAd();
        assertEquals(shown + 1, AppLovinIncentivizedInterstitial.shownCount);
        FGMPlatform.Ad_SetApplovinAd();   // none ready after the show
        idle();
        FGMPlatform.Ad_SetApplovinAd();
        // Three calls give two shows: the middle one, before the idle, found no ad ready.
        assertEquals(shown + 2, AppLovinIncentivizedInterstitial.shownCount);
    }

    @Test
    public void engineGetsPauseResumeAndDestroy() {
        // The activity's own Instrumentation sends pause, resume and destroy through the normal
        // activity callbacks, and the engine's flags show they reach GameEngine.current.
        Instrumentation system = ReflectionHelpers.getField(host, "mInstrumentation");
        system.callActivityOnPause(host);
        assertTrue(GameEngine.current.paused);
        system.callActivityOnResume(host);
        assertFalse(GameEngine.current.paused);
        system.callActivityOnDestroy(host);
        assertTrue(GameEngine.current.destroyed);
    }

    @Test
    public void facebookSharesInviteAndGameRequestReachTheirScreensAndOutcomes() throws Exception {
        FGMPlatform.FGM_FacebookShare("t", "d", "https://game.example/");   // the screen's picture; no Facebook user: cancelled
        assertEquals(1, answer().getParcelableArrayListExtra("photos").size());
        assertEquals("onCancel", ShadowToast.getTextOfLatestToast());
        FGMPlatform.FGM_ShareByUrl("{\"title\":\"t\",\"url\":\"https://game.example/\"}");
        assertEquals(Uri.parse("https://game.example/"), answer().getParcelableExtra("url"));

        FacebookActivity.setUser("fb-1", "Ann", "fb-token");
        FGMPlatform.FGM_ShareByUrl("{\"url\":\"https://game.example/\"}");
        answer();
        // The first FGM_ShareByUrl, with no Facebook user, answers false; the second, with one
        // set, answers true.
        assertEquals(List.of(false, true), answers("FGM_ShareByUrl"));
        FGMPlatform.FGM_FacebookShareVideo("/sdcard/clip.mp4");
        // The video path reaches the share screen as a file URI under local_url in the "video"
        // bundle.
        assertEquals("file:///sdcard/clip.mp4", answer().getBundleExtra("video").get("local_url").toString());
        FGMPlatform.facebookInvite();
        assertEquals(Constant.FACEBOOK_APP_LINK, answer().getStringExtra("applink_url"));
        FGMPlatform.FGM_GameRequest("{\"title\":\"Help\",\"message\":\"Come back\",\"data\":\"gift\",\"recipients\":\"42\"}");
        Intent request = answer();
        assertEquals("Come back", request.getStringExtra("message"));
        assertEquals(List.of("42"), request.getStringArrayListExtra("recipients"));
        assertEquals(1, ShadowToast.shownToastCount());   // only the cancelled share told the player
    }

    /** The picker the host opened answers with an item of that store; the share chooser follows with that item. */
    private void pickFrom(Uri store) {
        // Takes the host's pending pick for a result and answers it with item 7 of that store; the
        // chooser's send intent must then stream that same URI.
        IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(store, pick.intent.getData());
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(store, "7")));
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.withAppendedPath(store, "7"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void instagramSharesOpenTheChooserForThePickedFile() {
        // Registering Picked under the MediaStore authority sends this test's media-store queries
        // to it.
        Robolectric.setupContentProvider(Picked.class, MediaStore.AUTHORITY);
        FGMPlatform.instagramShareImage();
        pickFrom(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        FGMPlatform.instagramShareVideo();
        pickFrom(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    @Test
    public void eventsReachTheirChannelsAndThePlatformReportUpload() throws Exception {
        int before = Device.server.received("/report/data").size();
        AppEventsLogger.getLoggedEvents().clear();
        FirebaseAnalytics.getLoggedEvents().clear();
        AppsFlyerLib.getInstance().getTrackedEvents().clear();
        // FGM_CreatName and FGM_Event_CompletedRegist both log create_nickname_success, and both
        // level-up calls log the same level event, in every channel checked below.
        FGMPlatform.FGM_CustumEvent("{\"eventKey\":\"boss_win\",\"stage\":3}");
        FGMPlatform.FGM_LevelUp(7);
        FGMPlatform.FGM_Event_LevelUp(8);
        FGMPlatform.FGM_CreatName();
        FGMPlatform.FGM_Event_CompletedRegist();
        FGMPlatform.FGM_Event_CompletedTutorial();

        assertEquals(List.of("boss_win", "fb_mobile_level_achieved", "fb_mobile_level_achieved", "create_nickname_success",
                "create_nickname_success", "fb_mobile_tutorial_completion"), names(AppEventsLogger.getLoggedEvents()));
        assertEquals(List.of("boss_win", "level_up", "level_up", "create_nickname_success", "create_nickname_success",
                "tutorial_complete"), names(FirebaseAnalytics.getLoggedEvents()));
        assertEquals(List.of("boss_win", "level_up", "level_up", "create_nickname_success", "create_nickname_success",
                "tutorial_complete"), names(AppsFlyerLib.getInstance().getTrackedEvents()));
        List<String> sent = events(uploadQueue(before));
        // retainAll keeps only these four names, in upload order, and drops every other report in
        // the same uploads.
        sent.retainAll(List.of("boss_win", "AchievedLevel", "CreateNickNameSuc", "CompletedTutorial"));
        assertEquals(List.of("boss_win", "AchievedLevel", "AchievedLevel", "CreateNickNameSuc", "CreateNickNameSuc",
                "CompletedTutorial"), sent);
    }

    @Test
    public void malformedJsonIsReportedAndTheAppGoesOn() throws Exception {
        int before = Device.server.received("/report/data").size();
        // Each string stops in the middle of an object, so JSON parsing fails for all three.
        List<String> bad = List.of("{\"productId\":", "{\"url\":", "{\"title\":");
        FGMPlatform.FGM_PurchaseByJson(bad.get(0));
        FGMPlatform.FGM_NetTest(bad.get(1));
        FGMPlatform.FGM_GameRequest(bad.get(2));
        // the purchase goes on with no product and is refused; the request goes on with its defaults
        assertFalse(new JSONObject((String) Device.answered("FGM_PurchaseByJson")).getBoolean("isSuc"));
        assertEquals("Can You come back to play with me.", answer().getStringExtra("message"));

        // The malformed strings show up as probed urls in the queued reports, then in the server's
        // uploads, and the host stays open.
        Device.runUntil(() -> probed(queued()).containsAll(bad));
        assertTrue(probed(uploadQueue(before)).containsAll(bad));
        assertFalse(host.isFinishing());
    }

    @Test
    public void netTestOfAnAddressWithNoPathProbesItsHost() throws Exception {
        String url = "http://localhost:" + PlatformServer.PORT;
        // FGM_NetTest runs on a separate thread, and join waits for it to return before the queue
        // is read.
        Thread script = new Thread(() -> FGMPlatform.FGM_NetTest("{\"url\":\"" + url + "\",\"type\":3}"));
        script.start();
        script.join();
        Device.runUntil(() -> probed(queued()).contains(url));
        JSONObject report = queued().stream().filter(r -> probed(List.of(r)).contains(url)).findFirst().get();
        // With no path in the address, the dns host is the host and port, here localhost with
        // PlatformServer.PORT.
        assertEquals("localhost:" + PlatformServer.PORT,
                report.getJSONObject("properties").getJSONObject("dns").getString("host"));
    }

    /** The device's media store, holding the one file the user picks. */
    public static class Picked extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query returns one row holding a fixed file path, whatever the uri, selection or
         * order. The write methods change nothing.
         */
        @Override public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(cols);
            c.addRow(new Object[] {"/sdcard/DCIM/shot.png"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
