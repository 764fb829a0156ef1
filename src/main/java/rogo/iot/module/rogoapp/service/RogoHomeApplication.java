/*
 * Starts the SDK once per process, before any activity or service runs. It hands the SDK the
 * Firebase-backed sign-in handler and the topic subscription handler.
 */
package rogo.iot.module.rogoapp.service;

import android.app.Application;
import android.util.Log;

import rogo.iot.module.rogocore.sdk.SmartSdk;

public class RogoHomeApplication extends Application {
    private final String TAG = RogoHomeApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: ");

        new SmartSdk().init(getApplicationContext(),new RogoLifeAuth(),new RogoNotificationImpl());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
