/*
 * Drives a step-by-step flow for adding an infrared-controlled device through a gateway. The user
 * picks a device type and manufacturer, follows a guide, confirms each IR code the SDK reports
 * while learning, then enters a label and group so the device is registered. Each step screen is
 * keyed by an integer code: getStepViewLayout and getStepViewHolder map a code to its layout and
 * holder, and the holders' callbacks move between steps with rogoStepView.switchingToStepView.
 * Learning starts from the air-conditioner guide's button and is stopped with stopLearnIr when the
 * back key leaves the learning, error, naming or first step. Learning progress, completion and
 * registration are handled for the air-conditioner type.
 */
package rogo.iot.module.rogoapp.activityadd;

import android.os.Bundle;
import android.view.View;

import java.util.Collection;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.activityadd.stepadddevices.irdevice.StepAddDevInputDeviceInfo;
import rogo.iot.module.rogoapp.activityadd.stepadddevices.irdevice.StepAddIrAcGuide;
import rogo.iot.module.rogoapp.activityadd.stepadddevices.irdevice.StepAddIrAcLearningProgress;
import rogo.iot.module.rogoapp.activityadd.stepadddevices.irdevice.StepAddIrError;
import rogo.iot.module.rogoapp.activityadd.stepadddevices.irdevice.StepAddIrGenericConfirmBtn;
import rogo.iot.module.rogoapp.activityadd.stepadddevices.irdevice.StepAddIrGenericGuide;
import rogo.iot.module.rogoapp.activityadd.stepadddevices.irdevice.StepAddIrGenericInitPressPowerBtn;
import rogo.iot.module.rogoapp.activityadd.stepadddevices.irdevice.StepAddIrSelectTypeDevice;
import rogo.iot.module.rogoapp.activityadd.stepadddevices.irdevice.StepAddIrSuggessCompleted;
import rogo.iot.module.rogoapp.dialog.DialogShowWaiting;
import rogo.iot.module.rogocore.cloud.api.callback.SuccessStatusCallback;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.callback.LearnIrCallback;
import rogo.iot.module.rogocore.sdk.define.IoTDeviceType;
import rogo.iot.module.rogocore.sdk.define.SuggessBtnPress;
import rogo.iot.module.rogocore.sdk.entity.IoTGroup;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogoui.customview.RogoStepView;

public class  ActivityAddIrDevice  extends rogo.iot.module.rogoapp.app.baseactivity.IActivityAddDevice2{
    private final String TAG = "ActivityAddIrDevice";

    // Step view types
    private static final int CODE_INPUT_DEVICE_INFO = 9;
    /**
     * Codes are grouped by purpose: 20s for the air-conditioner path, 30s for the generic path and
     * 40s for the outcome steps. None of them is 0, which onServiceConnected reads as no step
     * shown yet.
     */
    private static final int CODE_SELECT_TYPE_DEVICE = 10;
    private static final int CODE_AIR_CONDITIONAL_GUIDE = 20;
    private static final int CODE_AIR_CONDITIONAL_LEANING_PROGRESS = 21;
    private static final int CODE_GENERIC_GUIDE = 30;
    private static final int CODE_GENERIC_INIT_BTN_POWER = 31;
    private static final int CODE_GENERIC_CONFIRM_BTN = 32;
    private static final int CODE_SUGGESS_COMPLETED = 40;
    private static final int CODE_SHOW_ERROR = 41;

    // Device type of an air conditioner
    private static final int DEVICE_AIR_CONDITIONAL = IoTDeviceType.AC;

