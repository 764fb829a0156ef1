/*
 * Holds the last screen of the add-device flow. It has an animation, a title and a description
 * that switch between a success state and a failure state, and two buttons whose handlers the
 * caller supplies. Once the outcome is known, the caller calls showSuccess or showFailure, and
 * calls setOnClickListener to wire the continue and finish buttons.
 */
package rogo.iot.module.rogoapp.activityadd.stepadddevices;

import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoui.customview.RogoStepView;

public class StepAddDeviceSuccessStatus extends RogoStepView.StepViewHolder {
    TextView textViewSuccessStatus;
    TextView textViewSuccessStatusDesc;
    LottieAnimationView animationViewSuccessStatus;

    public StepAddDeviceSuccessStatus(View viewStep) {
        super(viewStep);
        animationViewSuccessStatus = (LottieAnimationView) viewStep.findViewById(R.id.animationview_success_status);
        textViewSuccessStatus = (TextView) viewStep.findViewById(R.id.textview_success_status);
        textViewSuccessStatusDesc = (TextView) viewStep.findViewById(R.id.textview_success_status_desc);
    }

    /**
     * Buttons are looked up from the inherited rootView on every call instead of being cached.
     * Calling again replaces both handlers.
     */
    public void setOnClickListener(View.OnClickListener continuousClick, View.OnClickListener finishClick) {
        rootView.findViewById(R.id.btn_continuous).setOnClickListener(continuousClick);
        rootView.findViewById(R.id.btn_finish).setOnClickListener(finishClick);
    }

    public void showSuccess() {
        animationViewSuccessStatus.setAnimation(R.raw.animation_success);
        textViewSuccessStatus.setText(R.string.success);
        textViewSuccessStatusDesc.setText(R.string.add_device_success);
    }

    /**
     * Unlike showSuccess, the description here is the caller's own text, not a fixed resource.
     */
    public void showFailure(String message) {
        animationViewSuccessStatus.setAnimation(R.raw.animation_error);
        textViewSuccessStatus.setText(R.string.add_device_failure);
        textViewSuccessStatusDesc.setText(message);
    }
}
