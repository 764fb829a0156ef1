/*
 * Sends a password reset request for an email address and reports the outcome in dialogs. The
 * button handler checks the address, keeps it in the email field and shows a waiting dialog before
 * calling forgotPassword. The result arrives in onSendRequestForgotPasswordStatus, which closes
 * the waiting dialog and then shows success or an error.
 */
package rogo.iot.module.rogoapp;

import android.os.Bundle;

import rogo.iot.module.rogoapp.app.baseactivity.IActivityForgotPassword;
import rogo.iot.module.rogoapp.dialog.DialogShowError;
import rogo.iot.module.rogoapp.dialog.DialogShowSuccess;
import rogo.iot.module.rogoapp.dialog.DialogShowWaiting;
import rogo.iot.module.rogoapp.recycleview.FormEmailPassword;
import rogo.iot.module.rogocore.utils.StringUtils;

public class ActivityForgotPassword extends IActivityForgotPassword {

    private FormEmailPassword formEmailPassword;
    private DialogShowError dialogShowError;
    private DialogShowSuccess dialogShowSuccess;
    private DialogShowWaiting dialogShowWaiting;

    /**
     * Kept from the last submit so that the success message can quote the address.
     */
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
        setContentView(R.layout.activity_forgot_password);
        formEmailPassword = (FormEmailPassword) findViewById(R.id.recycleview_form_email_or_phone);
        formEmailPassword.enableFormEmailOnly();
        dialogShowError = new DialogShowError(this);
        dialogShowSuccess = new DialogShowSuccess(this);
        dialogShowWaiting = new DialogShowWaiting(this);

        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());

        findViewById(R.id.btn_forgot_password).setOnClickListener(v -> {
            email = formEmailPassword.getEmail();
            // A null address, or one that StringUtils.isValid rejects, shows an error and sends no
            // request.
            if(email != null && StringUtils.isValid(email)){
                dialogShowWaiting.setPrimaryLabel(R.string.please_wait).setSecondaryLabel(R.string.send_again).show();
                forgotPassword(this.email);

            }else{
                dialogShowError.setPrimaryLabel(R.string.error).setSecondaryLabel(R.string.email_is_not_valid).show();
            }
        });

    }

    @Override
    protected void onSendRequestForgotPasswordStatus(boolean success) {
        // The outcome dialog appears only after the waiting dialog has closed. After the user
        // dismisses a success message, the screen navigates back.
        dialogShowWaiting.dismiss(() -> {
            if(success){
                dialogShowSuccess.setPrimaryLabel(R.string.success).setSecondaryLabel(getString(R.string.email_reset_password_already_send) + " \"" + email + "\"").show(() -> {
                    onBackPressed();
                });
            }else{
                dialogShowError.setPrimaryLabel(R.string.error).setSecondaryLabel(R.string.not_success).show();
            }
        });
    }
}
