/*
 * Binds the step that guides the user through learning a remote's temperature codes one at a time.
 * init resets it to the start: a looping waiting animation, the power hint shown, 30° in the
 * readout and the power prompt as title. As learning advances, the host updates the readout, title
 * and hint animations through setCurrentTemp and setNextTempToLearn, and confirms each code
 * through the dialog. At the end it calls showConfirmCompleting, which plays a success animation
 * and reveals the relearn and continue buttons.
 */
package rogo.iot.module.rogoapp.activityadd.stepadddevices.irdevice;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.dialog.DialogConfirmIrLearned;
import rogo.iot.module.rogoui.customview.RogoStepView;

public class StepAddIrAcLearningProgress extends RogoStepView.StepViewHolder {
    LottieAnimationView lottieAnimationWaitng;
    LottieAnimationView lottieAnimationViewTempDown;
    LottieAnimationView lottieAnimationViewPower;
    TextView textViewTitle;
    TextView textViewTemp;
    View viewConfirm;

    DialogConfirmIrLearned dialogConfirmIrLearned;

    public StepAddIrAcLearningProgress(View viewStep) {
        super(viewStep);
        viewConfirm = viewStep.findViewById(R.id.view_confirm);
        // The layout's cancel and ok buttons are relabelled as relearn and continue here. Their
        // click handlers are attached only later, in showConfirmCompleting.
        Button btnCancel = viewStep.findViewById(R.id.btn_cancel);
        btnCancel.setAllCaps(false);
        btnCancel.setText(R.string.relearn);
        Button btnConfirm = viewStep.findViewById(R.id.btn_ok);
        btnConfirm.setText(R.string.continous);
        btnConfirm.setAllCaps(false);

        dialogConfirmIrLearned = new DialogConfirmIrLearned(viewStep.getContext());
        textViewTemp = viewStep.findViewById(R.id.textview_temp);
        textViewTitle = viewStep.findViewById(R.id.textview_title);
        lottieAnimationWaitng = viewStep.findViewById(R.id.animationview_waiting);
        lottieAnimationViewPower = viewStep.findViewById(R.id.animationview_notify_btn_power);
        lottieAnimationViewTempDown = viewStep.findViewById(R.id.animationview_notify_btn_temp_down);
    }


    public void setCurrentTemp(int temp) {
        // A value of 12 shows the placeholder "--°" instead of a number. Any other value is shown
        // as is; for example, 25 gives "25°".
        if (temp == 12) {
            textViewTemp.setText("--\u00b0");
        } else {
            textViewTemp.setText(temp + "\u00b0");
        }

    }

    public void setNextTempToLearn(int nextTemp) {
        // There are three cases. -1 asks the user to confirm that all codes are learned, 30 shows
        // the power hint, and any other value shows the temp-down hint with the target
        // temperature. 29 gets the single-press wording and every other value gets the
        // continuous-press wording, so 24 reads as the continuous prompt followed by " 24°". The
        // -1 case leaves both hint animations as they were.
        if (nextTemp == -1) {
            textViewTitle.setText(R.string.confirm_all_ir_code_learned);
        } else if (nextTemp == 30) {
            lottieAnimationViewPower.setVisibility(View.VISIBLE);
            textViewTitle.setText(R.string.please_continuous_press_btn_power);
        } else {
            if (nextTemp == 29)
                textViewTitle.setText(getString(R.string.please_press_btn_temp_down_to) + " " + nextTemp + "\u00b0");
            else
                textViewTitle.setText(getString(R.string.please_continuours_press_btn_temp_down_to) + " " + nextTemp + "\u00b0");
            lottieAnimationViewPower.setVisibility(View.GONE);
            lottieAnimationViewTempDown.setVisibility(View.VISIBLE);
        }
    }

    private String getString(int stringID) {
        return rootView.getContext().getString(stringID);
    }

    public void showConfirmIrLearned(int ircode, DialogConfirmIrLearned.ConfirmIrLearnedListener confirmIrLearnedListener) {
        dialogConfirmIrLearned.showConfirm(ircode, confirmIrLearnedListener);
    }

    public void showConfirmCompleting(DialogConfirmIrLearned.ConfirmIrLearnedListener confirmIrLearnedListener) {
        lottieAnimationWaitng.setAnimation(R.raw.animation_success);
        // A repeat count of 1 plays the success animation twice and then stops, replacing the
        // infinite loop that init set up.
        lottieAnimationWaitng.setRepeatCount(1);
        lottieAnimationWaitng.playAnimation();
        viewConfirm.setVisibility(View.VISIBLE);
        // Handlers are reassigned on every call, so the latest listener wins. Relearn reports
        // false and continue reports true.
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(view -> confirmIrLearnedListener.onConfirm(false));
        rootView.findViewById(R.id.btn_ok).setOnClickListener(view -> confirmIrLearnedListener.onConfirm(true));
    }

    /**
     * Reflects only the per-code dialog, not the completion buttons that showConfirmCompleting
     * reveals.
     */
    public boolean isWaitingConfirm() {
        return this.dialogConfirmIrLearned.isShowing();
    }

    public void init() {
        lottieAnimationWaitng.setAnimation(R.raw.remove_animation_waiting);
        lottieAnimationWaitng.setRepeatMode(LottieDrawable.RESTART);
        lottieAnimationWaitng.setRepeatCount(LottieDrawable.INFINITE);
        lottieAnimationWaitng.playAnimation();
        viewConfirm.setVisibility(View.GONE);

        lottieAnimationViewPower.setVisibility(View.VISIBLE);
        lottieAnimationViewTempDown.setVisibility(View.GONE);
        textViewTemp.setText("30" + "\u00b0");

        textViewTitle.setText(R.string.state_remote_require_to_learn);
        textViewTitle.setText(R.string.please_press_btn_power);
    }
}
