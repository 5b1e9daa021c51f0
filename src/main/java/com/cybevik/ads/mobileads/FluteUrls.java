package com.cybevik.ads.mobileads;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

/**
 * Builds the URLs of the library's server endpoints, with what the Context tells about the app.
 */
public class FluteUrls {

    private final Context context;

    public FluteUrls(Context context) {
        this.context = context;
    }

    /**
     * The open endpoint on host, which answers the debug switches and the log and config servers.
     */
    public String buildUrl(String host) {
        // Plain http; pkg and osv are added encoded, e.g. ?pkg=com.example.app&osv=28 on an API 28
        // device.
        return new Uri.Builder().scheme("http").authority(host).path("api/v1_2/open")
                .appendQueryParameter("pkg", context.getPackageName())
                .appendQueryParameter("osv", String.valueOf(Build.VERSION.SDK_INT))
                .build().toString();
    }
}
