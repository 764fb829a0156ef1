/*
 * Bottom sheet listing devices to choose from. The chosen uuid is read from the list only when OK
 * is tapped, and it is handed to SelectDeviceListener before the sheet closes. The other methods
 * pass online-status updates and queries on to the list.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;

import java.util.Collection;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.RecycleViewSelectDevice;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

public class DialogSelectDevices extends DialogBottom {
    RecycleViewSelectDevice recycleViewSelectDevice;
    SelectDeviceListener selectDeviceListener;
    public DialogSelectDevices(Context context) {
        super(context);
        recycleViewSelectDevice = (RecycleViewSelectDevice) findViewById(R.id.recycleview_select_device);
        findViewById(R.id.btn_cancel).setOnClickListener(view -> dismiss());
        // The listener runs before dismiss, so a dismiss listener set by the owner sees the
        // selection already applied.
        findViewById(R.id.btn_ok).setOnClickListener(view -> {
            if(selectDeviceListener != null) selectDeviceListener.onDeviceSelected(recycleViewSelectDevice.getDeviceSelected());
            dismiss();
        });
    }

    public void setSelectDeviceListener(SelectDeviceListener selectDeviceListener){
        this.selectDeviceListener = selectDeviceListener;
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_select_devices;
    }

    public void show(Collection<IoTDevice> devices, IoTDevice selected){
        // Item taps are ignored here; the selection is read from the list when OK is tapped.
        recycleViewSelectDevice.setItems(devices, selected != null ? selected.getUuid() : null, ioTDevice -> {

        });
        show();
    }

    public interface SelectDeviceListener{
        void onDeviceSelected(String deviceUuid);
    }

    /**
     * Status is kept in the list, so isDeviceOnline reflects only updates sent through here.
     */
    public void updateDeviceOnlineStatus(String deviceUuid, boolean online){
        recycleViewSelectDevice.setDeviceStatus(deviceUuid, online);
    }

    public boolean isDeviceOnline(String uuid){
        return recycleViewSelectDevice.isDeviceOnline(uuid);
    }

    public void showDeviceStatus(boolean show){
        recycleViewSelectDevice.showDeviceStatus(show);
    }
}
