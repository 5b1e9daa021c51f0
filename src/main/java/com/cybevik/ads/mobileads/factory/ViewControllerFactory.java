/*
 * Builds FluteAdController objects through a static entry point that hands off to a replaceable
 * singleton. createController forwards every argument unchanged to buildController on the static
 * instance, so assigning a subclass to instance changes what all callers of createController
 * receive.
 */
package com.cybevik.ads.mobileads.factory;

import android.support.annotation.NonNull;

import com.cybevik.ads.common.AdLoadParams;
import com.cybevik.ads.mobileads.FluteAdController;
import com.cybevik.ads.mobileads.FluteView;

import java.util.Map;

public class ViewControllerFactory {

    /**
     * Created eagerly when the class loads; protected and non-final so a subclass instance can be
     * swapped in.
     */
    protected static ViewControllerFactory instance = new ViewControllerFactory();

    public static FluteAdController createController(
            @NonNull FluteView fluteView, @NonNull String id, @NonNull Map<String, String> headers,
            long delay, @NonNull AdLoadParams adLoadParams) {
        return instance.buildController(fluteView, id, headers, delay, adLoadParams);
    }

    protected FluteAdController buildController(
            @NonNull FluteView fluteView, @NonNull String id,
            @NonNull Map<String, String> urlHeaders,
            long delay, @NonNull AdLoadParams adLoadParams) {
        return new FluteAdController(fluteView, id,
                urlHeaders, delay, adLoadParams);
    }
}
