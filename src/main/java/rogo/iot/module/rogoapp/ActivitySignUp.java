/*
 * Creates an account from an email and password form. The sign-up button reads both fields. When
 * they pass the checks in requestSignUp, it shows the connecting animation and calls the inherited
 * signUp. The result comes back through onSignUpSuccess or onSignUpFailure, which either move on
 * to location management or restore the form with an error.
 */
package rogo.iot.module.rogoapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import rogo.iot.module.rogoapp.app.baseactivity.IActivitySignUpEmail;
import rogo.iot.module.rogoapp.dialog.DialogShowError;
import rogo.iot.module.rogoapp.dialog.DialogShowSuccess;
import rogo.iot.module.rogoapp.recycleview.FormEmailPassword;

public class ActivitySignUp extends IActivitySignUpEmail {

    private DialogShowError dialogShowError;
    private DialogShowSuccess dialogShowSuccess;

    private FormEmailPassword formEmailPassword;

    private View formView;
    private LottieAnimationView lottieAnimationView;
    private TextView textViewLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
        setContentView(R.layout.activity_signup);

        dialogShowError = new DialogShowError(this);
        dialogShowSuccess = new DialogShowSuccess(this);


        formEmailPassword = findViewById(R.id.recycleview_form_email_or_phone);
        formEmailPassword.enableFormEmailPassword();

        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());

        lottieAnimationView = findViewById(R.id.view_lottie_animation);
        formView = findViewById(R.id.view_form);
        textViewLoading = findViewById(R.id.textview_loading_label);
        textViewLoading.setText(R.string.creating_account);
        findViewById(R.id.btn_email_signup).setOnClickListener(view -> {
            requestSignUp(formEmailPassword.getEmail(), formEmailPassword.getPassword());
        });
    }

    /**
     * Null fields raise an error dialog, but fields that are empty or only spaces are ignored with
     * no message. The trim is only used for this check; signUp receives the untrimmed values.
     */
    private void requestSignUp(String email, String password) {
        if (email == null || password == null) {
            dialogShowError.setPrimaryLabel(R.string.sign_in_failure).setSecondaryLabel(R.string.sign_in_failure_by_input_null).show();
        } else {
            if (email.trim().length() != 0 && password.trim().length() != 0) {
                showWaiting();
                signUp(email, password);
            }
        }
    }

    @Override
    protected void onSignUpSuccess() {
        // Once the success dialog's callback runs, location management opens with
        // already_config_location false and this screen finishes, so back does not return to
        // sign-up.
        dialogShowSuccess.setPrimaryLabel(R.string.sign_up_success)
                .setSecondaryLabel(R.string.sign_up_success_desc).show(() -> {
            Intent intent = new Intent(this, ActivityManagerLocation.class);
            intent.putExtra("already_config_location", false);
            startActivity(intent);
            finish();
        });
    }

    @Override
    protected void onSignUpFailure(String message) {
        // The form is restored before the error dialog appears, so the input is ready to correct
        // once the dialog closes.
        showFormView();
        dialogShowError.setPrimaryLabel(R.string.sign_up_failure).setSecondaryLabel(message).show();
    }

    private void showWaiting() {
        formView.setVisibility(View.GONE);
        lottieAnimationView.setSpeed(1.4f);
        lottieAnimationView.playAnimation();
        findViewById(R.id.view_connecting).setVisibility(View.VISIBLE);
    }

    private void showFormView() {
        lottieAnimationView.cancelAnimation();
        findViewById(R.id.view_connecting).setVisibility(View.GONE);
        formView.setVisibility(View.VISIBLE);
    }
}
