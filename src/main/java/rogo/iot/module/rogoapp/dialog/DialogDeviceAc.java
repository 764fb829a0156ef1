/*
 * Air conditioner control sheet built on DialogDeviceBase, showing a power switch and a target
 * temperature the user steps between 18 and 30 degrees. Temperature taps only change the local
 * value and restart a 500 ms delay; when it elapses the latest value is sent with
 * controlAcTemperature, provided power is still on. Turning power on sends the current
 * temperature, turning it off sends a power-off command, and the temperature text colour marks the
 * on or off state.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.widget.TextView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.sdk.entity.IoTState;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.TimerDelay;
import rogo.iot.module.rogocore.utils.json.JsonUtils;

public class DialogDeviceAc extends DialogDeviceBase {


    private final String TAG = DialogDeviceAc.class.getSimpleName();

    public DialogDeviceAc(Context context, DialogShowWaiting dialogShowWaiting) {
        super(context, dialogShowWaiting);
        // This view never shows battery, so the row is hidden once here rather than on each show.
        hideBatteryView();
        // sends the temperature once the user stops tapping
        timerDelay = new TimerDelay((data)->{
            if(isCurrentPowerOn()){
                // currentTemp is read when the delay fires, so several quick taps send only the
                // final value.
                SmartSdk.controlHandler().controlAcTemperature(getDevice().getUuid(), currentTemp);
            }
        });
        textViewCurrentTemp = findViewById(R.id.textview_current_temp);

        findViewById(R.id.btn_up_temp).setOnClickListener(v -> {
            if(isCurrentPowerOn()) {
                // Restarting the delay before changing the value is harmless because the callback
                // reads currentTemp later. Example: at 30 a tap gives 31, which is clamped back to
                // 30, yet the delay still restarts.
                timerDelay.activeNewTime(500);
                currentTemp++;
                if(currentTemp > 30){
                    currentTemp = 30;
                }
                textViewCurrentTemp.setText(currentTemp + "°");
            }
        });

        findViewById(R.id.btn_down_temp).setOnClickListener(v -> {
            // Same as the up button with the lower bound: at 18 a tap gives 17, clamped back to
            // 18.
            if(isCurrentPowerOn()) {
                timerDelay.activeNewTime(500);
                currentTemp--;
                if(currentTemp < 18){
                    currentTemp = 18;
                }
                textViewCurrentTemp.setText(currentTemp + "°");
            }
        });
    }

    int currentTemp;

    TimerDelay timerDelay;

    TextView textViewCurrentTemp;


    @Override
    public void newStateChange(String uuid) {

    }

    @Override
    public void showDevices(IoTDevice ioTDevice, OnDialogDeviceListener listener) {
        IoTState ioTState = SmartSdk.stateHandler().getState(ioTDevice.getUuid());
        LogR.D(TAG, "ioTState", new JsonUtils().toJson(ioTState));
        // The temperature comes from the cached state at open time and is not refreshed while
        // open, since newStateChange is empty. A state not known yet shows 25 and power off.
        currentTemp = ioTState != null ? ioTState.getTemperature() : 25;
        // Powering on is done by sending the temperature rather than a power command, while
        // powering off uses controlDevicePower.
        showSwitchViewPower(ioTState != null && ioTState.isPowerOn(), (isOn) -> {
            if(isOn){
                SmartSdk.controlHandler().controlAcTemperature(getDevice().getUuid(), currentTemp);
                textViewCurrentTemp.setTextColor(getContext().getResources().getColor(R.color.primary_text_color_header_light));
            }
            else {
                SmartSdk.controlHandler().controlDevicePower(getDevice(), false);
                textViewCurrentTemp.setTextColor(getContext().getResources().getColor(R.color.second_text_color_gray_light));
            }
        });

        if(ioTState != null && ioTState.isPowerOn()){
            textViewCurrentTemp.setTextColor(getContext().getResources().getColor(R.color.primary_text_color_header_light));
        }
        else {
            textViewCurrentTemp.setTextColor(getContext().getResources().getColor(R.color.second_text_color_gray_light));
        }
        textViewCurrentTemp.setText(currentTemp + "°");

        // The base call stores the device that getDevice() returns, so it must run before the
        // state ping below.
        super.showDevices(ioTDevice, listener);
        SmartSdk.stateHandler().pingDeviceState(getDevice().getUuid());
    }

    @Override
    public int contentLayoutId() {
        return R.layout.content_device_ac;
    }
}
