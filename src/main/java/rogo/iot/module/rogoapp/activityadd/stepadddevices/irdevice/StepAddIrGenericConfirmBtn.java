/*
 * Holder for the generic IR confirm-button step; it only passes its view to the base holder.
 */
package rogo.iot.module.rogoapp.activityadd.stepadddevices.irdevice;

import android.view.View;

import rogo.iot.module.rogoui.customview.RogoStepView;

public class StepAddIrGenericConfirmBtn extends RogoStepView.StepViewHolder {
    public StepAddIrGenericConfirmBtn(View viewStep) {
        super(viewStep);
    }
}
