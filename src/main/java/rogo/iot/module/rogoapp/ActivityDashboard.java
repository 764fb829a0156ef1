/*
 * Routes dashboard selections and incoming device updates to a set of dialogs that are each built
 * on first use and then reused. Selection callbacks choose a dialog by device type and by how many
 * devices were picked. Update callbacks pass the device UUID on to whichever dialog is showing, or
 * in some cases to any that exists. The listener fields chain the dialogs together. The
 * group-devices dialog can open the single-device dialogs, and the group-lighting dialog hands off
 * to the light dialog. reshowGroupLight records that hand-off so the group is shown again
 * afterward, and mGroupId (set by onGroupChange) is passed to the group dialogs.
 */
package rogo.iot.module.rogoapp;

import android.content.Intent;

import java.util.ArrayList;

import rogo.iot.module.rogoapp.dialog.DialogDeviceBase;
import rogo.iot.module.rogoapp.dialog.DialogDeviceLight;
import rogo.iot.module.rogoapp.dialog.DialogDeviceSwitch;
import rogo.iot.module.rogoapp.dialog.DialogDeviceTemperatureSensor;
import rogo.iot.module.rogoapp.dialog.DialogGroupDevices;
import rogo.iot.module.rogoapp.dialog.DialogGroupLighting;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.utils.LogR;

public class ActivityDashboard extends ActivityDashboardAutomation {
    private final String TAG = "ActivityDashboard";

    @Override
    public void onRequestAddNewDevice() {
        startActivity(new Intent(this, ActivitySelectProduct.class));
    }

    /**
     * Each dialog field stays null until its init...IfNeeded helper first runs, and the helper
     * only creates it when null. Update handlers null-check these fields because an update can
     * arrive before a dialog was ever opened.
     */
    private DialogDeviceSwitch dialogDeviceSwitch;
    private DialogDeviceLight dialogDeviceLight;
    private DialogGroupDevices dialogGroupDevices;
    private DialogDeviceTemperatureSensor dialogDeviceTemperatureSensor;
    private DialogGroupLighting dialogGroupLighting;

    @Override
    public void onGroupSensorDeviceSelect(int typeDevice, ArrayList<IoTDevice> devices) {
        // Only typeDevice 30 is handled here; any other type does nothing. One device opens
        // dialogDeviceTemperatureSensor, and more than one opens dialogGroupDevices with the
        // current mGroupId.
        if (typeDevice == 30) {
            if (devices.size() == 1) {
                initDialogDeviceTemperatureIfNeeded();
                dialogDeviceTemperatureSensor.showDevices(devices.get(0), dialogDeviceListener);
            } else {
                initDialogGroupLightIfNeed();
                initDialogDashboardGroupIfNeeded();
                dialogGroupDevices.showDevices(typeDevice, devices, mGroupId);
            }
        }
    }

    @Override
    public void onGroupDeviceSelect(int typeDevice, ArrayList<IoTDevice> devices) {
        // Every type except 2 goes to dialogGroupDevices. For type 2, a single device opens
        // dialogDeviceLight and several open dialogGroupLighting, whose item clicks then lead back
        // to dialogDeviceLight through dialogGroupLightingListener.
        if (typeDevice != 2) {
            initDialogDashboardGroupIfNeeded();
            dialogGroupDevices.showDevices(typeDevice, devices, mGroupId);
        } else {
            if (devices.size() == 1) {
                initDialogLightIfNeeded();
                dialogDeviceLight.showDevices(devices.get(0), dialogDeviceListener);
            } else {
                initDialogGroupLightIfNeed();
                dialogGroupLighting.showDevices(mGroupId, devices, dialogGroupLightingListener);
            }
        }
    }

    @Override
    public void onGroupChange(String groupId) {
        // Until this is called mGroupId is null, so any group dialog opened earlier receives a
        // null group id.
        mGroupId = groupId;
    }

