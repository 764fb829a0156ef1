/*
 * Step holder for the mesh guide page; its only behaviour is forwarding clicks on the start button
 * to a listener given by the caller.
 */
package rogo.iot.module.rogoapp.activityadd.stepadddevices;

import android.view.View;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoui.customview.RogoStepView;

public class StepAddDeviceGuideMesh extends RogoStepView.StepViewHolder {
    public StepAddDeviceGuideMesh(View itemView) {
        super(itemView);
    }

    public void setOnStartListener(View.OnClickListener onClickStartListener){
        rootView.findViewById(R.id.btn_start).setOnClickListener(onClickStartListener);
    }
}
