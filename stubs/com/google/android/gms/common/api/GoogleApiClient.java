// Stand-in for Google Play services' GoogleApiClient: keeps its APIs; auto-managed, it is connected once built.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient {
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final Map<Api<?>, Object> apis;
    private Activity managingActivity;
    private boolean connected;

    private GoogleApiClient(Context context, Map<Api<?>, Object> apis, Activity managingActivity) {
        this.context = context;
        this.apis = apis;
        this.managingActivity = managingActivity;
        // Here the client connects as soon as it is built, if auto-managed. Play services instead
        // connects asynchronously once the managing activity starts, or after connect().
        this.connected = managingActivity != null;
    }

    public Context getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public <O> O getApiOptions(Api<O> api) {
        return (O) apis.get(api);
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return false;
    }

    public void stopAutoManage(Activity activity) {
        // The client stays connected here, unlike Play services, where stopAutoManage also
        // disconnects it.
        if (managingActivity == activity) {
            managingActivity = null;
        }
    }

    public void disconnect() {
        connected = false;
    }

    public static class Builder {
        private final Context context;
        private final Map<Api<?>, Object> apis = new HashMap<>();
        private Activity managingActivity;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder enableAutoManage(Activity activity, OnConnectionFailedListener listener) {
            managingActivity = activity;
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, apis, managingActivity);
        }
    }
}