    @Override
    public void onDeviceSelect(IoTDevice device) {
        initDialogDashboardGroupIfNeeded();
        dialogGroupDevices.showDevice(device);
    }

    @Override
    protected void onReceiverDeviceLogSensorUpdated(String deviceUuid, int element, int attrType) {
        // Log updates with attrType 50 reach only the temperature dialog, and only while it is
        // showing. Every other attrType reaches dialogGroupDevices whenever it exists, whether or
        // not it is visible.
        if (attrType == 50) {
            if (dialogDeviceTemperatureSensor != null && dialogDeviceTemperatureSensor.isShowing()) {
                dialogDeviceTemperatureSensor.newLogChange(deviceUuid);
            }
        } else if (dialogGroupDevices != null) {
            dialogGroupDevices.newLogChange(deviceUuid);
        }
    }

    private void initDeviceDialogDeviceSwitchIfNeeded() {
        if (dialogDeviceSwitch == null) {
            dialogDeviceSwitch = new DialogDeviceSwitch(this, getDialogShowWaiting());
        }
    }

    private void initDialogLightIfNeeded() {
        if (dialogDeviceLight == null) {
            dialogDeviceLight = new DialogDeviceLight(this, getDialogShowWaiting());
        }
    }

    private void initDialogGroupLightIfNeed() {
        if (dialogGroupLighting == null) {
            dialogGroupLighting = new DialogGroupLighting(this);
        }
    }

    private void initDialogDashboardGroupIfNeeded() {
        if (dialogGroupDevices == null) {
            dialogGroupDevices = new DialogGroupDevices(this, getDialogShowWaiting());
            dialogGroupDevices.setOnDashboardGroupDeviceListener(onDashboardGroupDeviceListener);
        }
    }

    private void initDialogDeviceTemperatureIfNeeded() {
        if (dialogDeviceTemperatureSensor == null) {
            dialogDeviceTemperatureSensor = new DialogDeviceTemperatureSensor(this, getDialogShowWaiting());
        }
    }

    @Override
    protected void onNewDeviceStateUpdated(String deviceUuid) {
        LogR.D(TAG, "onNewDeviceStateUpdated", deviceUuid);
        // Only the first showing dialog in this order receives the update, so if two were visible
        // at once the later ones in the chain would miss it. Opening the light from the
        // group-lighting list dismisses the group first (see onItemClick), which keeps only
        // dialogDeviceLight showing.
        if (dialogDeviceSwitch != null && dialogDeviceSwitch.isShowing()) {
            dialogDeviceSwitch.newStateChange(deviceUuid);
        } else if (dialogGroupDevices != null && dialogGroupDevices.isShowing()) {
            dialogGroupDevices.newStateChange(deviceUuid);
        } else if (dialogDeviceLight != null && dialogDeviceLight.isShowing()) {
            dialogDeviceLight.newStateChange(deviceUuid);
        } else if (dialogDeviceTemperatureSensor != null && dialogDeviceTemperatureSensor.isShowing()) {
            dialogDeviceTemperatureSensor.newStateChange(deviceUuid);
        } else if (dialogGroupLighting != null && dialogGroupLighting.isShowing()) {
            dialogGroupLighting.newStateChange(deviceUuid);
        }
    }

