/*
 * Abstract base for a password-reset screen: forgotPassword sends a reset request for an email
 * through SmartSdk and reports the outcome to the subclass's onSendRequestForgotPasswordStatus.
 */
package rogo.iot.module.rogoapp.app.baseactivity;

import android.os.Bundle;

import rogo.iot.module.rogoapp.app.IActivityRogoBase;
import rogo.iot.module.rogoapp.service.RogoLifeAuth;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.callback.AuthRequestCallback;

public abstract class IActivityForgotPassword extends IActivityRogoBase {
    private final String TAG = "IActivitySignUpEmail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void forgotPassword(String email) {
        SmartSdk.forgot(new RogoLifeAuth.ForgotEmailPassword(email), new AuthRequestCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                onSendRequestForgotPasswordStatus(success);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // The error code and message are dropped, so a failure reaches the subclass only
                // as false, the same as a call that succeeds with false.
                onSendRequestForgotPasswordStatus(false);
            }
        });
    }

    protected abstract void onSendRequestForgotPasswordStatus(boolean result);

    @Override
    public void onServiceConnected(boolean isSuccess) {
    }
}
