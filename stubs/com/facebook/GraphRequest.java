// Stand-in for the Facebook SDK's GraphRequest: answers "/me" for the device's Facebook user; anything else fails.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Unlike the SDK's GraphRequest, which calls the Graph API over the network, this answers from the
 * device's signed-in user and ignores the HTTP method argument. A failed answer gives a null JSON
 * object and no error object.
 */
public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
            Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    public void executeAsync() {
        final GraphResponse response = new GraphResponse(answer());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(response);
            }
        });
    }

    private JSONObject answer() {
        String[] user = FacebookActivity.user;
        if (user == null || accessToken == null || !user[2].equals(accessToken.getToken()) || !"/me".equals(graphPath)) {
            return null;
        }
        String fields = parameters == null ? null : parameters.getString("fields");
        List<String> asked = Arrays.asList((fields == null ? "id,name" : fields).split("\\s*,\\s*"));
        JSONObject json = new JSONObject();
        try {
            if (asked.contains("id")) {
                json.put("id", user[0]);
            }
            if (asked.contains("name")) {
                json.put("name", user[1]);
            }
        } catch (JSONException e) {
            return null;
        }
        return json;
    }
}
