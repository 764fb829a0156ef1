/*
 * Shows one IoTLocation in a bottom sheet so it can be updated or deleted. The buttons only set a
 * Request value and close the sheet. The dismiss listener then runs the chosen action through the
 * SDK location handler, using separate waiting, success, error and confirm dialogs.
 * show(IoTLocation) must be called first: it stores mLocation, which Update changes in place and
 * Delete reads. Update saves the old label and type first and puts them back if the request fails.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.widget.Button;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.FormLocationItemSetting;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.callback.RequestCallback;
import rogo.iot.module.rogocore.sdk.define.IoTLocationType;
import rogo.iot.module.rogocore.sdk.entity.IoTLocation;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

public class DialogItemLocation extends DialogBottom {

    private final String TAG = "DialogLocationSetting";

    private FormLocationItemSetting formLocationItemSetting;
    private DialogShowWaiting dialogShowWaiting;
    private DialogShowError dialogShowError;
    private DialogShowSuccess dialogShowSuccess;
    private DialogShowConfirm dialogShowConfirm;

    /**
     * This is the same object the caller passed to show(IoTLocation), so the update changes the
     * caller's instance in place. It is replaced by the SDK's object after a successful update.
     */
    private IoTLocation mLocation;
    /**
     * Buttons set this before dismiss() and the dismiss listener reads it. show(IoTLocation) and
     * the failure or decline paths reset it to None.
     */
    private Request request = Request.None;


    public DialogItemLocation(Context context, DialogItemLocationListener dialogItemLocationListener) {
        super(context);
        dialogShowWaiting = new DialogShowWaiting(context);
        dialogShowError = new DialogShowError(context);
        dialogShowSuccess = new DialogShowSuccess(context);
        dialogShowConfirm = new DialogShowConfirm(context);
        formLocationItemSetting = findViewById(R.id.recycleview_location_setting);
        setOnDismissListener(dialog -> {
            switch (request) {
                case None:
                    break;

                case Update: {
                    dialogShowWaiting.setPrimaryLabel(R.string.update).setSecondaryLabel(R.string.updating_location).show();
                    // The previous values are saved before mLocation is changed, so the failure
                    // path can restore them.
                    String oldLabel = mLocation.getLabel();
                    String oldLocationType = mLocation.getDesc();
                    String newLabel = formLocationItemSetting.getLabel();
                    IoTLocationType newIotLocation = formLocationItemSetting.getLocationOption();
                    // mLocation is changed before the call, because the SDK arguments are read
                    // back from it. The type is stored in desc as the enum constant's name().
                    mLocation.setLabel(newLabel);
                    mLocation.setDesc(newIotLocation.name());
                    SmartSdk.locationHandler().updateLocation(mLocation.getUuid(), mLocation.getLabel(), mLocation.getDesc(), new RequestCallback<IoTLocation>() {
                        @Override
                        public void onSuccess(IoTLocation location) {
                            dialogShowWaiting.dismiss(() ->
                                    dialogShowSuccess.setPrimaryLabel(R.string.success).setSecondaryLabel(R.string.update_location_success_desc)
                                            .show(() -> {
                                                // show(location) first replaces mLocation with the
                                                // SDK's returned object. The listener therefore
                                                // receives that returned object, not the edited
                                                // original.
                                                show(location);
                                                dialogItemLocationListener.onLocationUpdated(mLocation);
                                            }));
                        }

                        @Override
                        public void onFailure(int errCode, String errMessage) {
                            dialogShowWaiting.dismiss(() -> dialogShowError.setPrimaryLabel(R.string.failure).setSecondaryLabel(R.string.update_location_failure_desc)
                                    .show(() -> {
                                        // The old label and type are put back into mLocation.
                                        // Plain show() does not refill the form, so the user's
                                        // typed values stay for a retry.
                                        mLocation.setLabel(oldLabel);
                                        mLocation.setDesc(oldLocationType);
                                        request = Request.None;
                                        show();
                                    }));
                        }
                    });
                }
                break;

                case Delete:
                    // The confirm text is the resource string formatted with the location's
                    // current label.
                    dialogShowConfirm.setPrimaryLabel(R.string.delete).setSecondaryLabel(String.format(getContext().getString(R.string.ask_delele_location), mLocation.getLabel()))
                            .show(confirmed -> {
                                if (confirmed) {
                                    dialogShowWaiting.setPrimaryLabel(R.string.delete).setSecondaryLabel(R.string.deleting_location).show();
                                    SmartSdk.locationHandler().delete(mLocation.getUuid(), new RequestCallback<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean result) {
                                            dialogShowWaiting.dismiss(() ->
                                                    dialogShowSuccess.setPrimaryLabel(R.string.success).setSecondaryLabel(R.string.delete_location_success_desc).show(() -> dialogItemLocationListener.onLocationDeleted(mLocation)));
                                        }

                                        @Override
                                        public void onFailure(int errCode, String errMessage) {
                                            // show(mLocation) resets request and refills the form
                                            // from mLocation before the sheet reopens.
                                            dialogShowWaiting.dismiss(() -> dialogShowError.setPrimaryLabel(R.string.failure)
                                                    .setSecondaryLabel(R.string.delete_location_failure_desc).show(() -> show(DialogItemLocation.this.mLocation)));
                                        }
                                    });
                                } else {
                                    // A declined delete reopens the sheet with request cleared, so
                                    // closing it again does nothing.
                                    request = Request.None;
                                    show();
                                }
                            });
                    break;
            }
        });

        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            request = Request.None;
            dismiss();
        });

        Button btnOk = ((Button) findViewById(R.id.btn_ok));
        // The same OK button is relabelled as the update action.
        btnOk.setText(R.string.update);
        // Update is marked only after validation. The sheet closes only when the label has a non-blank
        // character and a type other than Underfine is chosen. Otherwise it stays open.
        btnOk.setOnClickListener(v -> {
            String label = formLocationItemSetting.getLabel();
            IoTLocationType iotLocation = formLocationItemSetting.getLocationOption();
            if (label != null && label.trim().length() > 0 && iotLocation != IoTLocationType.Underfine) {
                //validate passed
                request = Request.Update;
                dismiss();
            }
        });

        // Delete needs no validation, and confirmation is asked only after the sheet closes.
        findViewById(R.id.btn_delete).setOnClickListener(v -> {
            request = Request.Delete;
            dismiss();
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_item_location;
    }


    public void show(IoTLocation location) {
        this.mLocation = location;
        // Resetting here stops a later back press or outside tap from repeating the last action.
        this.request = Request.None;
        formLocationItemSetting.enableView(location);
        show();
    }

    /**
     * The action chosen by the last button press, read once by the dismiss listener.
     */
    private enum Request {
        None,
        Delete,
        Update
    }

    /**
     * onLocationUpdated gets the location the SDK returned. onLocationDeleted gets the stored
     * mLocation.
     */
    public interface DialogItemLocationListener {
        void onLocationUpdated(IoTLocation newIoTLocation);

        void onLocationDeleted(IoTLocation iotLocations);
    }
}
