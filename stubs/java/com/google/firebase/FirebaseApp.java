// Stand-in for com.google.firebase.FirebaseApp, the default Firebase app of the process.
// The real one is set up at process start from the app's google-services values; this one is set up
// on first use from the running Application (android.app.ActivityThread.currentApplication()), and
// its API key is the app's string resource "google_api_key" (null when the app has none).
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private static FirebaseApp instance;

    private final FirebaseOptions options;

    private FirebaseApp(FirebaseOptions options) {
        this.options = options;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            Context app;
            try {
                app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process", e);
            }
            if (app == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
            }
            int id = app.getResources().getIdentifier("google_api_key", "string", app.getPackageName());
            instance = new FirebaseApp(new FirebaseOptions(id == 0 ? null : app.getString(id)));
        }
        return instance;
    }

    public FirebaseOptions getOptions() {
        return options;
    }
}
