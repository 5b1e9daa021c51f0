// Stand-in for Firebase's FirebaseInstanceId: one token per install, none until the default app is initialised.
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    static final String TOKEN_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        // Firebase's getInstance throws when no default app exists; this one never does.
        return INSTANCE;
    }

    public String getToken() {
        FirebaseApp app = FirebaseApp.getInstance();
        return app == null ? null : preferences(app.getApplicationContext()).getString("token", null);
    }

    /** Gives the install a token if it has none yet, and tells the app's service about it. */
    public void makeToken(Context context) {
        SharedPreferences preferences = preferences(context);
        if (preferences.getString("token", null) == null) {
            preferences.edit().putString("token", UUID.randomUUID().toString()).commit();
            context.startService(new Intent(TOKEN_EVENT).setPackage(context.getPackageName()));
        }
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("firebase_iid_standin", Context.MODE_PRIVATE);
    }
}
