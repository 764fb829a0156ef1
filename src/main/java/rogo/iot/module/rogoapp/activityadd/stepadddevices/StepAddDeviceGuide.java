/*
 * Step holder for the guide page, with no behaviour beyond binding its root view.
 */
package rogo.iot.module.rogoapp.activityadd.stepadddevices;

import android.view.View;

import rogo.iot.module.rogoui.customview.RogoStepView;

public class StepAddDeviceGuide extends RogoStepView.StepViewHolder {
    public StepAddDeviceGuide(View itemView) {
        super(itemView);
    }
}
