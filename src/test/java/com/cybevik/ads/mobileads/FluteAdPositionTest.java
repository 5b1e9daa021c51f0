/*
 * Checks how FluteAdPosition turns a JSON layout of fractional positions into pixel positions,
 * filed under the "audience-network" key, for a portrait screen, a landscape screen with a factor
 * of 0.5, and no screen size at all. It also checks that layouts it cannot read give null rather
 * than throwing.
 */
package com.cybevik.ads.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FluteAdPositionTest {

    /**
     * Two entries: a canvas with a scale and a background, and a call-to-action whose x and y are
     * JSON strings, which the parser still reads as numbers.
     */
    static final String LAYOUT = "[{\"name\":\"canvas\",\"scale\":1.25,\"bgcolor\":\"#FBFF80\",\"index\":1},"
            + "{\"name\":\"callToAction\",\"x\":\"0.1\",\"y\":\"0.25\",\"w\":0.5,\"h\":0.25,\"index\":2,"
            + "\"color\":\"#ffffff\",\"textSize\":12,\"bgColor\":\"#4cbe99\"}]";

    /**
     * Lays out LAYOUT for the given width, height, scale and factor and returns the call-to-action
     * entry.
     */
    private static FluteAdPosition.Position cta(int w, int h, int scale, float factor) {
        Map<String, FluteAdPosition> map = FluteAdPosition.getFsAdPosition(LAYOUT, w, h, scale, factor);
        return map.get("audience-network").getPositions().get("callToAction");
    }

    @Test
    public void positionsFollowTheScreenOrTheDefaultScale() {
        // x = 0.1 × 1000 = 100, width = 0.5 × 1000 = 500, y = 0.25 × 2000 × 1.2 = 600, and the
        // height is likewise 600; the scale 3 plays no part here.
        FluteAdPosition.Position portrait = cta(1000, 2000, 3, 1f);
        assertEquals(100, portrait.x, 1e-6);
        assertEquals(600, portrait.y, 1e-6);          // y and h scale with the height, times 1.2
        assertEquals(500, portrait.width, 1e-6);
        assertEquals(600, portrait.heigth, 1e-6);
        assertEquals("#ffffff", portrait.color);
        assertEquals(12, portrait.textSize);
        assertEquals("#4cbe99", portrait.bgcolor);
        assertEquals(2, portrait.index);

        // With the factor 0.5: x = 0.1 × 1000 × 0.5 = 50, y = 0.25 × 1000 × 1.2 × 0.5 = 150.
        FluteAdPosition.Position landscape = cta(2000, 1000, 3, 0.5f);   // all from the height
        assertEquals(50, landscape.x, 1e-6);
        assertEquals(150, landscape.y, 1e-6);
        assertEquals(250, landscape.width, 1e-6);
        assertEquals(150, landscape.heigth, 1e-6);

        // With no screen size the fractions are multiplied by the scale alone, without the 1.2: y
        // = 0.25 × 3 = 0.75, width = 0.5 × 3 = 1.5.
        FluteAdPosition.Position noScreen = cta(0, 0, 3, 1f);
        assertEquals(0.3, noScreen.x, 1e-6);
        assertEquals(0.75, noScreen.y, 1e-6);
        assertEquals(1.5, noScreen.width, 1e-6);
        assertEquals(0.75, noScreen.heigth, 1e-6);

        FluteAdPosition.Position canvas = FluteAdPosition.getFsAdPosition(LAYOUT, 0, 0, 1, 1f)
                .get("audience-network").getPositions().get("canvas");
        assertEquals(1.25, canvas.scale, 1e-9);
        assertEquals("#FBFF80", canvas.bgcolor);
    }

    @Test
    public void aLayoutItCannotReadGivesNull() {
        // An entry named "icon" with only x set, and text that is not JSON, both make the whole
        // result null.
        assertNull(FluteAdPosition.getFsAdPosition("[{\"name\":\"icon\",\"x\":0.1}]", 100, 200, 1, 1f));
        assertNull(FluteAdPosition.getFsAdPosition("not json", 100, 200, 1, 1f));
    }
}
