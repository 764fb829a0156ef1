/*
 * Step holder for the Wi-Fi configuration page that only binds its root view and adds no
 * behaviour.
 */
package rogo.iot.module.rogoapp.activityadd.stepadddevices;

import android.view.View;

import rogo.iot.module.rogoui.customview.RogoStepView;

public class StepAddDeviceConfigWifi extends RogoStepView.StepViewHolder {
    public StepAddDeviceConfigWifi(View itemView) {
        super(itemView);
    }
}
