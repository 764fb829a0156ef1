/*
 * Sign-in screen offering email and password, Google and phone OTP. The sign-in work is done by
 * the IActivitySignIn base class, which reports back through onSignInProcessing,
 * onSignUnsuccessful and onSignInSuccessful. Three views take turns being visible: the form, a
 * connecting animation, and the OTP view with a countdown driven by handlerCountDown. A success
 * leads through a privacy-policy prompt to ActivityManagerLocation, a failure returns to the form,
 * and back is blocked while authentication runs.
 */
package rogo.iot.module.rogoapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import rogo.iot.module.rogoapp.app.baseactivity.IActivitySignIn;
import rogo.iot.module.rogoapp.dialog.DialogAgreePrivacyPolicy;
import rogo.iot.module.rogoapp.dialog.DialogPhoneNumberInput;
import rogo.iot.module.rogoapp.dialog.DialogShowError;
import rogo.iot.module.rogoapp.dialog.DialogShowSuccess;
import rogo.iot.module.rogoapp.recycleview.FormEmailPassword;
import rogo.iot.module.rogoapp.recycleview.FormOtp;
import rogo.iot.module.rogocore.utils.AppPref;
import rogo.iot.module.rogocore.utils.LogR;

public class ActivitySignIn extends IActivitySignIn {
    private final String TAG = "ActivitySignIn";

    private TextView textViewLoading;
    private FormOtp formOtp;
    private FormEmailPassword formEmailPassword;
    private Button buttonSignUpWithEmail;
    private ImageButton buttonSignInWithGoogle;

    private View formView;
    private View viewVerifyPhone;
    private TextView textViewVerifyPhoneDesc;

    private LottieAnimationView lottieAnimationView;

    private Button buttonVerifyPhone;
    private Button btnSendCodeAgain;

    private DialogShowError dialogShowError;
    private DialogShowSuccess dialogShowSuccess;
    private DialogPhoneNumberInput dialogPhoneNumberInput;

    private String mPhoneNumber;
    /**
     * Seconds left on the validate button label; showVerifyPhoneView sets it to 60 and
     * runnableCountDown lowers it.
     */
    private int countDown;
    private Handler handlerCountDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
        setContentView(R.layout.activity_signin);

        // Uses the main looper so runnableCountDown can update views. Both sign-in callbacks
        // remove its pending runnable.
        handlerCountDown = new Handler(Looper.getMainLooper());

        dialogShowError = new DialogShowError(this);
        dialogShowSuccess = new DialogShowSuccess(this);
        dialogPhoneNumberInput = new DialogPhoneNumberInput(this);

        formEmailPassword = findViewById(R.id.recycleview_form_email_or_phone);
        formEmailPassword.enableFormEmailPassword();

        buttonSignUpWithEmail = findViewById(R.id.button_sign_up_email);
        buttonSignInWithGoogle = findViewById(R.id.button_sign_in_with_google);
        lottieAnimationView = findViewById(R.id.view_lottie_animation);
        formView = findViewById(R.id.view_form);
        viewVerifyPhone = findViewById(R.id.view_verify_phone);
        textViewVerifyPhoneDesc = findViewById(R.id.textview_verify_phone_desc);
        buttonVerifyPhone = findViewById(R.id.btn_validate);
        // formOtp is assigned further down, but the lambda reads the field at click time, so it is
        // set by then. A null code sends nothing and is only logged.
        buttonVerifyPhone.setOnClickListener(v -> {
            String code = formOtp.getVerificationCode();
            if (code != null) {
                showWaiting();
                verifyPhoneNumber(code);
            } else {
                LogR.E(TAG, "Code Is Null");
            }
        });

        btnSendCodeAgain = findViewById(R.id.btn_resend);
        // The resend button becomes visible only after the countdown has run out, so no countdown
        // runnable is pending when showVerifyPhoneView posts a new one.
        btnSendCodeAgain.setOnClickListener(v -> {
            btnSendCodeAgain.setVisibility(View.GONE);
            resendCodeVerify();
            showVerifyPhoneView();
        });

        formOtp = findViewById(R.id.recycleview_otp);
        // Six OTP cells.
        formOtp.enableView(6);

        textViewLoading = findViewById(R.id.textview_loading_label);
        textViewLoading.setText(R.string.connecting_to_account);

        buttonSignUpWithEmail.setOnClickListener(v -> onStartSignUpActivity());
        buttonSignInWithGoogle.setOnClickListener(v -> {
            signInWithGoogle(getString(R.string.default_web_client_id));
        });
        findViewById(R.id.btn_otp_signin).setOnClickListener(v -> {
            dialogPhoneNumberInput.show(phoneNumber -> {
                // Only numbers of 10 or 11 characters that start with 0 are accepted. Since the
                // first character is that 0, replaceFirst swaps exactly it for +84, e.g.
                // 0123456789 becomes +84123456789. Any other input is ignored with no message.
                if (phoneNumber.length() == 10 || phoneNumber.length() == 11) {
                    if (String.valueOf(phoneNumber.charAt(0)).equals("0")) {
                        String phoneNumberForVerify = phoneNumber.replaceFirst("0", "+84");
                        textViewVerifyPhoneDesc.setText(String.format(getString(R.string.verify_phone_number_desc), phoneNumberForVerify));
                        mPhoneNumber = phoneNumberForVerify;

                        signInWithPhoneNumber(phoneNumberForVerify);
                        showVerifyPhoneView();
                    }
                }
            });
        });

