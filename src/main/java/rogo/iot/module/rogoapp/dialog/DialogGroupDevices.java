/*
 * Lists the devices of one type for a dashboard group and opens the matching control dialog for a
 * device. showDevices opens a child dialog straight away for a single device, or fills and shows
 * the list for any other count. A list click dismisses the list and opens the child for that type
 * code, and the shared onDialogDeviceListener brings the list back when the child closes if
 * requireReshow is set. Child dialogs are created on first use and kept for reuse, state and log
 * updates go to the child that is showing, and deletions and label changes are passed on to the
 * dashboard listener.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.RecycleViewDevices;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogoui.movetoui.DeviceTypeResource;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

public class DialogGroupDevices extends DialogBottom {
    private TextView textViewTypeDevice;
    private RecycleViewDevices recycleViewDevices;
    private DialogShowWaiting mDialogShowWaiting;
    OnDashboardGroupDeviceListener onDashboardGroupDeviceListener;

    public void setOnDashboardGroupDeviceListener(OnDashboardGroupDeviceListener onDashboardGroupDeviceListener) {
        this.onDashboardGroupDeviceListener = onDashboardGroupDeviceListener;
    }

    /**
     * True when showDevices got other than exactly one device and showed the list; false after a
     * single-device or showDevice call, so closing that child dialog does not bring this list
     * back.
     */
    boolean requireReshow = false;
    private DialogDevicePlayBox dialogDevicePlayBox;
    private DialogDeviceCurtain dialogDeviceCurtain;
    private DialogDeviceSensor dialogDeviceSensor;
    private DialogDevicePlug dialogDevicePlug;
    private DialogDeviceAc dialogDeviceAc;
    /**
     * Passed to every child dialog. For example, showDevices with three devices sets
     * requireReshow, a click on a type 4 item dismisses the list and opens the plug dialog, and
     * when that closes onDimiss calls show() to return to the list.
     */
    DialogDeviceBase.OnDialogDeviceListener onDialogDeviceListener = new DialogDeviceBase.OnDialogDeviceListener() {
        @Override
        public void onDimiss(IoTDevice ioTDevice) {
            if (DialogGroupDevices.this.requireReshow) {
                show();
            }
        }

        @Override
        public void onDeviceDeleted(IoTDevice ioTDevice) {
            LogR.E("onDeviceDeleted", ioTDevice.getLabel());
            // Devices with type code 2 stay in the list; any other deleted device is removed, and
            // in list mode the list reopens only while it still has items, so deleting the last
            // one leaves nothing open.
            if (ioTDevice.getDevType() != 2) {
                recycleViewDevices.removeDevice(ioTDevice);
                if (requireReshow) {
                    if (recycleViewDevices.getItems().size() > 0) {
                        DialogGroupDevices.this.show();
                    }
                }
            }
            // The dashboard listener is told of every deletion, whatever the type code or list
            // mode.
            if (onDashboardGroupDeviceListener != null) {
                onDashboardGroupDeviceListener.onDeviceDeleted(ioTDevice);
            }
        }

        @Override
        public void onDeviceLabelUpdated(IoTDevice ioTDevice) {
            if (onDashboardGroupDeviceListener != null) {
                onDashboardGroupDeviceListener.onDeviceLabelUpdated(ioTDevice);
            }
        }
    };

    public interface OnDashboardGroupDeviceListener {
        void onRequestShowControlDevice(IoTDevice ioTDevice);

        void onDeviceDeleted(IoTDevice ioTDevice);

        void onDeviceLabelUpdated(IoTDevice ioTDevice);
    }

    private RecycleViewDevices.RecycleViewListDevicesListener recycleViewListDevicesListener = new RecycleViewDevices.RecycleViewListDevicesListener() {
        @Override
        public void onItemClick(final IoTDevice ioTDevice) {
            // Each branch dismisses the list first and opens the child from the callback given to
            // dismiss. Curtain dialogs take codes 5 and 19 here. Type code 3 and the default go to
            // the dashboard listener without a null check, so it must be set; the default also
            // leaves the list open.
            switch (ioTDevice.getDevType()) {
                case 10: {
                    DialogGroupDevices.this.dismiss(() -> {
                        if (dialogDevicePlayBox == null) {
                            dialogDevicePlayBox = new DialogDevicePlayBox(getContext(), mDialogShowWaiting);
                        }
                        dialogDevicePlayBox.showDevices(ioTDevice, onDialogDeviceListener);
                    });
                }
                break;
                case 3: {
                    DialogGroupDevices.this.dismiss(() -> onDashboardGroupDeviceListener.onRequestShowControlDevice(ioTDevice));
                }
                break;
                case 4: {
                    DialogGroupDevices.this.dismiss(() -> {
                        if (dialogDevicePlug == null) {
                            dialogDevicePlug = new DialogDevicePlug(getContext(), mDialogShowWaiting);
                        }
                        dialogDevicePlug.showDevices(ioTDevice, onDialogDeviceListener);
                    });
                }
                break;
                case 16: {
                    DialogGroupDevices.this.dismiss(() -> {
                        if (dialogDeviceAc == null) {
                            dialogDeviceAc = new DialogDeviceAc(getContext(), mDialogShowWaiting);
                        }
                        dialogDeviceAc.showDevices(ioTDevice, onDialogDeviceListener);
                    });
                }
                break;
                case 5:
                case 19: {
                    DialogGroupDevices.this.dismiss(() -> {
                        if (dialogDeviceCurtain == null) {
                            dialogDeviceCurtain = new DialogDeviceCurtain(getContext(), mDialogShowWaiting);
                        }
                        dialogDeviceCurtain.showDevices(ioTDevice, onDialogDeviceListener);
                    });
                }
                break;
                default:
                    onDashboardGroupDeviceListener.onRequestShowControlDevice(ioTDevice);
            }
        }
    };

    public DialogGroupDevices(Context context, DialogShowWaiting mDialogShowWaiting) {
        super(context);
        findViewById(R.id.btn_back).setOnClickListener((View.OnClickListener) view -> DialogGroupDevices.this.dismiss());
        this.mDialogShowWaiting = mDialogShowWaiting;
        textViewTypeDevice = findViewById(R.id.textview_primary);
        recycleViewDevices = findViewById(R.id.recycleview);
        recycleViewDevices.setRecycleViewListDevicesListener(recycleViewListDevicesListener);
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_dashbord_list_devices;
    }

    /**
     * Forwards the update to one child at most: the plug dialog if showing, else the sensor
     * dialog, else the curtain dialog. The play box and AC dialogs get no state updates from here.
     */
    public void newStateChange(String topic) {
        if (dialogDevicePlug != null && dialogDevicePlug.isShowing()) {
            dialogDevicePlug.newStateChange(topic);
        } else {
            if (dialogDeviceSensor != null && dialogDeviceSensor.isShowing()) {
                dialogDeviceSensor.newStateChange(topic);
            } else {
                if (dialogDeviceCurtain != null && dialogDeviceCurtain.isShowing()) {
                    dialogDeviceCurtain.newStateChange(topic);
                }
            }
        }
    }

    /**
     * Only the sensor dialog reacts, and only when the topic equals the UUID of the device it
     * shows; reload is then called on it.
     */
    public void newLogChange(String topic) {
        if (dialogDeviceSensor != null && dialogDeviceSensor.isShowing()) {
            if (dialogDeviceSensor.getDevice().getUuid().equals(topic)) {
                dialogDeviceSensor.reload();
            }
        }
    }

    /**
     * With exactly one device, only codes 10, 3, 4, 16, 5 and 100 open anything, and the curtain
     * dialog takes 5 and 100 here. An empty list goes to the else branch and shows an empty list
     * with requireReshow set.
     */
    public void showDevices(int deviceType, ArrayList<IoTDevice> ioTDevices, String placeLabel) {
        if (ioTDevices.size() == 1) {
            requireReshow = false;
            switch (deviceType) {
                case 10: {
                    if (dialogDevicePlayBox == null) {
                        dialogDevicePlayBox = new DialogDevicePlayBox(getContext(), mDialogShowWaiting);
                    }
                    dialogDevicePlayBox.showDevices(ioTDevices.get(0), onDialogDeviceListener);
                }
                break;
                case 3: {
                    // Type code 3 is handed to the dashboard listener instead of a dialog kept
                    // here.
                    onDashboardGroupDeviceListener.onRequestShowControlDevice(ioTDevices.get(0));
                }
                break;
                case 4: {
                    if (dialogDevicePlug == null) {
                        dialogDevicePlug = new DialogDevicePlug(getContext(), mDialogShowWaiting);
                    }
                    dialogDevicePlug.showDevices(ioTDevices.get(0), onDialogDeviceListener);
                }
                break;
                case 16: {
                    if (dialogDeviceAc == null) {
                        dialogDeviceAc = new DialogDeviceAc(getContext(), mDialogShowWaiting);
                    }
                    dialogDeviceAc.showDevices(ioTDevices.get(0), onDialogDeviceListener);
                }
                break;
                case 5:
                case 100: {
                    if (dialogDeviceCurtain == null) {
                        dialogDeviceCurtain = new DialogDeviceCurtain(getContext(), mDialogShowWaiting);
                    }
                    dialogDeviceCurtain.showDevices(ioTDevices.get(0), onDialogDeviceListener);
                }
            }
        } else {
            requireReshow = true;
            textViewTypeDevice.setText(DeviceTypeResource.getLabel(deviceType));
            recycleViewDevices.setItems(ioTDevices);
            show();
        }
    }

    /**
     * Always uses the sensor dialog, whatever the device's type, and never shows the list.
     * requireReshow is cleared so closing the sensor dialog does not reopen the list.
     */
    public void showDevice(IoTDevice ioTDevice) {
        requireReshow = false;
        if (dialogDeviceSensor == null) {
            dialogDeviceSensor = new DialogDeviceSensor(getContext(), mDialogShowWaiting);
        }
        dialogDeviceSensor.showDevices(ioTDevice, onDialogDeviceListener);
    }

    /**
     * Counts the group as showing while any child dialog it created is showing, even after the
     * list itself was dismissed to open that child.
     */
    @Override
    public boolean isShowing() {
        if (dialogDevicePlayBox != null && dialogDevicePlayBox.isShowing()) {
            return true;
        }
        if (dialogDeviceCurtain != null && dialogDeviceCurtain.isShowing()) {
            return true;
        }
        if (dialogDeviceSensor != null && dialogDeviceSensor.isShowing()) {
            return true;
        }
        if (dialogDevicePlug != null && dialogDevicePlug.isShowing()) {
            return true;
        }
        if (dialogDeviceAc != null && dialogDeviceAc.isShowing()) {
            return true;
        }
        return super.isShowing();
    }

}
