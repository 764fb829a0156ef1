/*
 * Shows a device's editable name and description, plus read-only group, hub and firmware rows.
 * enableView builds the rows and keeps the device. onEditTextChange writes each edit straight into
 * that device object, and onButtonPressed either hands the same object to the listener for an
 * update or asks the listener to delete the device.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.define.entity.RogoGroup;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.utils.StringUtils;

public class FormDeviceInformation extends BaseRecycleViewForm {
    private RecycleViewFormDeviceInformationListener recycleViewFormDeviceInformationListener;
    private IoTDevice mIoTDevice;

    public void setRecycleViewFormDeviceInformationListener(RecycleViewFormDeviceInformationListener recycleViewFormDeviceInformationListener) {
        this.recycleViewFormDeviceInformationListener = recycleViewFormDeviceInformationListener;
    }

    public interface RecycleViewFormDeviceInformationListener {
        void onRequestUpdateDeviceInfo(IoTDevice ioTDevice);

        void onRequestDeleteDevice();
    }

    public FormDeviceInformation(Context context) {
        super(context);
    }

    public FormDeviceInformation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormDeviceInformation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null device leaves the current items as they are. Group and hub rows appear only when
     * given, and their ids 3 and 4 stay fixed either way.
     */
    public void enableView(IoTDevice ioTDevice, IoTDevice hubDevice, RogoGroup rogoGroup) {
        if (ioTDevice != null) {
            mIoTDevice = ioTDevice;
            List<BaseFormItem> items = new ArrayList<>();
            // The three-argument constructor takes (id, label, hint), so the device's current
            // label becomes the row label, the string resource becomes the hint, and the field
            // starts empty.
            items.add(new FormInputText(1, ioTDevice.getLabel(), getContext().getResources().getString(R.string.device_name)));
            items.add(new FormInputText(2, ioTDevice.getDesc(), getContext().getResources().getString(R.string.device_desc)));
            if (rogoGroup != null) {
                items.add(new FormText(3, getContext().getResources().getString(R.string.group), rogoGroup.getLabel()));
            }
            if (hubDevice != null) {
                items.add(new FormText(4, getContext().getResources().getString(R.string.hub_device), hubDevice.getLabel()));
            }
            // The version row shows the firmware code as formatted by
            // StringUtils.getStringFirmVer.
            items.add(new FormText(5, getContext().getResources().getString(R.string.version), StringUtils.getStringFirmVer(mIoTDevice.getFirmCode())));
            setItems(items);
        }
    }

    @Override
    protected void bindCustomView(int buttonId, View view) {

    }

    @Override
    protected void onEditTextChange(int itemId, CharSequence value) {
        // Requires enableView to have run with a device. The edit changes the object stored there,
        // which is the same object the caller passed in, so the caller's device changes too.
        if (itemId == 1) {
            mIoTDevice.setLabel(value.toString());
        } else if (itemId == 2) {
            mIoTDevice.setDesc(value.toString());
        }
    }

    @Override
    protected void onButtonPressed(int id) {
        if (recycleViewFormDeviceInformationListener != null) {
            // Ids 7 and 6 select delete and update; any other id, or a missing listener, does
            // nothing.
            if (id == 7) {
                recycleViewFormDeviceInformationListener.onRequestDeleteDevice();
            } else if (id == 6) {
                recycleViewFormDeviceInformationListener.onRequestUpdateDeviceInfo(mIoTDevice);
            }
        }
    }

    @Override
    protected void onEditTextItem(int itemId, EditText editText) {

    }


}
