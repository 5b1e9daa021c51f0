package com.cybevik.ads.volley;

/**
 * The library's name for a Volley response; the work is Volley's.
 */
public class NetworkResponse extends com.android.volley.NetworkResponse {

    public NetworkResponse(int statusCode, byte[] data, java.util.Map<String, String> headers,
                           boolean notModified, long networkTimeMs) {
        // All fields are Volley's; networkTimeMs is how long the request took, in milliseconds.
        super(statusCode, data, headers, notModified, networkTimeMs);
    }
}
