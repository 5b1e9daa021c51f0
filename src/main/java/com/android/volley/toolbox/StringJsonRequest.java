/*
 * Sends the caller's url-encoded form string as the request body and reads the answer as one JSON
 * object. Both content-type getters give the same form type with UTF-8, so the body is labelled
 * alike whichever one Volley asks. parseNetworkResponse turns the bytes into a JSONObject. A
 * decoding or JSON failure comes back as a ParseError for the error listener instead of being
 * thrown.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a form body ("k=v&k=v") and parses the answer as a JSON object.
 */
public class StringJsonRequest extends JsonRequest<JSONObject> {

    private static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";

    public StringJsonRequest(int method, String url, String requestBody,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
    }

    @Override
    public String getBodyContentType() {
        return FORM_CONTENT_TYPE;
    }

    @Override
    public String getPostBodyContentType() {
        return FORM_CONTENT_TYPE;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset is taken from the response's Content-Type header by HttpHeaderParser,
            // which falls back to its default when the header names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // The cache entry is built from the response headers, so Volley may cache this answer
            // as those headers allow.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            // Both failures become a ParseError, so the caller tells them apart only by the
            // wrapped cause.
            return Response.error(new ParseError(e));
        }
    }
}
