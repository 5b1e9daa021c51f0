// Stand-in for Firebase's FirebaseApp: the default app; its first initialisation gives the install an instance-id token.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseApp {
    private static FirebaseApp defaultApp;

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null || defaultApp.context != context.getApplicationContext()) {
            defaultApp = new FirebaseApp(context.getApplicationContext());
            FirebaseInstanceId.getInstance().makeToken(defaultApp.context);
        }
        return defaultApp;
    }

    /** The default app, or null before initializeApp. */
    public static synchronized FirebaseApp getInstance() {
        // Firebase's own getInstance throws IllegalStateException here instead of giving null.
        return defaultApp;
    }

    public Context getApplicationContext() {
        return context;
    }
}
