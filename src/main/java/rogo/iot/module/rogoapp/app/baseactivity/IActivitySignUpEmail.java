/*
 * Abstract base for email registration: signUp submits the email and password through
 * SmartSdk.signUp and sends the result to onSignUpSuccess or onSignUpFailure.
 */
package rogo.iot.module.rogoapp.app.baseactivity;

import android.os.Bundle;

import rogo.iot.module.rogoapp.app.IActivityRogoBase;
import rogo.iot.module.rogoapp.service.RogoLifeAuth;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.callback.AuthRequestCallback;

public abstract class IActivitySignUpEmail extends IActivityRogoBase {
    private final String TAG = "IActivitySignUpEmail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void signUp(final String email, final String password) {
        SmartSdk.signUp(new RogoLifeAuth.SignUpWithEmail(email, password), new AuthRequestCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // A false result and a failure both go to onSignUpFailure with a message naming
                // the email; on failure the SDK's message is appended and its error code is
                // dropped.
                if (aBoolean)
                    onSignUpSuccess();
                else
                    onSignUpFailure("sign up " + email + " unsuccessufl");
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                onSignUpFailure("sign up " + email + " unsuccessufl cause " + errorMessage);
            }
        });
    }

    protected abstract void onSignUpSuccess();

    protected abstract void onSignUpFailure(String message);

    @Override
    public void onServiceConnected(boolean isSuccess) {
    }
}
