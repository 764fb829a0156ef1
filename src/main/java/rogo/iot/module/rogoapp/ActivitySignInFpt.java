/*
 * Signs a user in with a phone number and a one-time code through the partner login calls of
 * SmartSdk. Tapping the verify-OTP button turns the typed number into +84 form, stores it in
 * mPhoneNumber and requests a code. When that request succeeds, the code-entry view opens with a
 * countdown driven by handlerCountDown and runnableCountDown. Validating sends mPhoneNumber and
 * the entered code for a custom token, and the inherited signInWithCustomToken continues from
 * there. Three views take turns on screen: the phone form, the code-entry view and the connecting
 * animation.
 */
package rogo.iot.module.rogoapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import rogo.iot.module.rogoapp.app.baseactivity.IActivitySignIn;
import rogo.iot.module.rogoapp.dialog.DialogAgreePrivacyPolicy;
import rogo.iot.module.rogoapp.dialog.DialogPhoneNumberInput;
import rogo.iot.module.rogoapp.dialog.DialogShowError;
import rogo.iot.module.rogoapp.dialog.DialogShowSuccess;
import rogo.iot.module.rogoapp.recycleview.FormOtp;
import rogo.iot.module.rogocore.cloud.api.callback.SuccessStatusCallback;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.callback.RequestCallback;
import rogo.iot.module.rogocore.utils.AppPref;
import rogo.iot.module.rogocore.utils.LogR;

public class ActivitySignInFpt extends IActivitySignIn {

    private final String TAG = "ActivitySignIn";
    private DialogShowError dialogShowError;
    private DialogShowSuccess dialogShowSuccess;


    private FormOtp formOtp;
    private View formView;
    private LottieAnimationView lottieAnimationView;

    private View viewVerifyPhone;
    private TextView textViewVerifyPhoneDesc;
    private Button buttonVerifyPhone;
    private Button btnSendCodeAgain;
    private TextView textViewLoading;
    private DialogPhoneNumberInput dialogPhoneNumberInput;
    private EditText editText;

    /**
     * Main-thread handler that runs runnableCountDown once a second; both sign-in result hooks
     * remove its pending callbacks so the countdown stops when a result arrives.
     */
    private Handler handlerCountDown;
    /**
     * Seconds shown on the validate button; showVerifyPhoneView sets it to 60 and
     * runnableCountDown lowers it until it drops below zero.
     */
    private int countDown;
    /**
     * Phone number in +84 form, saved when the code is requested so the validate step sends the
     * same number the code went to.
     */
    private String mPhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
        setContentView(R.layout.activity_signin_fpt);

        handlerCountDown = new Handler(Looper.getMainLooper());

        dialogShowError = new DialogShowError(this);
        dialogShowSuccess = new DialogShowSuccess(this);
        dialogPhoneNumberInput = new DialogPhoneNumberInput(this);

        //binding view
        lottieAnimationView = findViewById(R.id.view_lottie_animation);
        formView = findViewById(R.id.view_form);

