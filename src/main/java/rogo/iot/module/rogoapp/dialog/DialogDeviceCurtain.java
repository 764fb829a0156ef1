/*
 * Curtain motor control sheet built on DialogDeviceBase. Its close, open and stop buttons send
 * controlMotorCurtain with 0, 1 and 2 respectively and the same false flag, without checking a
 * result. Showing a device hides the battery row, runs the base setup and then loadState, which is
 * also rerun whenever newStateChange reports this device.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.view.View;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;

public class DialogDeviceCurtain extends DialogDeviceBase {
    public DialogDeviceCurtain(Context context, DialogShowWaiting dialogShowWaiting) {
        super(context, dialogShowWaiting);

        findViewById(R.id.btn_close_curtain).setOnClickListener(v -> {
            SmartSdk.controlHandler().controlMotorCurtain(getDevice().getUuid(), false, 0);
        });

        findViewById(R.id.btn_open_curtain).setOnClickListener(v -> {
            SmartSdk.controlHandler().controlMotorCurtain(getDevice().getUuid(), false, 1);
        });

        findViewById(R.id.btn_stop_curtain).setOnClickListener(v -> {
            SmartSdk.controlHandler().controlMotorCurtain(getDevice().getUuid(), false, 2);
        });
    }

    @Override
    public int contentLayoutId() {
        return R.layout.content_device_curtain;
    }

    @Override
    public void newStateChange(String uuid) {
        // Requires showDevices to have run, since getDevice() is dereferenced; changes for other
        // devices are ignored.
        if(getDevice().getUuid().equals(uuid)){
            loadState(false);
        }
    }

    @Override
    public void showDevices(IoTDevice ioTDevice, DialogDeviceBase.OnDialogDeviceListener listener) {
        hideBatteryView();
        // The base setup stores the device, so it must come before loadState.
        super.showDevices(ioTDevice, listener);
        loadState(true);
    }

    private void setMotorType1(View v){
        SmartSdk.controlHandler().setMotorType(getDevice().getUuid(), 1);
    }

    private void setMotorType2(View v){
        SmartSdk.controlHandler().setMotorType(getDevice().getUuid(), 2);
    }

    private void setMotorType3(View v){
        SmartSdk.controlHandler().setMotorType(getDevice().getUuid(), 3);
    }

    private void calibMotor1(View v){
        SmartSdk.controlHandler().calibMotor(getDevice().getUuid(), 1);
    }

    private void calibMotor2(View v){
        SmartSdk.controlHandler().calibMotor(getDevice().getUuid(), 2);
    }

    private void calibMotor0(View v){
        SmartSdk.controlHandler().calibMotor(getDevice().getUuid(), 0);
    }

    private void controlMovingMotor0(View v){
        SmartSdk.controlHandler().controlMovingMotor(getDevice().getUuid(), false, 0);
    }

    private void controlMovingMotor20(View v){
        SmartSdk.controlHandler().controlMovingMotor(getDevice().getUuid(), false, 20);
    }

    private void controlMovingMotor50(View v){
        SmartSdk.controlHandler().controlMovingMotor(getDevice().getUuid(), false, 50);
    }

    private void controlMovingMotor75(View v){
        SmartSdk.controlHandler().controlMovingMotor(getDevice().getUuid(), false, 75);
    }

    private void controlMovingMotor100(View v){
        SmartSdk.controlHandler().controlMovingMotor(getDevice().getUuid(), false, 100);
    }

    /**
     * Hides the motor type, calibration and moving panels whatever isLoadControl is, so opening
     * the sheet and a state change give the same result.
     */
    private void loadState(boolean isLoadControl){
        findViewById(R.id.view_motor_type).setVisibility(View.GONE);
        findViewById(R.id.view_calib).setVisibility(View.GONE);
        findViewById(R.id.view_control_moving).setVisibility(View.GONE);
    }
}
