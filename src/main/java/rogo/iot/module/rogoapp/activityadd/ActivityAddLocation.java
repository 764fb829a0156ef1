/*
 * Shows a form for creating a location from a label and a location type, checks both inputs before
 * sending, and reports the result in dialogs. Validation errors appear in an inline text view. A
 * valid form shows a waiting dialog while SmartSdk creates the location, and a success or error
 * dialog follows from the waiting dialog's dismiss callback.
 */
package rogo.iot.module.rogoapp.activityadd;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.app.IActivityRogoBase;
import rogo.iot.module.rogoapp.dialog.DialogShowError;
import rogo.iot.module.rogoapp.dialog.DialogShowSuccess;
import rogo.iot.module.rogoapp.dialog.DialogShowWaiting;
import rogo.iot.module.rogoapp.recycleview.FormAddLocation;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.callback.RequestCallback;
import rogo.iot.module.rogocore.sdk.define.IoTLocationType;
import rogo.iot.module.rogocore.sdk.entity.IoTLocation;

public class  ActivityAddLocation  extends IActivityRogoBase {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setLightStatusBar();

        setContentView(R.layout.activity_add_location);
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());

        dialogShowWaiting = new DialogShowWaiting(this);
        dialogShowError = new DialogShowError(this);
        dialogShowSuccess = new DialogShowSuccess(this);
        formView = findViewById(R.id.view_form_add_location);
        formAddLocation = findViewById(R.id.recycleview_add_group);


        // The label is checked first: null, empty or whitespace-only is rejected. The type is
        // checked next: null or Underfine is rejected. For example, a label of "  " shows the
        // empty-label error and no request is sent.
        findViewById(R.id.button_add).setOnClickListener( v -> {
            String label = formAddLocation.getLabel();
            IoTLocationType type = formAddLocation.getmLocationType();
            if(label == null || label.trim().length() == 0){
                textViewMessageError.setText(R.string.error_location_label_empty);

            }else if(type == null || type == IoTLocationType.Underfine){
                textViewMessageError.setText(R.string.error_location_underfine);

            }else{
                dialogShowWaiting
                        .setPrimaryLabel(R.string.please_wait)
                        .setSecondaryLabel(R.string.creating_location)
                        .show();
                // The type is sent as its enum constant name.
                SmartSdk.locationHandler().createLocation(label, type.name(), new RequestCallback<IoTLocation>() {
                    @Override
                    public void onSuccess(IoTLocation IoTLocation) {
                        // The success dialog opens from the waiting dialog's dismiss callback.
                        // Closing it leaves the screen through onBackPressed.
                        dialogShowWaiting.dismiss(()->{
                            dialogShowSuccess
                                    .setPrimaryLabel(R.string.add_new_location)
                                    .setSecondaryLabel(R.string.success)
                                    .show(()->{
                                        onBackPressed();
                                    });
                        });
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        dialogShowWaiting.dismiss(()->{
                            // Failure uses the generic error string for both labels and does
                            // nothing on close. Nothing resets the form, so its input stays for
                            // another try.
                            dialogShowError
                                    .setPrimaryLabel(R.string.error)
                                    .setSecondaryLabel(R.string.error)
                                    .show(()->{});
                        });
                    }
                });

            }

        });
        // The click listener above reads this field only when clicked, which happens after
        // onCreate has assigned it.
        textViewMessageError = findViewById(R.id.textview_form_error_message);


    }

    /**
     * Does nothing when the service connects.
     */
    @Override
    public void onServiceConnected(boolean connected) {

    }

    private DialogShowWaiting dialogShowWaiting;
    private DialogShowError dialogShowError;
    private FormAddLocation formAddLocation;
    private DialogShowSuccess dialogShowSuccess;
    private View formView;
    private TextView textViewMessageError;
}
