// Stand-in for com.google.firebase.messaging.FirebaseMessagingService: the service the app extends to
// get pushes. It is a plain started (not bound) android.app.Service; with no push server, the host
// delivers a message by calling onMessageReceived with a RemoteMessage built from the data map, and
// a new registration token with onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Not a bound service. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Hook for a message; the app's subclass handles it. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Hook for a new registration token; the app's subclass handles it. */
    public void onNewToken(String token) {
    }
}
