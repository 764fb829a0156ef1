/*
 * Walks the user through pairing one Zigbee device with the gateway from getGatewayId, as a
 * sequence of step views hosted in rogoStepView. Once the service connects, the bridge's product
 * code decides whether the flow starts at a device-type list or goes straight to discovery with
 * type 0. discoveryDevice opens a 60 second pairing window with the SDK and a matching on-screen
 * countdown driven by onFinishTimeDelay. A matching device stops the countdown and is offered in
 * dialogSmartConfigDevice, which then holds the mac, product id and network address that the
 * information step sends when it asks the SDK to add the device; the outcome is shown on the
 * success-status step.
 */
package rogo.iot.module.rogoapp.activityadd;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collection;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.activityadd.stepadddevices.StepAddDeviceDiscovering;
import rogo.iot.module.rogoapp.activityadd.stepadddevices.StepAddDeviceSelectZigbeeType;
import rogo.iot.module.rogoapp.activityadd.stepadddevices.StepAddDeviceSuccessStatus;
import rogo.iot.module.rogoapp.activityadd.stepadddevices.StepAddDeviceType;
import rogo.iot.module.rogoapp.activityadd.stepadddevices.irdevice.StepAddDevInputDeviceInfo;
import rogo.iot.module.rogoapp.app.baseactivity.IActivityAddDevice2;
import rogo.iot.module.rogoapp.define.ItemScanned;
import rogo.iot.module.rogoapp.dialog.DialogPickItemCustomWithSingleBtn;
import rogo.iot.module.rogoapp.dialog.DialogSmartConfigDevice;
import rogo.iot.module.rogoapp.recycleview.RecycleQuickCustomView;
import rogo.iot.module.rogocore.cloud.api.callback.SuccessStatusCallback;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.callback.DiscoveryIoTZigbeeCallback;
import rogo.iot.module.rogocore.sdk.define.IoTProductId;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.sdk.entity.IoTZigbeePaired;
import rogo.iot.module.rogocore.sdk.entity.SetupDeviceInfo;
import rogo.iot.module.rogoui.customview.RogoStepView;
import rogo.iot.module.rogoui.movetoui.ProductResource;