    @Override
    protected void onReceiverDeviceStateNotification(String deviceUuid, int attrType) {
        LogR.D(TAG, "onReceiverDeviceStateNotification", deviceUuid, attrType);
        // attrType selects the candidates. 30 and 31 try the light and then the group-lighting
        // dialog. 1 tries switch, group devices, then group lighting. 53, 54, 11, 51 and 56 go to
        // dialogGroupDevices if it exists, even when hidden. Any other value is dropped.
        switch (attrType) {
            case 30:
            case 31:
                if (dialogDeviceLight != null && dialogDeviceLight.isShowing()) {
                    dialogDeviceLight.newStateChange(deviceUuid);
                } else if (dialogGroupLighting != null && dialogGroupLighting.isShowing()) {
                    dialogGroupLighting.newStateChange(deviceUuid);
                }
                break;
            case 1:
                if (dialogDeviceSwitch != null && dialogDeviceSwitch.isShowing()) {
                    dialogDeviceSwitch.newStateChange(deviceUuid);
                } else if (dialogGroupDevices != null && dialogGroupDevices.isShowing()) {
                    dialogGroupDevices.newStateChange(deviceUuid);
                } else if (dialogGroupLighting != null && dialogGroupLighting.isShowing()) {
                    dialogGroupLighting.newStateChange(deviceUuid);
                }
                break;
            case 53:
            case 54:
                if (dialogGroupDevices != null) {
                    dialogGroupDevices.newStateChange(deviceUuid);
                }
                break;
            case 11:
            case 51:
            case 56:
                if (dialogGroupDevices != null) {
                    dialogGroupDevices.newStateChange(deviceUuid);
                }
                break;
        }
    }

    /**
     * Shared by every single-device dialog opened from this class.
     */
    private DialogDeviceBase.OnDialogDeviceListener dialogDeviceListener = new DialogDeviceBase.OnDialogDeviceListener() {
        @Override
        public void onDimiss(IoTDevice device) {
            // The group-lighting dialog is re-shown only when the light dialog was opened from it.
            // The flag is cleared on every dismissal, so a light dialog opened directly later does
            // not bring the group back.
            if (reshowGroupLight && dialogGroupLighting != null) {
                dialogGroupLighting.showWithReloadDevice();
            }
            reshowGroupLight = false;
        }

        @Override
        public void onDeviceDeleted(IoTDevice device) {
            // A deletion can affect automations that reference the device, so both lists are
            // reloaded.
            reloadDevices();
            reloadAutomations();
        }

        @Override
        public void onDeviceLabelUpdated(IoTDevice device) {
            // While the group-lighting dialog is hidden waiting to be re-shown, it gets the new
            // label so its list is current when it reappears.
            if (reshowGroupLight && dialogGroupLighting != null) {
                dialogGroupLighting.reloadDeviceLabel(device);
            }
            reloadDevices();
        }
    };

    private DialogGroupDevices.OnDashboardGroupDeviceListener onDashboardGroupDeviceListener = new DialogGroupDevices.OnDashboardGroupDeviceListener() {
        @Override
        public void onRequestShowControlDevice(IoTDevice device) {
            // A device with getDevType() 3 opens the switch dialog; any other type opens the
            // temperature sensor dialog.
            if (device.getDevType() == 3) {
                initDeviceDialogDeviceSwitchIfNeeded();
                dialogDeviceSwitch.showDevices(device, dialogDeviceListener);
            } else {
                initDialogDeviceTemperatureIfNeeded();
                dialogDeviceTemperatureSensor.showDevices(device, dialogDeviceListener);
            }
        }

        @Override
        public void onDeviceDeleted(IoTDevice device) {
            reloadDevices();
        }

        @Override
        public void onDeviceLabelUpdated(IoTDevice device) {
            reloadDevices();
        }
    };

    private DialogGroupLighting.DialogGroupLightingListener dialogGroupLightingListener = new DialogGroupLighting.DialogGroupLightingListener() {
        @Override
        public void onPowerChange(boolean powerOn) {
            reloadLightingStateChange();
        }

        @Override
        public void onItemClick(IoTDevice device) {
            initDialogLightIfNeeded();
            // The flag is set inside the dismiss callback, after the group dialog has closed and
            // before the light dialog shows. The light dialog's later onDimiss therefore sees true
            // and re-shows the group.
            dialogGroupLighting.dismiss(() -> {
                reshowGroupLight = true;
                dialogDeviceLight.showDevices(device, dialogDeviceListener);
            });
        }

    };

    /**
     * Set only in onItemClick and cleared on each dialogDeviceListener.onDimiss.
     */
    private boolean reshowGroupLight = false;


    private String mGroupId = null;

}
