/*
 * Status dialog for sensors and similar devices. loadView reads the product model and cached
 * state, then sets the battery, wall-mount and per-type status and log views. It runs with showLog
 * true on show and on reload, and with showLog false on state changes for this device. showDevices
 * fills the views before the base show. It then pings either the device state or a sensor event
 * log, depending on the device type.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.RecycleViewLog;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.define.IoTDeviceType;
import rogo.iot.module.rogocore.sdk.define.IoTFeature;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.sdk.entity.IoTProduct;
import rogo.iot.module.rogocore.sdk.entity.IoTState;

public class DialogDeviceSensor  extends DialogDeviceBase {

    ImageView imageViewSensorState;
    TextView textViewSensorState;
    TextView textViewWallMountedState;

    View viewSensorState;
    View viewWallmountState;

    RecycleViewLog recycleViewLog;

    public DialogDeviceSensor(Context context, DialogShowWaiting dialogShowWaiting) {
        super(context, dialogShowWaiting);
        setCanceledOnTouchOutside(false);

        imageViewSensorState = findViewById(R.id.imageview_sensor_state);
        textViewSensorState = findViewById(R.id.textview_sensor_state);

        viewSensorState = findViewById(R.id.view_current_status);

        viewWallmountState = findViewById(R.id.view_current_wallmount);
        textViewWallMountedState = findViewById(R.id.textview_wallmount_state);

        recycleViewLog = findViewById(R.id.recycleview_log);
    }

    @Override
    public int contentLayoutId() {
        return R.layout.content_device_sensor;
    }

    @Override
    public void showDevices(IoTDevice iotDev, OnDialogDeviceListener listener) {
        loadView(iotDev, true, false);
        super.showDevices(iotDev, listener);
        // Device types not listed here get no ping.
        switch (iotDev.getDevType()) {
            case IoTDeviceType.SWITCH_SCENE:
                SmartSdk.stateHandler().pingDeviceState(iotDev.getUuid());
                break;
            case IoTDeviceType.DOOR_SENSOR:
                SmartSdk.stateHandler().pingLogSensorDevice(iotDev.getUuid(), IoTFeature.DOOR_EVT);
                break;
            case IoTDeviceType.MOTION_LUX_SENSOR:
            case IoTDeviceType.MOTION_SENSOR:
                SmartSdk.stateHandler().pingLogSensorDevice(iotDev.getUuid(), IoTFeature.MOTION_EVT);
                break;
        }
    }


    @Override
    public void newStateChange(String deviceUuid) {
        if (getDevice().getUuid().equals(deviceUuid))
            loadView(getDevice(), false, true);
    }

    /**
     * Repeats the first load done on show, log included, for the current device.
     */
    public void reload() {
        loadView(getDevice(), true, false);
    }

    private void loadView(IoTDevice iotDev, boolean showLog, boolean stateChange) {
        IoTProduct product = SmartSdk.getProductModel(iotDev.getProductId());
        IoTState ioTState = SmartSdk.stateHandler().getState(iotDev.getUuid());

        // The battery view is shown unless the product's power field equals 1, and an unknown
        // product hides it. With no cached state, -1 is passed as the battery value.
        if(product!=null&&product.getExtraInfo().getPower()!=1)
            showBatteryView(ioTState!=null?ioTState.getBattery():-1);
        else
            hideBatteryView();

        // The wall-mount row shows only when the state carries that field; a value of 1 reads as
        // mounted and anything else as unmounted.
        if(ioTState!=null && ioTState.hasWallMountedState()) {
            textViewWallMountedState.setText(ioTState.getWallmountState() == 1 ? R.string.wall_mounted : R.string.wall_unmounted);
            viewWallmountState.setVisibility(View.VISIBLE);
        }else {
            viewWallmountState.setVisibility(View.GONE);
        }

        switch (iotDev.getDevType()) {
            // Type 10 always hides the battery view, overriding the check above, and never shows
            // the status row. Its log shows only if the device has TEMP_EVT, and then the
            // TEMP_HUMID_EVT log is loaded.
            case 10: {
                hideBatteryView();
                if (iotDev.containtFeature(IoTFeature.TEMP_EVT)) {
                    recycleViewLog.loadLog(IoTFeature.TEMP_HUMID_EVT, SmartSdk.stateHandler().getCurrentLog(iotDev.getUuid(),IoTFeature.TEMP_HUMID_EVT));
                    recycleViewLog.setVisibility(View.VISIBLE);
                }
                else
                    recycleViewLog.setVisibility(View.GONE);
                viewSensorState.setVisibility(View.GONE);
                break;
            }
            case IoTDeviceType.DOOR_SENSOR: {
                // A missing state, or any value other than 1, is shown as closed.
                boolean doorOpen = ioTState != null && ioTState.getDoorState() == 1;
                imageViewSensorState.setImageResource(doorOpen ? R.drawable.ic_event_door_open : R.drawable.ic_event_door_close);
                textViewSensorState.setText(doorOpen ? R.string.event_door_open : R.string.event_door_close);
                viewSensorState.setVisibility(View.VISIBLE);
                recycleViewLog.loadLog(IoTFeature.DOOR_EVT, SmartSdk.stateHandler().getCurrentLog(iotDev.getUuid(), IoTFeature.DOOR_EVT));
                recycleViewLog.setVisibility(View.VISIBLE);
                break;
            }
            // Lux defaults to 0 when there is no state, so the row shows "0 Lux"; a negative value
            // hides the status row.
            case IoTDeviceType.MOTION_LUX_SENSOR: {
                int lux = ioTState!=null? ioTState.getLuxValue():0;
                if(lux > -1){
                    imageViewSensorState.setImageResource(R.drawable.ic_sensor_lux);
                    textViewSensorState.setText(lux +" Lux");
                    viewSensorState.setVisibility(View.VISIBLE);
                }else
                    viewSensorState.setVisibility(View.GONE);
                // The log is loaded only when showLog is true, so state changes update the lux
                // reading but leave the log list as it was. Door sensors, by contrast, reload the
                // log on every call.
                if(showLog){
                    recycleViewLog.loadLog(IoTFeature.MOTION_EVT, SmartSdk.stateHandler().getCurrentLog(iotDev.getUuid(),IoTFeature.MOTION_EVT));
                    recycleViewLog.setVisibility(View.VISIBLE);
                }
                break;
            }
            // All other types hide both the log and the status row.
            default:
                recycleViewLog.setVisibility(View.GONE);
                viewSensorState.setVisibility(View.GONE);
                break;
        }
    }

}
