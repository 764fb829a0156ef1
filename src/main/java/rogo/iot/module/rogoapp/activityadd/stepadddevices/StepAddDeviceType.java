/*
 * Maps the numeric step IDs of the add-device flow to a layout resource and to the view holder
 * that binds that layout. A step host would pass an ID to getStepLayout to inflate a view, then
 * pass the same ID and the inflated view to getStepViewHolder. Only six IDs have an entry in both
 * switches: discovering, mesh guide, config progress, success status, device-info input and Zigbee
 * type selection. Every other constant yields -1 and null.
 */
package rogo.iot.module.rogoapp.activityadd.stepadddevices;

import android.view.View;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.activityadd.stepadddevices.irdevice.StepAddDevInputDeviceInfo;
import rogo.iot.module.rogoui.customview.RogoStepView;

public class StepAddDeviceType {
    /**
     * The IDs are sparse rather than contiguous. 3 is skipped and the general steps jump from 9 to
     * 22–24, so they work as keys, not as array indices.
     */
    public static final int STEP_NONE = 0;
    public static final int STEP_ADD_DEV_SELECT_GATEWAY = 1;
    public static final int STEP_ADD_DEV_DISCOVERING = 2;
    public static final int STEP_ADD_DEV_DISCOVERY_RESULT = 4;
    public static final int STEP_ADD_DEV_IDENTIFYING_DEVICE = 5;
    public static final int STEP_ADD_DEV_CONFIG_WIFI = 6;
    public static final int STEP_ADD_DEV_CONFIG_PROGRESS = 7;
    public static final int STEP_ADD_DEV_CONFIG_PLAYBOX = 8;
    public static final int STEP_ADD_DEV_INPUT_DEVICE_INFORMATION = 9;
    public static final int STEP_ADD_DEV_SUCCESS_STATUS = 22;
    public static final int STEP_ADD_DEV_GUIDE_MESH = 23;
    public static final int STEP_ADD_DEV_ZIGBEE_SELECT_TYPE = 24;

    /**
     * The IR steps use 10–11 and the 20s, 30s and 40s bands. None of them appears in either switch
     * below, so this class produces no layout or holder for them.
     */
    public static final int STEP_ADD_IR_SELECT_TYPE_DEVICE = 10;
    public static final int STEP_ADD_IR_SET_DEVICE_INFO = 11;

    // STEP ADD IR DEVICE
    public static final int STEP_ADD_IR_AC_GUIDE = 20;
    public static final int STEP_ADD_IR_AC_LEARNING_PROGRESS = 21;

    public static final int STEP_ADD_IR_GENERIC_GUIDE = 30;
    public static final int STEP_ADD_IR_GENERIC_INIT_PRESS_POWER_BTN = 31;
    public static final int STEP_ADD_IR_GENERIC_CONFIRM_BTN = 32;

    public static final int STEP_ADD_IR_SUGGESS_COMPLETED = 40;
    public static final int STEP_ADD_IR_ERROR = 41;

    /**
     * Builds a new holder on every call, and each holder attaches its own listeners to the given
     * view. An unmapped ID, including any IR step, returns null, which the caller has to handle.
     */
    public static RogoStepView.StepViewHolder getStepViewHolder(int stepID, View viewStep) {
        RogoStepView.StepViewHolder stepViewHolder = null;

        switch (stepID) {
            case STEP_ADD_DEV_DISCOVERING:
                stepViewHolder = new StepAddDeviceDiscovering(viewStep);
                break;
            case STEP_ADD_DEV_GUIDE_MESH:
                stepViewHolder = new StepAddDeviceGuideMesh(viewStep);
                break;
            case STEP_ADD_DEV_CONFIG_PROGRESS:
                stepViewHolder = new StepAddDeviceConfigProgress(viewStep);
                break;
            case STEP_ADD_DEV_SUCCESS_STATUS:
                stepViewHolder = new StepAddDeviceSuccessStatus(viewStep);
                break;
            case STEP_ADD_DEV_INPUT_DEVICE_INFORMATION:
                stepViewHolder = new StepAddDevInputDeviceInfo(viewStep);
                break;
            case STEP_ADD_DEV_ZIGBEE_SELECT_TYPE:
                stepViewHolder = new StepAddDeviceSelectZigbeeType(viewStep);
                break;
        }
        return stepViewHolder;
    }

    /**
     * Returns -1 instead of a resource ID for an unmapped ID, so callers need to check before
     * inflating. For example, STEP_ADD_IR_ERROR (41) falls to default and gives -1.
     */
    public static int getStepLayout(int stepID) {
        switch (stepID) {
            case STEP_ADD_DEV_DISCOVERING:
                return R.layout.step_add_device_discovery;
            case STEP_ADD_DEV_INPUT_DEVICE_INFORMATION:
                return R.layout.step_add_device_input_device_info;
            case STEP_ADD_DEV_CONFIG_PROGRESS:
                return R.layout.step_add_device_config_progress;
            case STEP_ADD_DEV_SUCCESS_STATUS:
                return R.layout.step_add_device_success_status;
            case STEP_ADD_DEV_GUIDE_MESH:
                return R.layout.step_add_device_guide_mesh;
            case STEP_ADD_DEV_ZIGBEE_SELECT_TYPE:
                return R.layout.step_add_device_zigbee_select_type;
            default:
                return -1;
        }
    }
}
