/*
 * Checks that the static createController builds its controller through whatever
 * ViewControllerFactory sits in the replaceable static instance. The arguments must be passed on
 * unchanged and in order, and that factory's result must be returned as it is.
 */
package com.cybevik.ads.mobileads.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.cybevik.ads.common.AdLoadParams;
import com.cybevik.ads.mobileads.FluteAdController;
import com.cybevik.ads.mobileads.FluteView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ViewControllerFactoryTest {

    /**
     * Arguments shared by both calls, so the recorded arguments can be compared with them.
     */
    private final FluteView view = new FluteView(RuntimeEnvironment.getApplication());
    private final Map<String, String> headers = Collections.singletonMap("X-Ad", "1");
    private final AdLoadParams params = new AdLoadParams();

    @After
    public void restore() {
        // Puts back a default factory after each test, so an override installed in one test cannot
        // leak into later ones.
        ViewControllerFactory.instance = new ViewControllerFactory();
    }

    @Test
    public void createControllerBuildsAFluteAdControllerThroughTheCurrentInstance() {
        // The default factory builds a real controller.
        assertNotNull(ViewControllerFactory.createController(view, "unit", headers, 5L, params));

        final List<Object> seen = new ArrayList<Object>();
        final FluteAdController built = new FluteAdController(view, "unit", headers, 5L, params);
        // A subclass that records the arguments it receives and returns a prebuilt controller,
        // proving that createController goes through the instance.
        ViewControllerFactory.instance = new ViewControllerFactory() {
            @Override
            protected FluteAdController buildController(FluteView v, String id, Map<String, String> h,
                                                        long delay, AdLoadParams p) {
                Collections.addAll(seen, v, id, h, delay, p);
                return built;
            }
        };
        assertSame(built, ViewControllerFactory.createController(view, "unit", headers, 5L, params));
        // The arguments must arrive in this order; the delay is boxed to a Long, so it equals the
        // 5L in the expected list.
        assertEquals(List.of(view, "unit", headers, 5L, params), seen);
    }
}
