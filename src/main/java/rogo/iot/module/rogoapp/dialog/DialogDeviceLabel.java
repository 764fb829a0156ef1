/*
 * Bottom dialog for renaming a device and its elements. show() stores the device and listener,
 * loads them into the edit list and hides the update button. The list's change callback then shows
 * that button only while it reports a change. Back dismisses and reports onDismiss. Update
 * dismisses first and, in the dismiss callback, reports onUpdatingLabel, sends the device uuid,
 * device label and element labels to the SDK, and passes the result to onUpdateLabelSuccess or
 * onUpdateLabelFailure. The listener is replaced on each show, so callbacks go to the caller of
 * the latest show.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.RecycleViewEditDeviceLabel;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.callback.RequestCallback;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

public class DialogDeviceLabel extends DialogBottom {

    Button buttonViewUpdate;

    private RecycleViewEditDeviceLabel recycleViewEditDeviceLabel;
    private OnDeviceLabelListener onDeviceLabelListener;
    private int request = 0;

    /**
     * Device given to the latest show; the update request reads its uuid when the button is
     * pressed.
     */
    IoTDevice rogoDev;

    public DialogDeviceLabel(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);

        buttonViewUpdate = findViewById(R.id.btn_update_changing);

        recycleViewEditDeviceLabel = findViewById(R.id.recycleview_edit_device_label);
        findViewById(R.id.btn_back).setOnClickListener(v ->  dismiss(()->{
            if(onDeviceLabelListener!=null)
                onDeviceLabelListener.onDismiss();
        }));
        // The button's visibility follows every change report, so it is visible only while the
        // list says something was edited.
        recycleViewEditDeviceLabel.setOnEditDeviceLabelListener(isInfoChange -> buttonViewUpdate.setVisibility(isInfoChange ? View.VISIBLE : View.GONE));
        buttonViewUpdate.setOnClickListener(v -> dismiss(()->{
            onDeviceLabelListener.onUpdatingLabel();
            SmartSdk.deviceHandler().updateDeviceLabel(
                    rogoDev.getUuid(),
                    recycleViewEditDeviceLabel.getDeviceLabel(),
                    recycleViewEditDeviceLabel.getElementLabels(),
                    new RequestCallback<IoTDevice>() {
                        @Override
                        public void onSuccess(IoTDevice result) {
                            if(onDeviceLabelListener!=null)
                                onDeviceLabelListener.onUpdateLabelSuccess(result);
                        }

                        @Override
                        public void onFailure(int error, String message) {
                            if(onDeviceLabelListener!=null)
                                onDeviceLabelListener.onUpdateLabelFailure();
                        }
                    });
        }));
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_edit_device_label;
    }

    public void show(IoTDevice dev, OnDeviceLabelListener deviceLabelListener) {
        this.onDeviceLabelListener = deviceLabelListener;
        rogoDev = dev;
        recycleViewEditDeviceLabel.load(dev);
        // Reset after loading so a newly shown dialog starts without the update button, even if
        // the previous session left it visible.
        buttonViewUpdate.setVisibility(View.GONE);
        super.show();
    }

    public interface OnDeviceLabelListener{
        void onDismiss();
        void onUpdatingLabel();
        void onUpdateLabelSuccess(IoTDevice result);
        void onUpdateLabelFailure();
    }

}
