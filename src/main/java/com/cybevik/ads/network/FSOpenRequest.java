/*
 * Requests the open endpoint by GET and builds an FSOpenResponse from the body parsed as a
 * JSONObject. Volley's error callback is adapted in the constructor: each error is wrapped in the
 * library's VolleyError before it reaches the Listener. Parsed results reach onSuccess through
 * deliverResponse.
 */
package com.cybevik.ads.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.cybevik.ads.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * GET of the open endpoint. The answer is read fresh each time, never from the cache.
 */
public class FSOpenRequest extends Request<FSOpenResponse> {

    public interface Listener {
        void onSuccess(FSOpenResponse response);

        void onErrorResponse(VolleyError error);
    }

    private final Listener listener;

    public FSOpenRequest(String url, final Listener listener) {
        super(Method.GET, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // The wrapper keeps Volley's error as its cause and copies its message, so nothing
                // is lost for the Listener.
                listener.onErrorResponse(new VolleyError(error));
            }
        });
        this.listener = listener;
        setShouldCache(false);
    }

    @Override
    protected Response<FSOpenResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // A null cache entry means Volley has nothing to store for this answer.
            return Response.success(new FSOpenResponse(new JSONObject(body)), null);
        } catch (UnsupportedEncodingException | JSONException e) {
            // A bad charset or a body that is not JSON reaches the Listener as a wrapped
            // ParseError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(FSOpenResponse response) {
        listener.onSuccess(response);
    }
}
