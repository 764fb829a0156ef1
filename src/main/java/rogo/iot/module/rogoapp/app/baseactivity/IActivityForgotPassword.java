package rogo.iot.module.rogoapp.app.baseactivity;

import android.os.Bundle;

import rogo.iot.module.rogoapp.app.IActivityRogoBase;

/**
 * Base for the forgot-password screen. Subclasses receive the request outcome through
 * onSendRequestForgotPasswordStatus.
 */
public abstract class IActivityForgotPassword extends IActivityRogoBase {
    private final String TAG = "IActivitySignUpEmail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void forgotPassword(String email) {
    }

    protected abstract void onSendRequestForgotPasswordStatus(boolean result);

    @Override
    public void onServiceConnected(boolean isSuccess) {
    }
}
