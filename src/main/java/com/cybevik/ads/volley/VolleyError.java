package com.cybevik.ads.volley;

/**
 * The library's name for a Volley error; it wraps the error Volley reported.
 */
public class VolleyError extends com.android.volley.VolleyError {

    public VolleyError(com.android.volley.VolleyError cause) {
        // Keeps both the message and the original error as cause.
        super(cause.getMessage(), cause);
    }
}
