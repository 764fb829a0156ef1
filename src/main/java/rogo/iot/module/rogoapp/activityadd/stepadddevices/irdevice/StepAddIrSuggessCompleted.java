/*
 * Wraps its view as a stepper step and adds no bindings or behaviour of its own.
 */
package rogo.iot.module.rogoapp.activityadd.stepadddevices.irdevice;

import android.view.View;

import rogo.iot.module.rogoui.customview.RogoStepView;

public class StepAddIrSuggessCompleted extends RogoStepView.StepViewHolder {
    public StepAddIrSuggessCompleted(View itemView) {
        super(itemView);
    }
}
