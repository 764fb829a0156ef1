/*
 * Power dialog for a plug, with one switch and a text label showing on or off. Toggling the switch
 * updates the label at once and sends a power command. loadState copies the cached SDK state back
 * into both views. It runs on show and whenever a state change arrives for this device's uuid.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.widget.TextView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.sdk.entity.IoTState;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogoui.ui.widget.SwitchView;

public class DialogDevicePlug extends DialogDeviceBase {

    SwitchView switchView;
    TextView textView;
    private final String TAG = "DialogDevicePlug";

    public DialogDevicePlug(Context context, DialogShowWaiting dialogShowWaiting) {
        super(context, dialogShowWaiting);
        hideBatteryView();
        switchView = findViewById(R.id.switchview_plug);
        textView = findViewById(R.id.textview_plug_state);

        // The label follows the tap without waiting for the device to confirm.
        switchView.setSwitchViewListener( enable -> {
            textView.setText(enable ? R.string.on : R.string.off);
            SmartSdk.controlHandler().controlDevicePower(getDevice(), enable);
        });
    }

    @Override
    public int contentLayoutId() {
        return R.layout.content_device_plug;
    }

    @Override
    public void newStateChange(String deviceUuid) {
        LogR.D(TAG,"newStateChange",deviceUuid);
        if (getDevice().getUuid().equals(deviceUuid))
            loadState();
    }

    private void loadState(){
        IoTState ioTState = SmartSdk.stateHandler().getState(getDevice().getUuid());
        // With no cached state, both views keep what they showed before.
        if (ioTState != null) {
            switchView.setEnable(ioTState.isPowerOn());
            textView.setText(ioTState.isPowerOn() ? R.string.on : R.string.off);
        }
    }

    @Override
    public void showDevices(IoTDevice iotDev, OnDialogDeviceListener listener) {
        // loadState and the ping read getDevice(), so they run only after super.showDevices has
        // received iotDev.
        super.showDevices(iotDev, listener);
        loadState();
        SmartSdk.stateHandler().pingDeviceState(getDevice().getUuid());
    }

}
