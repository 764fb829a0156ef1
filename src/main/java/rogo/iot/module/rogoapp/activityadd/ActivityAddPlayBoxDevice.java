/*
 * Shows a single step that configures a play box device and ends the activity through
 * finishSuccess when that step calls back. The step is shown once, on the first service
 * connection.
 */
package rogo.iot.module.rogoapp.activityadd;

import android.os.Bundle;
import android.view.View;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.activityadd.stepadddevices.StepAddDeviceConfigPlayBox;
import rogo.iot.module.rogoapp.activityadd.stepadddevices.StepAddDeviceType;
import rogo.iot.module.rogoapp.app.baseactivity.IActivityAddDevice2;
import rogo.iot.module.rogoui.customview.RogoStepView;

public class ActivityAddPlayBoxDevice extends IActivityAddDevice2 {

    private final String TAG = "ActivityAddPlayBoxDevice";
    private StepAddDeviceConfigPlayBox stepAddDeviceConfigPlayBox;
    /**
     * Keeps the step switch in onServiceConnected to the first call, whatever status it reports.
     */
    boolean isFirstTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int[] getStepViewTypes() {
        return new int[]{StepAddDeviceType.STEP_ADD_DEV_CONFIG_PLAYBOX};
    }

    @Override
    public RogoStepView.StepViewHolder getStepViewHolder(View view, int viewType) {
        // The same holder type is returned for any view type, since only one step exists.
        stepAddDeviceConfigPlayBox = new StepAddDeviceConfigPlayBox(view, this::finishSuccess);
        return stepAddDeviceConfigPlayBox;
    }

    @Override
    public int getStepViewLayout(int viewType) {
        return R.layout.step_add_device_config_playbox;
    }

    @Override
    public void onBindStepViewHolder(int viewType) {

    }

    @Override
    public void onBackPressed() {
        // A running countdown is cancelled before the activity is left through the default back
        // handling.
        if (stepAddDeviceConfigPlayBox.isCounting()) {
            stepAddDeviceConfigPlayBox.cancel();
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onServiceConnected(boolean status) {
        if (isFirstTime) {
            isFirstTime = false;
            rogoStepView.switchingToStepView(StepAddDeviceType.STEP_ADD_DEV_CONFIG_PLAYBOX);
        }
    }
}
