/*
 * Exercises MoPubNative on a real Robolectric activity. It covers setters and getters, including
 * sizes read from XML attributes, and laying out native views from a parsed layout. It also covers
 * load failures reported to the listener, a loaded event that arrives before any listener,
 * destroy, and the refresh timer that screen-off and user-present broadcasts pause and resume.
 * Main-looper work runs only when the test idles the paused looper, and refreshDueIn reads the
 * refresh timer from the looper's queue.
 */
package com.cybevik.ads.mopub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybevik.ads.mobileads.Flute;
import com.cybevik.ads.mobileads.FluteAdPosition;
import com.cybevik.ads.mobileads.FluteErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MoPubNativeTest {

    /**
     * setup() drives the activity through create, start and resume, so it can register receivers
     * and hold views.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final MoPubNative ad = new MoPubNative(activity);
    /**
     * Listener callbacks in the order they arrived, as short strings such as "failed
     * NO_CONNECTION".
     */
    private final List<String> events = new ArrayList<String>();

    private void listen() {
        // Each callback appends its name, and a failure also appends its error code.
        ad.setNativeAdListener(new MoPubNative.NativeAdListener() {
            public void onNativeClicked(MoPubNative n) { events.add("clicked"); }
            public void onNativeCollapsed(MoPubNative n) { events.add("collapsed"); }
            public void onNativeExpanded(MoPubNative n) { events.add("expanded"); }
            public void onNativeFailed(MoPubNative n, FluteErrorCode code) { events.add("failed " + code); }
            public void onNativeLoaded(MoPubNative n) { events.add("loaded"); }
        });
    }

    private static void idleUntil(List<?> list) throws InterruptedException {
        // Waits at most 200 × 50 ms = 10 s, idling the main looper after each sleep so that
        // results posted from other threads are delivered; it stops as soon as the list is not
        // empty.
        for (int i = 0; i < 200 && list.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static long refreshDueIn() {
        // The time of the next task on the main looper; Duration.ZERO means the queue is empty.
        Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
        // -1 stands for no queued task. Otherwise the result is the delay from now: a refresh
        // queued 60 s ahead gives 60000, because the paused looper's clock does not move on its
        // own.
        return next.isZero() ? -1 : next.toMillis() - SystemClock.uptimeMillis();
    }

    @Test
    public void settersAndGettersHoldThroughTheController() {
        Location location = new Location("gps");
        Map<String, Object> extras = new HashMap<String, Object>();
        extras.put("k", 1);
        ad.setAdUnitId("unit");
        ad.setKeywords("shoes");
        ad.setLocation(location);
        ad.setLocalExtras(extras);
        // Added after the call, yet the getter below returns only "k", so the ad keeps its own
        // copy of the map.
        extras.put("later", 2);
        ad.setTesting(true);
        ad.setAutorefreshEnabled(false);
        ad.setAdSize(320, 50);
        assertEquals("unit", ad.getAdUnitId());
        assertEquals("shoes", ad.getKeywords());
        assertSame(location, ad.getLocation());
        assertEquals(Collections.singletonMap("k", 1), ad.getLocalExtras());
        assertTrue(ad.getTesting());
        assertFalse(ad.getAutorefreshEnabled());
        assertEquals(320, ad.getAdWidth());
        assertEquals(50, ad.getAdHeight());

        // A size from XML is read as a plain number, with no density conversion.
        MoPubNative fromXml = new MoPubNative(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "320dp")
                .addAttribute(android.R.attr.layout_height, "50.5dip").build());
        assertEquals(320, fromXml.getAdWidth());
        // "50.5dip" gives 50, so the fraction is dropped.
        assertEquals(50, fromXml.getAdHeight());
    }

    @Test
    public void setAdPositionLaysOutTheNativeViews() throws Exception {
        TextView title = new TextView(activity);
        ad.setNativeAdTitle(title);                       // set before the layout: handed on to it
        FSAdViewLayout layout = new FSAdViewLayout(activity);
        ad.setNativeAdView(layout);
        ImageView media = new ImageView(activity);
        ad.setNativeAdMedia(media);

        // "[]" parses to a map with no positions.
        ad.setAdPosition(FluteAdPosition.getFsAdPosition("[]", 1000, 2000, 1, 1f), 0, 1000);
        assertEquals(0, layout.getChildCount());          // no positions: no layout

        ad.setAdPosition(FSAdViewLayoutTest.mockLayout(), 0, 1000);
        // The layout becomes the ad's first child, and the title set earlier is moved into it.
        assertSame(layout, ad.getChildAt(0));
        assertSame(layout, title.getParent());
        assertSame(layout, media.getParent());            // the cover image
        assertEquals(5, layout.getChildCount());
        assertEquals(Color.parseColor("#FBFF80"), ((ColorDrawable) layout.getBackground()).getColor());
        assertEquals(1000, ad.getAdWidth());              // the canvas: screen wide, 1.2336 to 1
        // 1000 / 1.2336 = 810.6, cut to 810, and the layout's own height matches.
        assertEquals(810, ad.getAdHeight());
        assertEquals(810, layout.getLayoutParams().height);
    }

    @Test
    public void loadAdReportsFailureWhenTheConfigurationCannotBeHad() throws Exception {
        listen();
        // Without an ad unit id the failure is reported at once, with no looper idling.
        ad.loadAd();
        assertEquals(Collections.singletonList("failed MISSING_AD_UNIT_ID"), events);

        events.clear();
        Flute.initPub(activity, "app", "channel");        // the configuration server cannot be reached
        ad.setAdUnitId("unit");
        // This load fails only after the configuration request, so the test waits with idleUntil.
        ad.loadAd();
        idleUntil(events);
        assertEquals(Collections.singletonList("failed NO_CONNECTION"), events);
    }

    @Test
    public void aNativeLoadedEventWithNoListenerYetIsDropped() {
        // With no listener yet, the event is dropped and is not kept for the listener set next.
        ad.loadNativeEvent();
        listen();
        ad.loadNativeEvent();
        // Only the second call reaches the listener.
        assertEquals(Collections.singletonList("loaded"), events);
    }

    @Test
    public void destroyUnregistersAndLaterCallsDoNothing() {
        listen();
        ad.setAdUnitId("unit");
        ad.destroy();
        // After destroy no receiver remains for SCREEN_OFF.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty());
        // After destroy, setAdUnitId is ignored and getAdUnitId gives null, autorefresh reads
        // false, and loadAd reports nothing, not even MISSING_AD_UNIT_ID.
        ad.setAdUnitId("other");
        ad.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ad.getAdUnitId());
        assertFalse(ad.getAutorefreshEnabled());
        assertTrue(events.isEmpty());
    }

    @Test
    public void screenOffAndUserPresentPauseAndResumeRefresh() {
        listen();
        // Reporting a loaded ad notifies the listener and queues the next refresh 60000 ms ahead.
        ad.nativeAdLoaded();
        assertEquals(Collections.singletonList("loaded"), events);
        assertEquals(60000, refreshDueIn());

        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Robolectric delivers broadcasts through the main looper, so the looper must be idled
        // before the receiver runs.
        shadowOf(Looper.getMainLooper()).idle();
        // Screen-off removes the queued refresh.
        assertEquals(-1, refreshDueIn());

        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        // User-present queues the refresh again, 60000 ms ahead.
        assertEquals(60000, refreshDueIn());

        ad.setAutorefreshEnabled(false);
        // Turning autorefresh off removes the queued refresh at once, without idling.
        assertEquals(-1, refreshDueIn());
    }
}
