/*
 * Bottom sheet listing the automations of one device, with the device's image, label and group
 * above the list. Choosing an automation closes this sheet and, once the dismiss completes, loads
 * it into a DialogItemAutomation owned by this dialog, which also receives the listener given to
 * the constructor. createNew and handerIntentResult are forwarded to that same item dialog, so
 * callers reach it only through this class.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.ListAutomation;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.entity.IoTAutomation;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.sdk.entity.IoTGroup;
import rogo.iot.module.rogoui.movetoui.ProductResource;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

public class DialogDeviceAutomation extends DialogBottom {

    public interface DialogDeviceAutomationListener extends DialogItemAutomation.DialogAutomationListener{

    }

    DialogItemAutomation dialogItemAutomation;
    public DialogDeviceAutomation(Context context, DialogDeviceAutomationListener listener) {
        super(context);

        dialogItemAutomation = new DialogItemAutomation(context);
        dialogItemAutomation.setDialogAutomationListener(listener);

        findViewById(R.id.btn_back).setOnClickListener(v -> dismiss());

        imageView = findViewById(R.id.imageview);
        textViewPrimary = findViewById(R.id.textview_primary);
        textViewSecondary = findViewById(R.id.textview_secondary);

        listAutomation = findViewById(R.id.list_automation);
        // Loading waits for the dismiss callback so the item dialog opens only after this sheet
        // has closed.
        listAutomation.setListAutomationListener((auto) -> dismiss(() -> dialogItemAutomation.loadAutomation(auto)));

    }

    ListAutomation listAutomation;
    ImageView imageView;
    TextView textViewPrimary;
    TextView textViewSecondary;
    @Override
    protected int layoutId() {
        return R.layout.dialog_device_automation;
    }

    /**
     * Nothing is shown when deviceId does not resolve in deviceHandler, e.g. after the device was
     * removed. The list is shown exactly as given.
     */
    public void show(String deviceId, ArrayList<IoTAutomation> autos){
        IoTDevice device = SmartSdk.deviceHandler().get(deviceId);
        if (device == null) return;
        imageView.setImageResource(ProductResource.getResImage(device.getProductCode()));
        textViewPrimary.setText(device.getLabel());
        setSecondText(device, textViewSecondary);

        listAutomation.setItems(autos);
        super.show();
    }

    /**
     * Starts a new automation in the item dialog without showing this sheet.
     */
    public void createNew(){
        dialogItemAutomation.createNew();
    }

    /**
     * The group lookup runs only when a group id is set; an id that no longer resolves is shown
     * the same as no group, with the group_not_setted text.
     */
    private void setSecondText(IoTDevice mIoTDevice, TextView textViewSecondLabel) {
        IoTGroup group;
        if(mIoTDevice.getGroupId() != null && (group = SmartSdk.groupHandler().get(mIoTDevice.getGroupId())) != null) {
            textViewSecondLabel.setText(group.getLabel());
        }
        else {
            textViewSecondLabel.setText(R.string.group_not_setted);
        }
    }

    /**
     * Passes the activity result on unchanged; the item dialog is private, so this is the only
     * route to it from outside.
     */
    public void handerIntentResult(int requestCode, int resultCode, Intent data) {
        dialogItemAutomation.handerIntentResult(requestCode, resultCode, data);
    }

}
