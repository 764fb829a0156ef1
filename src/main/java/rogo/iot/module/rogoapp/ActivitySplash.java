/*
 * Decides where the app goes at startup once the SDK service connects. onServiceConnected first
 * asks for privacy-policy agreement if it has not been given. startWithAuthenticated then checks
 * permissions and routes. Signed-in users go to location management when no app location is set
 * and to the dashboard otherwise; users who are not signed in go to one of two sign-in screens
 * chosen by a stored partner id. When the service reports state 3, routing waits for the resync
 * event, and resyncCallback holds that listener so onDestroy can unregister it.
 */
package rogo.iot.module.rogoapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import rogo.iot.module.rogoapp.app.baseactivity.IActivitySplash;
import rogo.iot.module.rogoapp.dialog.DialogAgreePrivacyPolicy;
import rogo.iot.module.rogocore.define.EventChangeType;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.callback.SmartSdkEventCallback;
import rogo.iot.module.rogocore.utils.AppPref;
import rogo.iot.module.rogocore.utils.LogR;

public class ActivitySplash extends IActivitySplash {

    private final String TAG = "ActivitySplash";

    ImageView imageView;
    View viewSync;
    /**
     * Non-null only while waiting for the resync; both the resync handler and onDestroy clear it
     * after unregistering.
     */
    private SmartSdkEventCallback resyncCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogR.D(TAG, "onCreate");
        setLightStatusBar();
        setContentView(R.layout.activity_splash);

        imageView = findViewById(R.id.imageview);
        viewSync = findViewById(R.id.view_sync);

    }

    @Override
    protected void onDestroy() {
        // Unregisters a resync listener that is still pending when the splash closes, so it is not
        // left registered with the SDK.
        if (resyncCallback != null) {
            SmartSdk.unregisterEventCallback(resyncCallback);
            resyncCallback = null;
        }
        super.onDestroy();
    }

    @Override
    public void onServiceConnected(boolean isAuthenticated) {
        AppPref.init(this);

        // agree_policy defaults to true, meaning not yet accepted; accepting stores false and
        // continues, while declining finishes the splash without routing anywhere.
        if (AppPref.instance().getBoolean("agree_policy", true)) {
            new DialogAgreePrivacyPolicy(this).showConfirm(agree -> {
                if (agree) {
                    AppPref.instance().setBoolean("agree_policy", false);
                    startWithAuthenticated(isAuthenticated);
                } else {
                    finish();
                }
            });
        } else {
            startWithAuthenticated(isAuthenticated);
        }


    }

    public void startWithAuthenticated(boolean isAuthenticated) {
        // If access is not granted, the callback does nothing and the splash stays on screen.
        checkPermission(isGrantAccess -> {
            if (isGrantAccess) {
                LogR.D(TAG, "isGrantAccess", isGrantAccess);
                if (isAuthenticated) {
                    LogR.D(TAG, "startWithAuthenticated", isAuthenticated);
                    // service state 3: data must be resynced before continuing
                    if (SmartSdk.getServiceState() == 3) {
                        imageView.setVisibility(View.GONE);
                        viewSync.setVisibility(View.VISIBLE);
                        SmartSdk.registerEventCallback(resyncCallback = new SmartSdkEventCallback() {
                            @Override
                            public void onEvent(EventChangeType event, String dataId) {

                            }

                            @Override
                            public void onEntityDataSynced(int percent) {

                            }

                            @Override
                            public void onCloudConnectionReady(boolean isConnected) {

                            }

                            @Override
                            public void onAllDataResyned() {
                                // The listener removes itself before routing so the SDK no longer
                                // holds it after the splash finishes.
                                SmartSdk.unregisterEventCallback(this);
                                resyncCallback = null;

                                if ((SmartSdk.getAppLocation() == null)) {
                                    startActivity(new Intent(getApplicationContext(), ActivityManagerLocation.class));
                                } else {
                                    startActivity(new Intent(getApplicationContext(), ActivityDashboard.class));
                                }
                                finish();
                            }
                        });
                    } else {
                        // Without a resync, the same routing follows after a fixed one-second
                        // delay, unless the splash is finishing or gone by then.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(() -> {
                            if (isFinishing() || isDestroyed()) return;
                            if ((SmartSdk.getAppLocation() == null)) {
                                startActivity(new Intent(getApplicationContext(), ActivityManagerLocation.class));
                            } else {
                                startActivity(new Intent(getApplicationContext(), ActivityDashboard.class));
                            }
                            finish();
                        }, 1000);
                    }
                } else {
                    // Need Login

                    if (AppPref.instance().getString("app_partner_id", "RG").equals("RG")) {
                        startActivity(new Intent(getApplicationContext(), ActivitySignIn.class));
                    } else {
                        startActivity(new Intent(getApplicationContext(), ActivitySignInFpt.class));
                    }
                    finish();
                }

            }

        });

    }


}