public class ActivityAddZigbeeDevice extends IActivityAddDevice2 {
    private final String TAG = "ActivityAddZigbeeDevice";
    /**
     * Sub type sent with the new device: 0 by default, or 30 or 31 once a curtain controller's
     * controlled type is picked. It is reset to 0 on each confirmed setup, so a pick made for an
     * earlier device is not reused.
     */
    int deviceSubType=0;
    DialogSmartConfigDevice dialogSmartConfigDevice;
    DialogPickItemCustomWithSingleBtn dialogPickItemCustomWithSingleBtn;
    StepAddDevInputDeviceInfo stepAddDevInputDeviceInfo;
    StepAddDeviceDiscovering stepAddDeviceDiscovering;
    StepAddDeviceSelectZigbeeType stepAddDeviceSelectZigbeeType;
    StepAddDeviceSuccessStatus stepAddDeviceSuccessStatus;
    /**
     * Set from the bridge's product code in onServiceConnected; true makes type selection the
     * start of the flow and the target of both back and add-another.
     */
    private boolean needToShowTypeDeviceToAdd = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogSmartConfigDevice = new DialogSmartConfigDevice(this);
        // Picker for the controlled sub type of a curtain controller, configured once here and
        // reused for each such device found.
        dialogPickItemCustomWithSingleBtn = new DialogPickItemCustomWithSingleBtn(this);
        dialogPickItemCustomWithSingleBtn.setTitle(R.string.select_device_sub_type_control);
        dialogPickItemCustomWithSingleBtn.setBindViewListener(false,new RecycleQuickCustomView.RecycleQuickCustomViewListener() {
            @Override
            public RecyclerView.ViewHolder getViewHolder(View itemView, int viewType) {
                return new VhSelectDeviceTypeToControl(itemView);
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.vh_select_device_type_to_control;
            }

            @Override
            public void onBindView(RecyclerView.ViewHolder viewHolder, int position) {
                VhSelectDeviceTypeToControl vh = (VhSelectDeviceTypeToControl) viewHolder;
                // Row 0 is the curtain entry; any other row is bound as the gate entry, with the
                // same icon.
                if (position == 0) {
                    vh.imageView.setImageResource(R.drawable.ic_curtain_general);
                    vh.textView.setText(R.string.curtains_device);
                } else {
                    vh.imageView.setImageResource(R.drawable.ic_curtain_general);
                    vh.textView.setText(R.string.gate_device);
                }
            }

            @Override
            public void onItemClicked(RecyclerView.ViewHolder viewHolder, int position) {
                // The choice is applied only after the dismiss completes: the sub type is stored,
                // the information step is prefilled with the chosen row's label and the found
                // product's image, and that step becomes current.
                dialogPickItemCustomWithSingleBtn.dismiss(()->{
                    // sub type 30: curtain, 31: gate
                    deviceSubType = position==0? 30:31;
                    IoTProductId productId = IoTProductId.valueOf(dialogSmartConfigDevice.getProductId());
                    StepAddDevInputDeviceInfo stepAddDevInputDeviceInfo = (StepAddDevInputDeviceInfo) rogoStepView.getStepViewHolder(StepAddDeviceType.STEP_ADD_DEV_INPUT_DEVICE_INFORMATION);
                    stepAddDevInputDeviceInfo.init(getString(position==0?R.string.curtains_device:R.string.gate_device),ProductResource.getResImage(productId));
                    rogoStepView.switchingToStepView(StepAddDeviceType.STEP_ADD_DEV_INPUT_DEVICE_INFORMATION);
                });
            }
        });
    }

    // select zigbee type, discovering, input device info, device added
    @Override
    protected int[] getStepViewTypes() {
        return new int[]{StepAddDeviceType.STEP_ADD_DEV_ZIGBEE_SELECT_TYPE, StepAddDeviceType.STEP_ADD_DEV_DISCOVERING, StepAddDeviceType.STEP_ADD_DEV_INPUT_DEVICE_INFORMATION, StepAddDeviceType.STEP_ADD_DEV_SUCCESS_STATUS};
    }

    @Override
    public RogoStepView.StepViewHolder getStepViewHolder(View v, int stepViewType) {
        switch (stepViewType) {
            case StepAddDeviceType.STEP_ADD_DEV_ZIGBEE_SELECT_TYPE:
                // Step holders are created here and kept in fields that the other methods use; a
                // selection on the type step starts discovery filtered to that type.
                stepAddDeviceSelectZigbeeType = new StepAddDeviceSelectZigbeeType(v);
                stepAddDeviceSelectZigbeeType.setSelectProductTypeListener(deviceType->discoveryDevice(deviceType));
                return stepAddDeviceSelectZigbeeType;

            case StepAddDeviceType.STEP_ADD_DEV_DISCOVERING:
                stepAddDeviceDiscovering = new StepAddDeviceDiscovering(v);
                // Scan again reuses the type chosen on the type step, so the filter stays the same
                // as the previous scan.
                stepAddDeviceDiscovering.setBtnScanAgainListener(()->discoveryDevice(stepAddDeviceSelectZigbeeType.getDeviceType()));
                return stepAddDeviceDiscovering;

            case StepAddDeviceType.STEP_ADD_DEV_SUCCESS_STATUS:
                stepAddDeviceSuccessStatus = (StepAddDeviceSuccessStatus) StepAddDeviceType.getStepViewHolder(StepAddDeviceType.STEP_ADD_DEV_SUCCESS_STATUS, v);
                // The first listener adds another device the way the screen started: type
                // selection, or a new discovery. The second ends the activity as a success.
                stepAddDeviceSuccessStatus.setOnClickListener(view->{
                    if(needToShowTypeDeviceToAdd)
                        rogoStepView.switchingToStepView(StepAddDeviceType.STEP_ADD_DEV_ZIGBEE_SELECT_TYPE);
                    else
                        discoveryDevice(0);
                },view->{
                    finishSuccess();
                });
                return stepAddDeviceSuccessStatus;
            case StepAddDeviceType.STEP_ADD_DEV_INPUT_DEVICE_INFORMATION:
                stepAddDevInputDeviceInfo = new StepAddDevInputDeviceInfo(v);
                // Next sends the device found earlier: mac, product id and network address come
                // from dialogSmartConfigDevice, the label and an optional group uuid (null when no
                // group is chosen) come from this step, plus deviceSubType.
                stepAddDevInputDeviceInfo.setOnNextBtn(view->{
                    stepAddDevInputDeviceInfo.showWaiting(R.string.please_wait,R.string.adding_new_device);
                    SmartSdk.configZigbeeHandler().addZigbeeDevice(getGatewayId(), new SetupDeviceInfo(dialogSmartConfigDevice.getMac(),
                            stepAddDevInputDeviceInfo.getLabel(),stepAddDevInputDeviceInfo.getGroup()!=null?
                            stepAddDevInputDeviceInfo.getGroup().getUuid():null,dialogSmartConfigDevice.getProductId(),deviceSubType,dialogSmartConfigDevice.getNwkAddr()), new SuccessStatusCallback() {
                        @Override
                        public void onSuccess() {
                            // Both outcomes close the waiting dialog and move to the status step
                            // through runOnUiThread; a failure passes the SDK's message to the
                            // status view.
                            runOnUiThread(()->{
                                stepAddDevInputDeviceInfo.dimissWaitingDialog();
                                stepAddDeviceSuccessStatus.showSuccess();
                                rogoStepView.switchingToStepView(StepAddDeviceType.STEP_ADD_DEV_SUCCESS_STATUS);
                            });
                        }

                        @Override
                        public void onFailure(int errCode, String message) {
                            runOnUiThread(()->{
                                stepAddDevInputDeviceInfo.dimissWaitingDialog();
                                stepAddDeviceSuccessStatus.showFailure(message);
                                rogoStepView.switchingToStepView(StepAddDeviceType.STEP_ADD_DEV_SUCCESS_STATUS);
                            });
                        }
                    });

                });
                return stepAddDevInputDeviceInfo;
        }
        // Step types without a case here get no holder.
        return null;
    }

    @Override
    public int getStepViewLayout(int step) {
        return StepAddDeviceType.getStepLayout(step);
    }


    @Override
    public void onBindStepViewHolder(int stepViewType) {
        switch (stepViewType) {
            case StepAddDeviceType.STEP_ADD_DEV_ZIGBEE_SELECT_TYPE:
                break;
            case StepAddDeviceType.STEP_ADD_DEV_DISCOVERING:
                // The pairing text follows the type picked on the type step; any type without its
                // own case, including 0, gets the generic pairing text.
                switch (stepAddDeviceSelectZigbeeType.getDeviceType()) {
                    case 3:
                        stepAddDeviceDiscovering.showScanningView(R.string.pairing_switch,R.string.pairing_device_desc, rogo.iot.module.rogoapp.R.raw.animation_pairing);
                        break;
                    case 19:
                        stepAddDeviceDiscovering.showScanningView(R.string.pairing_motor_controller,R.string.pairing_device_desc, rogo.iot.module.rogoapp.R.raw.animation_pairing);
                        break;
                    case 31:
                        stepAddDeviceDiscovering.showScanningView(R.string.pairing_door_sensor,R.string.pairing_device_desc, rogo.iot.module.rogoapp.R.raw.animation_pairing);
                        break;
                    case 21:
                        stepAddDeviceDiscovering.showScanningView(R.string.pairing_switch_scene,R.string.pairing_device_desc, rogo.iot.module.rogoapp.R.raw.animation_pairing);
                        break;
                    case 33:
                        stepAddDeviceDiscovering.showScanningView(R.string.pairing_pir,R.string.pairing_device_desc, rogo.iot.module.rogoapp.R.raw.animation_pairing);
                        break;
                    default:
                        stepAddDeviceDiscovering.showScanningView(R.string.pairing_device,R.string.pairing_device_desc, rogo.iot.module.rogoapp.R.raw.animation_pairing);
                        break;

                }
                break;
            case StepAddDeviceType.STEP_ADD_DEV_SUCCESS_STATUS:
                break;
            case StepAddDeviceType.STEP_ADD_DEV_INPUT_DEVICE_INFORMATION:
                break;
        }
    }

    /**
     * Restarts discovery from scratch: clears the previous result view, shows the discovering
     * step, opens a 60 second pairing window on the gateway and starts the countdown at 60. A
     * deviceType of 0 asks for any device; any other value is passed to the SDK and also filters
     * results in the callback.
     */
    private void discoveryDevice(int deviceType) {
        stepAddDeviceDiscovering.clear();
        rogoStepView.switchingToStepView(StepAddDeviceType.STEP_ADD_DEV_DISCOVERING);

        DiscoveryIoTZigbeeCallback discoveryIoTBleCallback = (IoTZigbeePaired ioTDiscoveredZigbee) -> {
            // Results that arrive after the user has left the discovering step, or whose product
            // the SDK does not know, are dropped.
            if (rogoStepView.getCurrentViewType() != StepAddDeviceType.STEP_ADD_DEV_DISCOVERING)
                return;
            if (ioTDiscoveredZigbee.getIoTProduct() == null)
                return;
            // device type 0 accepts any known product
            if (deviceType != 0) {
                if (ioTDiscoveredZigbee.getIoTProduct().getDevType() != deviceType)
                    return;
            }
            // A match pauses the animation and cancels the countdown, so the timer stops advancing
            // while the device is offered.
            stepAddDeviceDiscovering.pauseAnimation();
            getTimerDelay().cancel();
            // The scanned item carries mac, product and network address; the mac is also set as
            // its address, and its icon is looked up from the product code.
            ItemScanned itemSetup = ItemScanned.Build(ioTDiscoveredZigbee.getMac(), ioTDiscoveredZigbee.getIoTProduct(),ioTDiscoveredZigbee.getNwkAddr()).setAddressProduct(ioTDiscoveredZigbee.getMac());
            itemSetup.setIconProduct(ProductResource.getResImage(ioTDiscoveredZigbee.getIoTProduct().getProductCode()));
            dialogSmartConfigDevice.showFoundNewDevice(itemSetup, false, new DialogSmartConfigDevice.ConfirmAddDeviceListener() {
                @Override
                public void onConfirmedSetup() {
                    deviceSubType = 0;
                    // curtain controllers ask for the controlled sub type first
                    if(ioTDiscoveredZigbee.getIoTProduct().getDevType()==19){
                        // The picker's single button brings the found-device dialog back instead
                        // of moving on.
                        dialogPickItemCustomWithSingleBtn.pickItem(2,()->{
                            dialogSmartConfigDevice.reshow();

                        });
                        return;
                    }
                    // Every other product goes straight to the information step, prefilled with
                    // the label and image looked up from the dialog's product id.
                    IoTProductId productId = IoTProductId.valueOf(dialogSmartConfigDevice.getProductId());
                    StepAddDevInputDeviceInfo stepAddDevInputDeviceInfo = (StepAddDevInputDeviceInfo) rogoStepView.getStepViewHolder(StepAddDeviceType.STEP_ADD_DEV_INPUT_DEVICE_INFORMATION);
                    stepAddDevInputDeviceInfo.init(getString(ProductResource.getResLabel(productId)),ProductResource.getResImage(productId));
                    rogoStepView.switchingToStepView(StepAddDeviceType.STEP_ADD_DEV_INPUT_DEVICE_INFORMATION);
                }

                @Override
                public void onConfirmedIdentifyFirst() {

                }

                @Override
                public void onCancel() {
                    // Declining the offered device starts a fresh 60 second discovery with the
                    // same type filter.
                    discoveryDevice(deviceType);
                }
            });
        };

        // The SDK pairing window and the on-screen countdown both start from 60.
        SmartSdk.configZigbeeHandler().startPairingZigbee(getGatewayId(),60,deviceType, discoveryIoTBleCallback);
        stepAddDeviceDiscovering.showTimeUpdate(60);
        getTimerDelay().activeNewIdAndTime(60, 1000);
    }

    @Override
    public void onFinishTimeDelay(int timeId) {
        // The timer id doubles as the seconds left: each tick shows id - 1 and re-arms for one
        // second with that id. Starting from 60, the view shows 59, 58 and so on down to 0; the
        // tick with id 0 gives -1 and shows the not-found view instead of re-arming.
        int nextTimeId = timeId - 1;
        if (nextTimeId >= 0) {
            stepAddDeviceDiscovering.showTimeUpdate(nextTimeId);
            getTimerDelay().activeNewIdAndTime(nextTimeId, 1000);
        }else{
            stepAddDeviceDiscovering.showNotFounddevice();
        }
    }


    @Override
    public void onServiceConnected(boolean isConnected) {
        // Only a connection arriving while no step is shown chooses the flow from the bridge's
        // product code, and a product code without a case ends the activity. Later connections
        // keep the flag but still switch to the type step or restart discovery.
        if(isConnected){
            IoTDevice bridge= SmartSdk.deviceHandler().get(getGatewayId());
            if(rogoStepView.getCurrentViewType() == StepAddDeviceType.STEP_NONE)
                switch (bridge.getProductCode()){
                    case PLRGUBZB010101:
                        needToShowTypeDeviceToAdd = false;
                        break;
                    case PLHUANTVS01202201:
                        needToShowTypeDeviceToAdd = false;
                        break;
                    case DQASUB01000101:
                        needToShowTypeDeviceToAdd = true;
                        break;
                    default:
                        finish();
                        return;
                }

            if(needToShowTypeDeviceToAdd){
                // The type step lists only the device types the SDK reports as supported by this
                // gateway.
                Collection<Integer> supportTypes = SmartSdk.configZigbeeHandler().getListIotProductSupport(getGatewayId());
                StepAddDeviceSelectZigbeeType stepAddDeviceSelectZigbeeType = (StepAddDeviceSelectZigbeeType) rogoStepView.getStepViewHolder(StepAddDeviceType.STEP_ADD_DEV_ZIGBEE_SELECT_TYPE);
                stepAddDeviceSelectZigbeeType.setListProducts(bridge,supportTypes);
                rogoStepView.switchingToStepView(StepAddDeviceType.STEP_ADD_DEV_ZIGBEE_SELECT_TYPE);
            }else {
                discoveryDevice(0);
            }
        }

    }


    private void checkCurrentStep(){
        // Back asks for confirmation while discovering or entering information. If confirmed, a
        // flow with type selection returns there, stopping pairing only if discovery is still the
        // current step; otherwise pairing is stopped and the activity ends. Back on the type step
        // leaves, and on any other step it does nothing.
        switch (rogoStepView.getCurrentViewType()){
            case StepAddDeviceType.STEP_ADD_DEV_DISCOVERING:
            case StepAddDeviceType.STEP_ADD_DEV_INPUT_DEVICE_INFORMATION:
                dialogSmartConfigDevice.showCancel(confirmed->{
                    if(confirmed){
                        if(needToShowTypeDeviceToAdd){
                        if(rogoStepView.getCurrentViewType() == StepAddDeviceType.STEP_ADD_DEV_DISCOVERING)
                            SmartSdk.configZigbeeHandler().stopPairingZigbee(getGatewayId());
                            rogoStepView.switchingToStepView(StepAddDeviceType.STEP_ADD_DEV_ZIGBEE_SELECT_TYPE);
                        }else{
                            SmartSdk.configZigbeeHandler().stopPairingZigbee(getGatewayId());
                            finish();
                        }
                    }
                });

                break;
            case StepAddDeviceType.STEP_ADD_DEV_ZIGBEE_SELECT_TYPE:
                super.onBackPressed();
                finish();
        }
    }
    @Override
    public void onBackPressed() {
        // Back is decided per step instead of closing the activity right away.
        checkCurrentStep();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Row holder for the sub type picker, binding one icon and one primary text.
     */
    private class VhSelectDeviceTypeToControl extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;
        public VhSelectDeviceTypeToControl(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageview);
            textView = itemView.findViewById(R.id.textview_primary);
        }
    }

}
