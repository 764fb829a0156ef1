/*
 * Abstract bottom sheet shared by per-device control dialogs: it inflates the subclass's content
 * layout into a common frame and supplies the device label, delete and rename actions, back
 * navigation, and optional power switch and battery rows. showDevices stores the device and
 * listener that every other action reads through getDevice(), so it must be called before any
 * button or state update is handled. Delete and rename close this sheet first, run their flow
 * through the shared DialogShowWaiting and a DialogDeviceLabel, and reopen this sheet when the
 * user backs out or a rename succeeds.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.callback.RequestCallback;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;
import rogo.iot.module.rogoui.ui.widget.SwitchView;

public abstract class DialogDeviceBase extends DialogBottom {

    public interface OnDialogDeviceListener{
        void onDimiss(IoTDevice ioTDevice);
        void onDeviceDeleted(IoTDevice ioTDevice);
        void onDeviceLabelUpdated(IoTDevice ioTDevice);
    }

    private DialogShowWaiting mDialogShowWaiting;
    private IoTDevice mIoTDevice;
    private DialogDeviceLabel dialogDeviceLabel;
    private OnDialogDeviceListener mDialogDeviceListener;
    private TextView textViewLabel;

    private SwitchView switchView;

    public DialogDeviceBase(Context context, DialogShowWaiting dialogShowWaitingg) {
        super(context);
        // An outside tap cannot close the sheet, so it cannot be closed that way without the
        // onDimiss callback that btn_back sends.
        setCanceledOnTouchOutside(false);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        FrameLayout container = findViewById(R.id.framelayout);
        // contentLayoutId() is called from this constructor, before any subclass field is
        // initialized, so implementations must return a constant and must not read their own
        // fields.
        container.addView(inflater.inflate(contentLayoutId(), container, false));

        dialogDeviceLabel = new DialogDeviceLabel(context);

        mDialogShowWaiting = dialogShowWaitingg;
        textViewLabel = findViewById(R.id.textview_primary);

        switchView = findViewById(R.id.switchview);

        // Delete flow: close this sheet, ask for confirmation, then show a waiting view while
        // deleting. On success the success view is shown and its callback reports onDeviceDeleted;
        // on failure the SDK's message is shown; declining reopens this sheet.
        findViewById(R.id.btn_delete).setOnClickListener(v -> {
            dismiss(()->{
                mDialogShowWaiting.showConfirm(R.raw.animation_disconnect_device, R.string.disconnect_device,
                        R.string.ask_disconnect_device, (confirmed) -> {
                    if(confirmed) {
                        mDialogShowWaiting.setPrimaryLabel(R.string.please_wait).setSecondaryLabel(R.string.deleting_device).show();
                        SmartSdk.deviceHandler().delete(getDevice().getUuid(), new RequestCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                mDialogShowWaiting.showSuccess(R.string.success, R.string.delete_device_success_desc, () -> {
                                    if(mDialogDeviceListener != null){
                                        mDialogDeviceListener.onDeviceDeleted(getDevice());
                                    }
                                    else {
                                        LogR.D("mDialogDeviceListener == null");
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                LogR.D("delete device failure by", i, s);
                                mDialogShowWaiting.showFailure(getContext().getResources().getString(R.string.error), s);
                            }
                        });
                    }
                    else {
                        show();
                    }
                });
            });

        });

        findViewById(R.id.btn_back).setOnClickListener(v -> {
            dismiss(()->{
                if(mDialogDeviceListener != null){
                    mDialogDeviceListener.onDimiss(getDevice());
                }
            });

        });

        // Rename flow: this sheet closes before the label dialog opens and is reopened from its
        // onDismiss or on success. On success the new device replaces the stored one before
        // elementDeviceUpdated runs, so subclasses see it; a failure only closes the waiting view.
        findViewById(R.id.btn_edit_label).setOnClickListener(v -> {
            dismiss(() -> {
                dialogDeviceLabel.show(mIoTDevice, new DialogDeviceLabel.OnDeviceLabelListener() {
                    @Override
                    public void onDismiss() {
                        DialogDeviceBase.this.show();
                    }

                    @Override
                    public void onUpdatingLabel() {
                        mDialogShowWaiting.setPrimaryLabel(R.string.please_wait)
                                .setSecondaryLabel(R.string.updating_device_label)
                                .show();
                    }

                    @Override
                    public void onUpdateLabelFailure() {
                        mDialogShowWaiting.dismiss();
                    }

                    @Override
                    public void onUpdateLabelSuccess(IoTDevice ioTDevice) {
                        mIoTDevice = ioTDevice;
                        elementDeviceUpdated();
                        textViewLabel.setText(ioTDevice.getLabel());
                        mDialogShowWaiting.dismiss();
                        DialogDeviceBase.this.show();

                        if(mDialogDeviceListener != null) {
                            mDialogDeviceListener.onDeviceLabelUpdated(ioTDevice);
                        }
                    }

                });
            });
        });
    }

    /**
     * Hook called after a successful rename, once the stored device has been replaced; empty by
     * default.
     */
    protected void elementDeviceUpdated(){

    }

    public abstract int contentLayoutId();

    /**
     * Sets the initial on or off text and switch state, installs a wrapper that keeps the text in
     * step before forwarding each change to the caller, and makes the power row visible.
     */
    protected void showSwitchViewPower(boolean initValue, SwitchView.SwitchViewListener listener){
        View viewPower = findViewById(R.id.view_power);
        TextView textViewPowerState = findViewById(R.id.textview_power_state);
        textViewPowerState.setText(initValue ? R.string.on : R.string.off);
        switchView.setEnable(initValue);
        switchView.setSwitchViewListener((newState) -> {
            textViewPowerState.setText(newState ? R.string.on : R.string.off);
            listener.onSwitchChange(newState);
        });
        viewPower.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the switch itself, so the result reflects the last user toggle or setSwitchViewPower
     * call, not a query to the device.
     */
    protected boolean isCurrentPowerOn(){
        return switchView.isEnable();
    }

    /**
     * Updates text and switch without replacing the listener, for applying a known device state to
     * the view.
     */
    protected void setSwitchViewPower(boolean newState){
        LogR.D("setSwitchViewPower", newState);
        TextView textViewPowerState = findViewById(R.id.textview_power_state);
        textViewPowerState.setText(newState ? R.string.on : R.string.off);
        switchView.setEnable(newState);
    }

    /**
     * Clears the listener so later switch changes are not forwarded, then hides the row.
     */
    protected void hideSwitchViewPower(){
        View viewPower = findViewById(R.id.view_power);
        SwitchView switchView = findViewById(R.id.switchview);
        switchView.setSwitchViewListener(null);
        viewPower.setVisibility(View.GONE);
    }

    /**
     * The value is shown as a percentage: 57 shows "57%", while 0 or below hides only the text and
     * keeps the battery row visible.
     */
    protected void showBatteryView(int pinCharging){
        TextView textViewBatteryLevel = findViewById(R.id.textview_battery);
        if(pinCharging > 0) {
            textViewBatteryLevel.setText(pinCharging+"%");
            textViewBatteryLevel.setVisibility(View.VISIBLE);
        }
        else {
            textViewBatteryLevel.setVisibility(View.GONE);
        }
        findViewById(R.id.view_battery).setVisibility(View.VISIBLE);
    }

    protected void hideBatteryView(){
        findViewById(R.id.view_battery).setVisibility(View.GONE);
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_device_base;
    }

    /**
     * Each call replaces both device and listener, so callbacks of a reused dialog refer to the
     * latest device.
     */
    public void showDevices(IoTDevice ioTDevice, OnDialogDeviceListener listener) {
        mIoTDevice = ioTDevice;
        mDialogDeviceListener = listener;
        textViewLabel.setText(ioTDevice.getLabel());
        show();
    }

    /**
     * Receives the uuid of a device whose state changed; implementations compare it with
     * getDevice() and may ignore it.
     */
    public abstract void newStateChange(String uuid);

    protected IoTDevice getDevice(){
        return mIoTDevice;
    }
}
