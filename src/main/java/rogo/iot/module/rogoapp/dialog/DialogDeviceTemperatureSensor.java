/*
 * Shows a temperature and humidity sensor in the device dialog, with a chart of its log.
 * showDevices fills the chart from the log the state handler holds now (count 50), hides the
 * battery view, lets the base dialog show the device and then asks for fresh sensor logs.
 * newStateChange and newLogChange redraw the chart only for the UUID of the device being shown.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.RecycleViewChartTempHumid;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;

public class DialogDeviceTemperatureSensor extends DialogDeviceBase {
    RecycleViewChartTempHumid recycleViewChartTempHumid;

    public DialogDeviceTemperatureSensor(Context context, DialogShowWaiting mDialogShowWaiting) {
        super(context, mDialogShowWaiting);
        recycleViewChartTempHumid = findViewById(R.id.recycleview_temp);
    }

    @Override
    public int contentLayoutId() {
        return R.layout.content_device_temp_sensor;
    }

    @Override
    public void showDevices(IoTDevice ioTDevice, OnDialogDeviceListener onDialogDeviceListener) {
        recycleViewChartTempHumid.loadLog(SmartSdk.stateHandler().getCurrentLog(ioTDevice.getUuid(), 50));
        hideBatteryView();
        super.showDevices(ioTDevice, onDialogDeviceListener);
        // Runs after the base show, so the dialog opens with the log already held; the chart
        // changes again only when reload is called.
        SmartSdk.stateHandler().pingLogSensorDevice(ioTDevice.getUuid(), 50);
    }

    @Override
    public void newStateChange(String deviceUUID) {
        if (getDevice().getUuid().equals(deviceUUID)) {
            reload();
        }
    }

    public void newLogChange(String deviceUUID) {
        if (getDevice().getUuid().equals(deviceUUID)) {
            reload();
        }
    }

    public void reload() {
        recycleViewChartTempHumid.loadLog(SmartSdk.stateHandler().getCurrentLog(getDevice().getUuid(), 50));
    }

}
