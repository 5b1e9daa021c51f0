package com.cybevik.ads.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The library's one request queue, started and made from the application context so it holds no
 * Activity.
 */
public class Networking {

    // Package-private so a test can put its own queue here.
    static volatile RequestQueue sRequestQueue;

    public static RequestQueue getRequestQueue(Context context) {
        // Read once into a local, so the fast path reads the volatile field a single time.
        RequestQueue queue = sRequestQueue;
        if (queue == null) {
            synchronized (Networking.class) {
                queue = sRequestQueue;
                if (queue == null) {
                    // Checked again under the lock, so only the first caller builds the queue; the
                    // application context holds no Activity.
                    queue = Volley.newRequestQueue(context.getApplicationContext());
                    sRequestQueue = queue;
                }
            }
        }
        return queue;
    }
}