    // Values reported while learning an air conditioner
    private static final int SA_DELAY_LEARN_TEMP = 12;
    /**
     * Learned temperatures are offered for confirmation only inside this inclusive range. For
     * example, a reported 25 is shown to the user, while 17 or 31 is ignored.
     */
    private static final int SA_AIR_TEMP_LOW = 18;
    private static final int SA_AIR_TEMP_HIGH = 30;
    /**
     * After the delay code 12 is confirmed, this is set as the next temperature to learn. It
     * equals the top of the accepted range.
     */
    private static final int SA_PRE_LEARN_TEMP = 30;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        dialogShowWaiting = new DialogShowWaiting(this);

    }



    /**
     * Lists the select and input-info steps. The other codes also have layouts and holders in
     * getStepViewLayout and getStepViewHolder.
     */
    @Override
    protected int[] getStepViewTypes(){
        return new int[]{
                CODE_SELECT_TYPE_DEVICE,
                CODE_INPUT_DEVICE_INFO};
    }

    /**
     * Builds the holder for one step code and wires its buttons to the next transition. An unknown
     * code yields null.
     */
    @Override
    public RogoStepView.StepViewHolder getStepViewHolder(View convertView0, int stepviewType) {
        RogoStepView.StepViewHolder stepViewHolder = null;
        switch (stepviewType){
            case CODE_INPUT_DEVICE_INFO:
                StepAddDevInputDeviceInfo stepAddDevInputDeviceInfo = new StepAddDevInputDeviceInfo(convertView0);
                stepAddDevInputDeviceInfo.setOnNextBtn(v -> completeAddIrDevice());
                stepViewHolder = stepAddDevInputDeviceInfo;
                break;

            case CODE_SELECT_TYPE_DEVICE:
                // The flow advances only once a manufacturer is chosen: an air conditioner goes to
                // its guide and any other type goes to the generic confirm step. A null
                // manufacturer leaves the current step on screen.
                StepAddIrSelectTypeDevice stepAddIrSelectTypeDevice = new StepAddIrSelectTypeDevice(convertView0, (deviceType, manufacture) -> {
                    if(manufacture != null){
                        if(deviceType == DEVICE_AIR_CONDITIONAL)
                            rogoStepView.switchingToStepView(CODE_AIR_CONDITIONAL_GUIDE);
                        else
                            rogoStepView.switchingToStepView(CODE_GENERIC_CONFIRM_BTN);
                    }
                });
                stepViewHolder = stepAddIrSelectTypeDevice;

                break;

            case CODE_AIR_CONDITIONAL_GUIDE:
                // The progress step is shown first and learning starts after it. For the
                // air-conditioner type, startLearnIrDevice then resets that step's holder with
                // init.
                StepAddIrAcGuide stepAddIrAcGuide = new StepAddIrAcGuide(convertView0, v -> {
                    rogoStepView.switchingToStepView(CODE_AIR_CONDITIONAL_LEANING_PROGRESS);
                    startLearnIrDevice(DEVICE_AIR_CONDITIONAL);
                });
                stepViewHolder = stepAddIrAcGuide;
                break;

            case CODE_AIR_CONDITIONAL_LEANING_PROGRESS:
                stepViewHolder = new StepAddIrAcLearningProgress(convertView0);
                break;
            case CODE_GENERIC_GUIDE:
                stepViewHolder = new StepAddIrGenericGuide(convertView0);
                break;

            case CODE_GENERIC_CONFIRM_BTN:{
                stepViewHolder = new StepAddIrGenericConfirmBtn(convertView0);
                break;
            }
            case CODE_GENERIC_INIT_BTN_POWER:{
                stepViewHolder = new StepAddIrGenericInitPressPowerBtn(convertView0);
                break;
            }

            case CODE_SUGGESS_COMPLETED:{
                stepViewHolder = new StepAddIrSuggessCompleted(convertView0);
                break;
            }
            case CODE_SHOW_ERROR:{
                stepViewHolder = new StepAddIrError(convertView0);
                break;
            }
        }
        return stepViewHolder;
    }

    @Override
    public int getStepViewLayout(int stepviewType) {
        // -1 marks a code that has no layout.
        int layout =  -1;
        switch (stepviewType){
            case CODE_INPUT_DEVICE_INFO:
                layout = R.layout.step_add_device_input_device_info;
                break;
            case CODE_SELECT_TYPE_DEVICE:
                layout =  R.layout.step_add_ir_select_type_device;
                break;
            case CODE_AIR_CONDITIONAL_GUIDE:
                layout =  R.layout.step_add_ir_ac_guide;
                break;
            case CODE_AIR_CONDITIONAL_LEANING_PROGRESS:
                layout =  R.layout.step_add_ir_ac_learning_progress;
                break;
            case CODE_GENERIC_GUIDE:
                layout =  R.layout.step_add_ir_generic_guide;
                break;
            case CODE_GENERIC_INIT_BTN_POWER:
                layout =  R.layout.step_add_ir_generic_init_press_power_btn;
                break;
            case CODE_GENERIC_CONFIRM_BTN:
                layout =  R.layout.step_add_ir_generic_confirm_btn;
                break;
            case CODE_SHOW_ERROR:
                layout = R.layout.step_add_ir_error;
                break;
            case CODE_SUGGESS_COMPLETED:
                layout = R.layout.step_add_ir_suggess_completed;
                break;
        }
        return layout;
    }

    @Override
    public void onBindStepViewHolder(int stepviewType) {
        switch (stepviewType){
            case CODE_INPUT_DEVICE_INFO:
                StepAddDevInputDeviceInfo stepAddDevInputDeviceInfo = (StepAddDevInputDeviceInfo) rogoStepView.getStepViewHolder(CODE_INPUT_DEVICE_INFO);
                // Only the input-info step is prepared on bind. It gets a null first argument and
                // the general air-conditioner picture.
                stepAddDevInputDeviceInfo.init(null, R.drawable.model_ac_general);
                break;

        }
    }


    /**
     * Starts IR learning on the current gateway and handles the SDK callbacks for the given device
     * type. For an air conditioner the progress step is reset before the request is sent. Each
     * callback acts on the steps only when the type is air conditioner, and onFailure also logs in
     * every case.
     */
    private void startLearnIrDevice(int device){
        LogR.E("startLearnIrDevice", "deviceType", device);
        if(device == DEVICE_AIR_CONDITIONAL){
            StepAddIrAcLearningProgress stepAddIrAcLearningProgress = (StepAddIrAcLearningProgress)rogoStepView.getStepViewHolder(CODE_AIR_CONDITIONAL_LEANING_PROGRESS);
            stepAddIrAcLearningProgress.init();;
        }


        // The callback captures device, so each handler can check the type without any other
        // state.
        SmartSdk.configIrDeviceHandler().startToLearnIrDevice(getGatewayId(), device,  new LearnIrCallback() {
            // Called for each code the gateway captures, with confirmTemp telling which setting it
            // belongs to. The user is asked to confirm only when no confirmation is already
            // pending, so a repeat report that arrives while one is open is logged and dropped.
            @Override
            public void onConfirmIrDataReceived(Collection<Integer> learnedCodes, int confirmTemp, String  irData, SuggessBtnPress suggestedButton, int nextTemper) {
                if(device == DEVICE_AIR_CONDITIONAL){
                    StepAddIrAcLearningProgress stepAddIrAcLearningProgress = (StepAddIrAcLearningProgress)rogoStepView.getStepViewHolder(CODE_AIR_CONDITIONAL_LEANING_PROGRESS);

                    // A value of -1 is only logged, and 12 is the delay code. Any other value must
                    // lie in 18–30: for example, 25 is shown for confirmation with nextTemper as
                    // the follow-up, while 35 falls through with no action.
                    switch(confirmTemp){
                        case -1:
                            LogR.D(TAG,"undefine");;
                            break;
                        case SA_DELAY_LEARN_TEMP:
                            if(stepAddIrAcLearningProgress.isWaitingConfirm() == false){
                                stepAddIrAcLearningProgress.showConfirmIrLearned(confirmTemp, (isConfirm)-> confirmLearnedIrCode(confirmTemp, irData, stepAddIrAcLearningProgress, isConfirm));

                            }else
                                LogR.D(TAG,"stepAddIrAcLearningProgress:isWaitingConfirm:1:false");

                            break;


                        default:
                            if(confirmTemp >= SA_AIR_TEMP_LOW && confirmTemp  <= SA_AIR_TEMP_HIGH){
                                if(stepAddIrAcLearningProgress.isWaitingConfirm() == false){
                                    stepAddIrAcLearningProgress.showConfirmIrLearned(confirmTemp, (isConfirm)-> confirmLearnedIrCodeAndTemp(confirmTemp, irData, stepAddIrAcLearningProgress, nextTemper, isConfirm));

                                }else
                                    LogR.D(TAG,"stepAddIrAcLearningProgress:isWaitingConfirm:2:false");

                            }
                            break;
                    }

                }
            }
            // When the user accepts, the delay code is sent back to the SDK and the progress step
            // is pointed at SA_PRE_LEARN_TEMP (30) as the next temperature. A rejection only logs
            // and sends nothing to the SDK.
            private void confirmLearnedIrCode(int confirmTemp, String irData, StepAddIrAcLearningProgress stepAddIrAcLearningProgress, boolean isConfirm){
                if(isConfirm) {
                    SmartSdk.configIrDeviceHandler().confirmIrCodeReceived(confirmTemp, irData);
                    stepAddIrAcLearningProgress.setNextTempToLearn(SA_PRE_LEARN_TEMP);
                    stepAddIrAcLearningProgress.setCurrentTemp(confirmTemp);
                }else{
                    LogR.D(TAG,"isConfirm false");

                }
            }
            // Works like confirmLearnedIrCode, but for a temperature code: the next temperature
            // comes from the SDK's nextTemper rather than a fixed value.
            private void confirmLearnedIrCodeAndTemp(int confirmTemp,String irData, StepAddIrAcLearningProgress stepAddIrAcLearningProgress, int nextTemper, boolean isConfirm){
                if(isConfirm) {

                    SmartSdk.configIrDeviceHandler().confirmIrCodeReceived(confirmTemp, irData);
                    stepAddIrAcLearningProgress.setCurrentTemp(confirmTemp);

                    stepAddIrAcLearningProgress.setNextTempToLearn(nextTemper);
                }else{
                    LogR.D(TAG,"isConfirm temperature false");

                }
            }

            // For an air conditioner, the progress step is shown whenever the SDK starts learning
            // a code. The temperature and button hint passed in are not used here.
            @Override
            public void onStartLearnIrWithIrCode(int temperature, SuggessBtnPress suggessPressBtn) {
                if(device == DEVICE_AIR_CONDITIONAL) {

                    rogoStepView.switchingToStepView(CODE_AIR_CONDITIONAL_LEANING_PROGRESS);
                }
            }
            // When the SDK reports that learning may be complete, the user decides. Accepting
            // moves on to naming the device, and rejecting goes back to the air-conditioner guide.
            @Override
            public void onPossibleCompletedLearnIrDevice(){
                if(device == DEVICE_AIR_CONDITIONAL){

                    StepAddIrAcLearningProgress stepAddIrAcLearningProgress = (StepAddIrAcLearningProgress) rogoStepView.getStepViewHolder(CODE_AIR_CONDITIONAL_LEANING_PROGRESS);
                    stepAddIrAcLearningProgress.showConfirmCompleting((isConfirm)->{
                        if(isConfirm){
                            rogoStepView.switchingToStepView(CODE_INPUT_DEVICE_INFO);

                        }else{
                            rogoStepView.switchingToStepView(CODE_AIR_CONDITIONAL_GUIDE);
                        }
                    });
                }
            }

            // The failure is always logged, and only the air-conditioner path switches to the
            // error step.
            @Override
            public void onFailure(int code, String msg) {
                LogR.E(TAG, "startLearnIrDevice:onFailure", code, msg);
                if(device == DEVICE_AIR_CONDITIONAL)
                    rogoStepView.switchingToStepView(CODE_SHOW_ERROR);
            }
        });
    }

    /**
     * Registers the device from the choices kept in the select and input-info holders. Type and
     * manufacturer are read back from the select step, so that holder must still hold the user's
     * choice. Only an air-conditioner type is sent to addIrDevice.
     */
    private void completeAddIrDevice(){
        StepAddIrSelectTypeDevice stepAddIrSelectTypeDevice = (StepAddIrSelectTypeDevice)rogoStepView.getStepViewHolder(CODE_SELECT_TYPE_DEVICE);
        StepAddDevInputDeviceInfo stepAddDevInputDeviceInfo = (StepAddDevInputDeviceInfo)rogoStepView.getStepViewHolder(CODE_INPUT_DEVICE_INFO);
        String label = stepAddDevInputDeviceInfo.getLabel();
        IoTGroup group = stepAddDevInputDeviceInfo.getGroup();
        if(stepAddIrSelectTypeDevice.getDeviceType() == DEVICE_AIR_CONDITIONAL){
            // getManufacturer().getId() relies on the select step, which advances only when a
            // manufacturer is set.
            SmartSdk.configIrDeviceHandler().addIrDevice(getGatewayId(), label, stepAddIrSelectTypeDevice.getDeviceType(), stepAddIrSelectTypeDevice.getManufacturer().getId(), group, new SuccessStatusCallback() {
                @Override
                public void onSuccess() {
                    // finishSuccess is passed as the follow-up action of the success message.
                    stepAddDevInputDeviceInfo.showAddDeviceSuccess(()->{
                        finishSuccess();;
                    });

                }

                @Override
                public void onFailure(int code, String msg) {
                    // After a failure message the flow returns to type selection, where the user
                    // can choose again.
                    stepAddDevInputDeviceInfo.showAddDeviceFailure(()->{
                        rogoStepView.switchingToStepView(CODE_SELECT_TYPE_DEVICE);
                    });
                }
            });
        }
    }
    @Override
    public void onServiceConnected(boolean connected) {
        super.onServiceConnected(connected);
        // A current type of 0 means no step is on screen yet, so the first step opens only once. A
        // later reconnect leaves the user on the step they were on.
        if(rogoStepView.getCurrentViewType() ==  0)
            rogoStepView.switchingToStepView(CODE_SELECT_TYPE_DEVICE);
    }
    DialogShowWaiting dialogShowWaiting;
    /**
     * Back moves one step backward through the flow instead of closing it. Leaving the naming,
     * learning or error step also stops IR learning on the gateway. Steps without a case here
     * (generic guide aside, the generic confirm, power button and completed steps) ignore the back
     * key.
     */
    @Override
    public void onBackPressed() {
        int stepViewType = rogoStepView.getCurrentViewType();
        switch (stepViewType){
            case CODE_INPUT_DEVICE_INFO:
                rogoStepView.switchingToStepView(CODE_AIR_CONDITIONAL_GUIDE);
                SmartSdk.configIrDeviceHandler().stopLearnIr();

                break;
            case CODE_GENERIC_GUIDE:
            case CODE_AIR_CONDITIONAL_GUIDE:
                rogoStepView.switchingToStepView(CODE_SELECT_TYPE_DEVICE);
                break;
            case CODE_AIR_CONDITIONAL_LEANING_PROGRESS:
            case CODE_SHOW_ERROR:
                rogoStepView.switchingToStepView(CODE_AIR_CONDITIONAL_GUIDE);
                SmartSdk.configIrDeviceHandler().stopLearnIr();

                break;
            // Only from the first step is back passed to the base class, and learning is stopped
            // before that.
            case CODE_SELECT_TYPE_DEVICE:
                SmartSdk.configIrDeviceHandler().stopLearnIr();
                super.onBackPressed();
                break;
        }
    }
}
