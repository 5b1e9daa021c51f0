/*
 * Checks how FSAdViewLayout places its native ad views from a parsed layout. mockLayout turns the
 * mock server's flag-1006 configuration into positions on a 1000 × 2000 screen, and each test
 * hands those positions, or a one-entry layout, to setAdsPosition. It then reads back the views'
 * layout params, colours and text sizes. Pixel values come out truncated, not rounded.
 */
package com.cybevik.ads.mopub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.cybevik.ads.mobileads.FluteAdPosition;
import com.cybevik.ads.network.HttpMockResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FSAdViewLayoutTest {

    /** The indexed native layout of mock flag 1006, placed on a 1000 x 2000 screen. */
    static Map<String, FluteAdPosition> mockLayout() throws Exception {
        // The mock response's bytes are decoded with the platform charset and parsed; its
        // "adPosition" array is the layout JSON.
        JSONObject config = new JSONObject(new String(HttpMockResponse.invoke().get("1006").data));
        // Scale 1 and factor 1, so positions are the fractions times the screen size, with the 1.2
        // on y and height seen below.
        return FluteAdPosition.getFsAdPosition(config.getJSONArray("adPosition").toString(), 1000, 2000, 1, 1f);
    }

    /**
     * JUnit creates a new test instance for each test method, so every test gets a fresh layout.
     */
    private final FSAdViewLayout layout = new FSAdViewLayout(RuntimeEnvironment.getApplication());
    /**
     * Text sizes are set in sp, so getTextSize reports them in pixels: 12 sp reads back as 12 ×
     * scaledDensity.
     */
    private final float sp = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().scaledDensity;

    /**
     * Every native view sits directly in the RelativeLayout, so the cast holds.
     */
    private static RelativeLayout.LayoutParams params(android.view.View v) {
        return (RelativeLayout.LayoutParams) v.getLayoutParams();
    }

    @Test
    public void placesIconTitleBodyAndCallToAction() throws Exception {
        // A second argument of 0 leaves the laid-out margins as they are; the next test passes 40
        // instead.
        layout.setAdsPosition(mockLayout().get("audience-network").getPositions(), 0);

        RelativeLayout.LayoutParams icon = params(layout.nativeAdIcon);
        assertSame(layout, layout.nativeAdIcon.getParent());
        // 204.5 and 490.8 are cut to 204 and 490, so sizes are truncated rather than rounded.
        assertEquals(204, icon.width);                  // 0.2045 x 1000
        assertEquals(490, icon.height);                 // 0.2045 x 2000 x 1.2
        assertEquals(114, icon.leftMargin);
        // 43.2 becomes 43.
        assertEquals(43, icon.topMargin);               // 0.018 x 2000 x 1.2
        // RelativeLayout marks a rule that is set with TRUE (-1) and a rule that is not set with
        // 0.
        assertEquals(RelativeLayout.TRUE, icon.getRules()[RelativeLayout.ALIGN_PARENT_LEFT]);

        assertEquals(354, params(layout.nativeAdTitle).leftMargin);
        assertEquals(Color.parseColor("#999999"), layout.nativeAdTitle.getCurrentTextColor());
        assertEquals(12 * sp, layout.nativeAdTitle.getTextSize(), 0.01);
        assertEquals(351, params(layout.nativeAdBody).leftMargin);   // the "subtitle" entry
        assertEquals(Color.parseColor("#999999"), layout.nativeAdBody.getCurrentTextColor());

        // The call-to-action is centred and takes its white text, 12 sp size and background colour
        // from its entry.
        assertEquals(868, params(layout.nativeAdCallToAction).width);
        assertEquals(78, params(layout.nativeAdCallToAction).leftMargin);
        assertEquals(Color.WHITE, layout.nativeAdCallToAction.getCurrentTextColor());
        assertEquals(12 * sp, layout.nativeAdCallToAction.getTextSize(), 0.01);
        assertEquals(Gravity.CENTER, layout.nativeAdCallToAction.getGravity());
        assertEquals(Color.parseColor("#4cbe99"),
                ((ColorDrawable) layout.nativeAdCallToAction.getBackground()).getColor());
    }

    @Test
    public void aMaxWidthCentresAllButIconTitleAndBodyAndBecomesTheirMargin() throws Exception {
        // With 40 as the second argument, the icon and the call-to-action take 40 as their left
        // margin, and the call-to-action is also centred horizontally. The title keeps its
        // laid-out 354 and is not centred.
        layout.setAdsPosition(mockLayout().get("audience-network").getPositions(), 40);

        assertEquals(40, params(layout.nativeAdIcon).leftMargin);
        assertEquals(RelativeLayout.TRUE, params(layout.nativeAdIcon).getRules()[RelativeLayout.ALIGN_PARENT_LEFT]);
        assertEquals(40, params(layout.nativeAdCallToAction).leftMargin);
        assertEquals(RelativeLayout.TRUE,
                params(layout.nativeAdCallToAction).getRules()[RelativeLayout.CENTER_HORIZONTAL]);
        assertEquals(354, params(layout.nativeAdTitle).leftMargin);
        assertEquals(0, params(layout.nativeAdTitle).getRules()[RelativeLayout.CENTER_HORIZONTAL]);
    }

    @Test
    public void anEntryWithNoColorKeepsTheViewsTextColor() {
        int before = layout.nativeAdTitle.getCurrentTextColor();
        // A layout with a single title entry that has a textSize but no colour.
        layout.setAdsPosition(FluteAdPosition.getFsAdPosition("[{\"name\":\"title\",\"x\":0.1,\"y\":0.1,"
                + "\"w\":0.5,\"h\":0.1,\"index\":1,\"textSize\":14}]", 1000, 2000, 1, 1f)
                .get("audience-network").getPositions(), 0);

        // Without a "color" key the view keeps the text colour it had.
        assertEquals(before, layout.nativeAdTitle.getCurrentTextColor());
        // The 14 sp from the entry is still applied.
        assertEquals(14 * sp, layout.nativeAdTitle.getTextSize(), 0.01);
    }
}
