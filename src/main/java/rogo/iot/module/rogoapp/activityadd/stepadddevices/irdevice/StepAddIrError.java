/*
 * Holder for the IR error step; it passes the view to the base holder and adds nothing else.
 */
package rogo.iot.module.rogoapp.activityadd.stepadddevices.irdevice;

import android.view.View;

import rogo.iot.module.rogoui.customview.RogoStepView;

public class StepAddIrError extends RogoStepView.StepViewHolder {
    public StepAddIrError(View viewStep) {
        super(viewStep);
    }
}
