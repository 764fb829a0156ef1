/*
 * Lets the user name a new device, pick a group and pick a hub before configuration starts, and
 * reports the choices through DialogQuickConfigDeviceListener. The buttons and the group list's
 * create request only set the request code and dismiss. The dismiss listener then acts on that
 * code and resets it, so each of these actions runs as the dialog closes. Picking a hub hides this
 * dialog behind DialogSelectDevices, which shows it again when it closes. Hub candidates are
 * collected once in the constructor, and updateHubStatus passes online reports both to the picker
 * and to the status icon here.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.FormLabelDevice;
import rogo.iot.module.rogoapp.recycleview.RecycleViewSelectGroupNew;
import rogo.iot.module.rogoapp.viewcustom.DialogWithRogoService;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.sdk.entity.IoTGroup;
import rogo.iot.module.rogoui.movetoui.ProductResource;

public class DialogQuickConfigDevice extends DialogWithRogoService {
    /**
     * Codes: 0 none, -1 cancel, 1 start config, 2 create group, 3 open the hub picker. The dismiss
     * listener resets the code to 0 after handling it.
     */
    private int request = 0;
    /**
     * Hub passed to onRequestStartConfigDevice; while it is null, config cannot start. It is set
     * only for the sole hub or for a hub the picker reports online.
     */
    private IoTDevice hubDevice = null;
    private FormLabelDevice formLabelDevice;
    private RecycleViewSelectGroupNew recycleViewSelectGroup;
    private DialogQuickConfigDeviceListener mDialogQuickConfigDeviceListener;
    /**
     * Last group chosen in the list; its uuid, or null if none was chosen, goes to
     * onRequestStartConfigDevice.
     */
    private IoTGroup mGroupIot;
    private DialogSelectDevices dialogSelectDevices;

    TextView textViewHubName;
    ImageView imageViewStatus;

    /**
     * Devices of type 10, collected once at construction; devices added later are not picked up.
     */
    private ArrayList<IoTDevice> deviceIots;

    public DialogQuickConfigDevice(Context context, DialogQuickConfigDeviceListener mDialogQuickConfigDeviceListener) {
        super(context);
        setCanceledOnTouchOutside(false);
        this.mDialogQuickConfigDeviceListener = mDialogQuickConfigDeviceListener;
        recycleViewSelectGroup = (RecycleViewSelectGroupNew) findViewById(R.id.recycleview_select_group);
        recycleViewSelectGroup.setOnGroupDevicesListener(new RecycleViewSelectGroupNew.OnGroupDevicesListener() {
            @Override
            public void onGroupDevicesSelected(IoTGroup group) {
                mGroupIot = group;
            }

            @Override
            public void onRequestCreateNewGroup() {
                request = 2;
                dismiss();
            }
        });

        textViewHubName = (TextView) findViewById(R.id.textview_secondary);
        imageViewStatus = (ImageView) findViewById(R.id.imageview_status);

        dialogSelectDevices = new DialogSelectDevices(context);
        // Runs when the picker's OK is tapped, with the selected uuid; a uuid the handler does not
        // know leaves the current hub unchanged.
        dialogSelectDevices.setSelectDeviceListener(deviceUuid -> {
            IoTDevice device = SmartSdk.deviceHandler().get(deviceUuid);
            if(device != null){
                hubDevice = device;
                textViewHubName.setText(hubDevice.getLabel());
                // An offline hub still shows its label but is deselected, so confirming will not
                // start config until a hub is picked while online.
                if(dialogSelectDevices.isDeviceOnline(hubDevice.getUuid())){
                    imageViewStatus.setImageResource(R.drawable.ic_status_online);
                }else{
                    hubDevice = null;
                    imageViewStatus.setImageResource(R.drawable.ic_status_unknown);
                }
            }
            show();
        });
        // Any close of the picker, including its cancel button, brings this dialog back; after OK,
        // the show() in the listener above has already run first.
        dialogSelectDevices.setOnDismissListener(dialog -> show());

        formLabelDevice = (FormLabelDevice) findViewById(R.id.form_label_device);
        findViewById(R.id.btn_edit).setOnClickListener(view -> {
            request = 1;
            dismiss();
        });
        findViewById(R.id.btn_cancel).setOnClickListener(view -> {
            request = -1;
            dismiss();
            // The -1 code matches no case in the dismiss listener, so calling onCancel here is the
            // only effect of cancelling.
            mDialogQuickConfigDeviceListener.onCancel();
        });
        findViewById(R.id.btn_select_hub).setOnClickListener(view -> {
            request = 3;
            dismiss();
        });
        setOnDismissListener(dialog -> {
            switch (request){
                case 1:
                    // Without a hub, tapping the start button only closes the dialog.
                    if(hubDevice != null) mDialogQuickConfigDeviceListener.onRequestStartConfigDevice(hubDevice, formLabelDevice.getLabel(), mGroupIot != null ? mGroupIot.getUuid() : null);
                    break;
                case 2:
                    mDialogQuickConfigDeviceListener.onRequestCreateGroup();
                    break;
                case 3:
                    // Opens the picker with no device preselected.
                    dialogSelectDevices.show(deviceIots, null);
                    break;
            }
            // Resetting means a later dismiss from other code triggers no action.
            request = 0;
        });


        deviceIots = new ArrayList<>();
        // device type 10 is a hub
        for (IoTDevice d : SmartSdk.deviceHandler().getAll()){
            if(d.getDevType() == 10){
                deviceIots.add(d);
            }
        }

        // With exactly one hub, it is chosen up front but marked unknown, and updateHubStatus
        // turns it online once a report arrives; with zero or several hubs the user must pick one.
        if(deviceIots.size() == 1){
            hubDevice = deviceIots.get(0);
            textViewHubName.setText(hubDevice.getLabel());
            imageViewStatus.setImageResource(R.drawable.ic_status_unknown);
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.remove_dialog_quick_config_new_device;
    }

    public void show(ProductResource resource, boolean forceUpdate){
        String label = formLabelDevice.getLabel();
        // A label the user typed survives repeat shows: it is only overwritten when blank or when
        // forceUpdate is true, so forceUpdate false with label "Kitchen" keeps "Kitchen".
        if(label == null || label.trim().length() == 0 || forceUpdate) formLabelDevice.enableFormView(getContext().getResources().getString(resource.getLabel()));
        // Groups are reloaded on every show so newly created ones appear.
        recycleViewSelectGroup.setItems(SmartSdk.groupHandler().getAll());
        show();
    }
    
    /**
     * Always marks the uuid online in the picker. While a hub is selected, another uuid leaves its
     * icon alone.
     */
    public void updateHubStatus(String deviceUuid) {
        dialogSelectDevices.updateDeviceOnlineStatus(deviceUuid, true);
        if(hubDevice != null && hubDevice.getUuid().equals(deviceUuid)){
            imageViewStatus.setImageResource(R.drawable.ic_status_online);
        }else if(hubDevice == null){
            // With no hub chosen, one hub and a matching uuid selects it as online; a different
            // uuid, or two or more hubs, only sets the icon to unknown.
            if(deviceIots.size() == 1){
                if(deviceIots.get(0).getUuid().equals(deviceUuid)) {
                    hubDevice = deviceIots.get(0);
                    textViewHubName.setText(hubDevice.getLabel());
                    imageViewStatus.setImageResource(R.drawable.ic_status_online);
                }else{
                    imageViewStatus.setImageResource(R.drawable.ic_status_unknown);
                }
            }else{
                imageViewStatus.setImageResource(R.drawable.ic_status_unknown);
            }
        }
    }

    /**
     * onCancel is called straight from the cancel button; the other two are called from the
     * dismiss listener.
     */
    public interface DialogQuickConfigDeviceListener{
        void onCancel();
        void onRequestStartConfigDevice(IoTDevice selectedHub, String label, String groupUuid);
        void onRequestCreateGroup();
    }
}