        findViewById(R.id.btn_email_signin).setOnClickListener(v -> {
            String username = formEmailPassword.getEmail();
            String password = formEmailPassword.getPassword();

            if (username != null && (username.contains("@support.example") && username.contains(password))) {
                signInForSupporter(password);
            } else if (username == null
                    || password == null
                    || username.length() <= 6
                    || password.length() <= 5) {
                dialogShowError.setPrimaryLabel(R.string.sign_in_failure)
                        .setSecondaryLabel(R.string.sign_in_failure_by_input_null)
                        .show();
            } else {
                signInWithEmail(username, password);
            }
        });
        findViewById(R.id.btn_forgot_password).setOnClickListener(v -> {
            startActivity(new Intent(this, ActivityForgotPassword.class));
        });

    }

    @Override
    protected void onSignInProcessing() {
        showWaiting();
    }

    @Override
    protected void onSignUnsuccessful(String errorMessage) {
        // Clears the inherited isAuthenticating field and stops any running OTP countdown. The try
        // block keeps a failure there from skipping the error dialog.
        isAuthenticating = false;
        try {
            LogR.D(TAG, "onSignUnsuccessful:" + errorMessage);
            handlerCountDown.removeCallbacks(runnableCountDown);
        } catch (Exception ignore) {

        }

        // The form comes back only after the error dialog is closed.
        dialogShowError.setPrimaryLabel(R.string.sign_in_failure)
                .setSecondaryLabel(errorMessage)
                .show(() -> {
                    showFormView();
                });
    }

    @Override
    protected void onSignInSuccessful() {
        try {
            LogR.D(TAG, "onSignInSuccessful");
            handlerCountDown.removeCallbacks(runnableCountDown);
        } catch (Exception ignore) {

        }

        dialogShowSuccess.setPrimaryLabel(R.string.sign_in_success)
                .setSecondaryLabel(R.string.sign_in_success_desc)
                .show(() -> {
                    AppPref.init(this);
                    // agree_policy defaults to true, meaning the prompt is still owed. It turns
                    // false only when the user agrees, so the prompt returns on each success until
                    // it is accepted. Declining finishes this screen without opening the location
                    // screen.
                    if (AppPref.instance().getBoolean("agree_policy", true)) {
                        new DialogAgreePrivacyPolicy(this).showConfirm(agreed -> {
                            if (agreed) {
                                AppPref.instance().setBoolean("agree_policy", false);
                                Intent intent = new Intent(ActivitySignIn.this, ActivityManagerLocation.class);
                                // Both branches open the location screen with this extra set to
                                // false.
                                intent.putExtra("already_config_location", false);
                                startActivity(intent);
                            }
                            finish();
                        });
                    } else {
                        Intent intent = new Intent(ActivitySignIn.this, ActivityManagerLocation.class);
                        intent.putExtra("already_config_location", false);
                        startActivity(intent);
                        finish();
                    }
                });

    }

    protected void onStartSignUpActivity() {
        startActivity(new Intent(this, ActivitySignUp.class));
    }

    /**
     * Hides the form and OTP view and shows the connecting view with its animation running at
     * 1.4x.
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

    private void showVerifyPhoneView() {
        lottieAnimationView.cancelAnimation();
        // Clears any code typed for an earlier request before the view is shown again.
        formOtp.reset();
        findViewById(R.id.view_connecting).setVisibility(View.GONE);
        // The label starts at 60 and drops once per second. After the run that shows 0, the next
        // run takes it to -1, restores the plain label and reveals resend, so resend appears about
        // 61 seconds after this call.
        countDown = 60;
        buttonVerifyPhone.setText(getText(R.string.validate) + " ( " + countDown + " )");
        formView.setVisibility(View.GONE);
        viewVerifyPhone.setVisibility(View.VISIBLE);
        handlerCountDown.postDelayed(runnableCountDown, 1000);
    }

    private Runnable runnableCountDown = new Runnable() {
        @Override
        public void run() {
            countDown--;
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
        // While authentication is in progress, back shows a wait notice instead of leaving the
        // screen.
        if (isAuthenticating()) {
            dialogShowError.setPrimaryLabel(R.string.please_wait)
                    .setSecondaryLabel(R.string.authenticate_is_progressing)
                    .show();
        } else {
            super.onBackPressed();
        }
    }
}