        viewVerifyPhone = findViewById(R.id.view_verify_phone);
        textViewVerifyPhoneDesc = findViewById(R.id.textview_verify_phone_desc);
        buttonVerifyPhone = findViewById(R.id.btn_validate);
        buttonVerifyPhone.setOnClickListener(view -> {
            // formOtp is read only when the button is tapped, so assigning it further down in
            // onCreate is early enough; a null code is only logged and nothing is sent.
            String otpCode = formOtp.getVerificationCode();
            if (otpCode != null) {
                showWaiting();
                SmartSdk.getLoginTokenForPartner(mPhoneNumber, otpCode, new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String customToken) {
                        // The rest of the sign-in continues in the inherited signInWithCustomToken
                        // with this token.
                        signInWithCustomToken(customToken);
                    }

                    @Override
                    public void onFailure(int errorCode, String error) {
                        // A failed token request takes the same path as a failed sign-in: the
                        // countdown stops, an error is shown, and the phone form returns.
                        onSignUnsuccessful(error);
                    }
                });
            } else {
                LogR.E(TAG, "Code Is Null");
            }
        });
        btnSendCodeAgain = findViewById(R.id.btn_resend);
        btnSendCodeAgain.setOnClickListener(v -> {
            // The resend button hides itself at once and reappears only when the new countdown
            // started by showVerifyPhoneView runs out.
            v.setVisibility(View.GONE);
            resendCodeVerify();
            showVerifyPhoneView();
        });
        formOtp = findViewById(R.id.recycleview_otp);
        formOtp.enableView(4);

        textViewLoading = findViewById(R.id.textview_loading_label);
        textViewLoading.setText(R.string.connecting_to_account);


        editText = findViewById(R.id.form_input_phone_number);
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.setText("0900000000");
        findViewById(R.id.btn_verify_otp).setOnClickListener(v -> {
            String phoneNumber = editText.getText().toString();


            LogR.D(TAG, "phoneNumber", phoneNumber);
            // Only 10- or 11-character input whose first character is 0 is sent, with that leading
            // 0 replaced by +84, so "0123456789" becomes "+84123456789". Other lengths are only
            // logged, and a valid length without a leading 0 does nothing.
            if ((phoneNumber.length() == 10 || phoneNumber.length() == 11)) {
                if (String.valueOf(phoneNumber.charAt(0)).equals("0")) {
                    phoneNumber = phoneNumber.replaceFirst("0", "+84");
                    textViewVerifyPhoneDesc.setText(String.format(getString(R.string.verify_phone_number_desc), phoneNumber));

                    mPhoneNumber = phoneNumber;
                    // The code view, and with it the countdown, opens only after the OTP request
                    // succeeds; a failure leaves the phone form in place and shows an error
                    // dialog.
                    SmartSdk.requestOtpPartner(phoneNumber, new SuccessStatusCallback() {
                        @Override
                        public void onSuccess() {
                            showVerifyPhoneView();
                        }

                        @Override
                        public void onFailure(int errorCode, String error) {
                            dialogShowError.setPrimaryLabel(R.string.sign_in_failure).setSecondaryLabel(error).show();
                        }
                    });
                }

            } else {
                LogR.D(TAG, "Phone Number is not correct");
            }
        });

    }

    @Override
    protected void onSignInProcessing() {
        showWaiting();
    }

    @Override
    protected void onSignUnsuccessful(String messenge) {
        // Clearing isAuthenticating lets onBackPressed leave the screen again.
        isAuthenticating = false;
        try {
            LogR.D(TAG, "onSignUnsuccessful:" + messenge);
            // Stops any pending tick so the countdown no longer updates the code view once it is
            // being replaced.
            handlerCountDown.removeCallbacks(runnableCountDown);
        } catch (Exception e) {

        }
        // The callback passed to show restores the phone form so the user can try again.
        dialogShowError.setPrimaryLabel(R.string.sign_in_failure).setSecondaryLabel(messenge).show(() -> showFormView());
    }

    @Override
    protected void onSignInSuccessful() {
        try {
            LogR.D(TAG, "onSignInSuccessful");
            handlerCountDown.removeCallbacks(runnableCountDown);
        } catch (Exception e) {

        }
        dialogShowSuccess.setPrimaryLabel(R.string.sign_in_success)
                .setSecondaryLabel(R.string.sign_in_success_desc).show(() -> {
            AppPref.init(this);
            // agree_policy defaults to true, meaning the policy has not been accepted yet;
            // accepting stores false so the dialog is skipped next time. Declining still calls
            // finish, closing sign-in without opening location management.
            if (AppPref.instance().getBoolean("agree_policy", true)) {
                new DialogAgreePrivacyPolicy(this).showConfirm(agree -> {
                    if (agree) {
                        AppPref.instance().setBoolean("agree_policy", false);
                        Intent intent = new Intent(ActivitySignInFpt.this, ActivityManagerLocation.class);
                        intent.putExtra("already_config_location", false);
                        startActivity(intent);
                    }

                    finish();
                });
            } else {
                Intent intent = new Intent(ActivitySignInFpt.this, ActivityManagerLocation.class);
                intent.putExtra("already_config_location", false);
                startActivity(intent);
                finish();
            }
        });
    }

    protected void onStartSignUpActivity() {
        Intent intent = new Intent(this, ActivitySignUp.class);
        startActivity(intent);
    }

    /**
     * Hides both the phone form and the code view and plays the connecting animation at 1.4 times
     * speed while a request is in flight.
     */
    private void showWaiting() {
        formView.setVisibility(View.GONE);
        lottieAnimationView.setSpeed(1.4f);
        lottieAnimationView.playAnimation();
        viewVerifyPhone.setVisibility(View.GONE);
        findViewById(R.id.view_connecting).setVisibility(View.VISIBLE);
    }

    private void showFormView() {
        lottieAnimationView.cancelAnimation();
        findViewById(R.id.view_connecting).setVisibility(View.GONE);
        viewVerifyPhone.setVisibility(View.GONE);
        formView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears any entered code, switches to the code view and starts a fresh countdown: the button
     * reads 60, and the first tick runs one second later.
     */
    private void showVerifyPhoneView() {
        lottieAnimationView.cancelAnimation();
        formOtp.reset();
        findViewById(R.id.view_connecting).setVisibility(View.GONE);

        countDown = 60;
        buttonVerifyPhone.setText(getText(R.string.validate) + " ( " + countDown + " )");
        formView.setVisibility(View.GONE);
        viewVerifyPhone.setVisibility(View.VISIBLE);


        handlerCountDown.postDelayed(runnableCountDown, 1000);
    }

    /**
     * Each tick lowers countDown and reposts itself. Starting from 60, the label steps down to 0;
     * on the 61st tick countDown reaches -1, the plain label returns and the resend button
     * appears.
     */
    private Runnable runnableCountDown = new Runnable() {
        @Override
        public void run() {
            countDown = countDown - 1;
            if (countDown > -1) {
                buttonVerifyPhone.setText(getText(R.string.validate) + " ( " + countDown + " )");
                handlerCountDown.postDelayed(runnableCountDown, 1000);
            } else {
                buttonVerifyPhone.setText(R.string.validate);
                btnSendCodeAgain.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // While authentication is in progress, back only shows a please-wait dialog instead of
        // leaving the screen.
        if (isAuthenticating()) {
            dialogShowError.setPrimaryLabel(R.string.please_wait).setSecondaryLabel(R.string.authenticate_is_progressing).show();
        } else {
            super.onBackPressed();
        }
    }
}
