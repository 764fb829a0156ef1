/*
 * Guide step with a single next button whose handler is fixed at construction; the holder keeps no
 * other state.
 */
package rogo.iot.module.rogoapp.activityadd.stepadddevices.irdevice;

import android.view.View;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoui.customview.RogoStepView;

public class StepAddIrAcGuide extends RogoStepView.StepViewHolder {

    public StepAddIrAcGuide(View viewStep, View.OnClickListener nextClick) {
        super(viewStep);
        viewStep.findViewById(R.id.btn_next).setOnClickListener(nextClick);
    }
}
