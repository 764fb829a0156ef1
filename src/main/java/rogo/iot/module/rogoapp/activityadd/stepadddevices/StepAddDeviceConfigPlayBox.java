/*
 * Runs the add-play-device flow: the next button, or try again after a failure, asks the gateway
 * config handler to start and shows a waiting dialog, and the handler's callbacks then move the
 * screen through code shown, countdown, and success or failure. On success, the success dialog's
 * callback hands completion to the listener's onCompleted. On failure, the code and countdown are
 * cleared and try again appears. isCounting tells the host whether a verify code has been issued
 * in the current attempt, and cancel stops the handler's request.
 */
package rogo.iot.module.rogoapp.activityadd.stepadddevices;

import android.view.View;
import android.widget.TextView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.dialog.DialogShowWaiting;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.callback.RequestAddPlayDeviceCallback;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogoui.customview.RogoStepView;
import rogo.iot.module.rogoui.ui.widget.edit.EditTextOtpView;

public class StepAddDeviceConfigPlayBox extends RogoStepView.StepViewHolder {
    StepAddDeviceConfigPlayBoxListener stepAddDeviceConfigPlayBoxListener;
    TextView textViewCountDown, textViewGuide;
    EditTextOtpView editTextOtpView;
    View btnNext, btnTryAgain;
    DialogShowWaiting dialogShowWaiting;
    /**
     * False from the start of each attempt until a verify code arrives; neither success nor
     * failure sets it back, so after a code was issued it stays true until the next attempt
     * starts.
     */
    boolean isCounting = false;

    public StepAddDeviceConfigPlayBox(View itemView, StepAddDeviceConfigPlayBoxListener stepAddDeviceConfigPlayBoxListener) {
        super(itemView);
        this.stepAddDeviceConfigPlayBoxListener = stepAddDeviceConfigPlayBoxListener;
        dialogShowWaiting = new DialogShowWaiting(itemView.getContext());
        btnNext = itemView.findViewById(R.id.btn_finish);
        btnNext.setOnClickListener(view -> {
            isCounting = false;
            dialogShowWaiting.setPrimaryLabel(R.string.please_wait)
                    .setSecondaryLabel(R.string.generating_code_config)
                    .show();
            SmartSdk.configGatewayHandler().addPlayDevice(new RequestAddPlayDeviceCallback() {
                @Override
                public void onVerifyCodeGenerated(String verifyCode) {
                    isCounting = true;
                    onCloudConfigIdGeneratedSuccess(verifyCode);
                }

                @Override
                public void onTimeCountDown(int time) {
                    onCountDownWaiting(time);
                }

                @Override
                public void onSuccess(IoTDevice ioTDevice) {
                    onSetupAndroidGatewaySuccess();
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    onSetupAndroidGatewayFailure();
                }
            });
        });

        btnTryAgain = itemView.findViewById(R.id.btn_try);
        // Same request and callbacks as the next button; the button hides itself first and is
        // shown again only by onSetupAndroidGatewayFailure.
        btnTryAgain.setOnClickListener(view -> {
            isCounting = false;
            btnTryAgain.setVisibility(View.GONE);
            dialogShowWaiting.setPrimaryLabel(R.string.please_wait)
                    .setSecondaryLabel(R.string.generating_code_config)
                    .show();
            SmartSdk.configGatewayHandler().addPlayDevice(new RequestAddPlayDeviceCallback() {
                @Override
                public void onVerifyCodeGenerated(String verifyCode) {
                    isCounting = true;
                    onCloudConfigIdGeneratedSuccess(verifyCode);
                }

                @Override
                public void onTimeCountDown(int time) {
                    onCountDownWaiting(time);
                }

                @Override
                public void onSuccess(IoTDevice ioTDevice) {
                    onSetupAndroidGatewaySuccess();
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    onSetupAndroidGatewayFailure();
                }
            });
        });
        editTextOtpView = itemView.findViewById(R.id.edittext_otp);
        textViewCountDown = itemView.findViewById(R.id.textview_count_down);
        textViewGuide = itemView.findViewById(R.id.textview_guide);

    }

    /**
     * Hides next so the flow is not restarted while the code is in use, shows the code in the OTP
     * field and closes the waiting dialog; 120 is only the starting text, replaced by each
     * onTimeCountDown value.
     */
    protected void onCloudConfigIdGeneratedSuccess(String cloudConfigId) {
        btnNext.setVisibility(View.GONE);
        textViewGuide.setText(R.string.guide_add_playbox_device_input_code);
        editTextOtpView.setText(cloudConfigId);
        dialogShowWaiting.dismiss();
        textViewCountDown.setText(String.valueOf(120));
    }

    public void onCountDownWaiting(int timeout) {
        textViewCountDown.setText(String.valueOf(timeout));
    }

    /**
     * Leaves isCounting as it was; if a code had been generated, next is still hidden, so try
     * again is the way to start over.
     */
    public void onSetupAndroidGatewayFailure() {
        dialogShowWaiting.showFailure(R.string.add_device_failure, R.string.add_device_failure_desc);
        editTextOtpView.setText("");
        textViewCountDown.setText("");
        btnTryAgain.setVisibility(View.VISIBLE);
    }

    public void onSetupAndroidGatewaySuccess() {
        // onCompleted runs from the success dialog's callback, not at once.
        dialogShowWaiting.showSuccess(R.string.add_new_device, R.string.add_device_success, () -> stepAddDeviceConfigPlayBoxListener.onCompleted());
    }

    public boolean isCounting() {
        return isCounting;
    }

    /**
     * Stops the handler's pending request; isCounting is not changed here.
     */
    public void cancel() {
        SmartSdk.configGatewayHandler().cancel();
    }

    public interface StepAddDeviceConfigPlayBoxListener {
        void onCompleted();
    }
}
