package com.cybevik.ads.mobileads;

import com.cybevik.ads.common.AdLoadParams;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * The controller of one FluteView: its ad unit, the headers its ad requests send, the delay before
 * a load and the load parameters. The view is held weakly so the controller does not keep it alive.
 */
public class FluteAdController {

    private final WeakReference<FluteView> fluteView;
    private final String id;
    private final Map<String, String> urlHeaders;
    private final long delay;
    private final AdLoadParams adLoadParams;

    public FluteAdController(FluteView fluteView, String id, Map<String, String> urlHeaders,
                             long delay, AdLoadParams adLoadParams) {
        // Only the view is held weakly; the headers map and the load parameters are kept as
        // passed, not copied.
        this.fluteView = new WeakReference<FluteView>(fluteView);
        this.id = id;
        this.urlHeaders = urlHeaders;
        this.delay = delay;
        this.adLoadParams = adLoadParams;
    }
}
