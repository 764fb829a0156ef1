/*
 * Presents one dialog that switches between a device-info form and a waiting view. showForm passes
 * the name and listener to the embedded form, shows the form view and opens the dialog. The OK
 * button only asks the form to submit, and callers switch to the waiting view with showWaiting
 * while their work runs.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.FormUpdateDeviceInfo;
import rogo.iot.module.rogoapp.viewcustom.IDialogRogo;

public class DialogUpdateDeviceInfo extends IDialogRogo {
    private FormUpdateDeviceInfo formUpdateDeviceInfo;
    private View viewForm, viewLoading;

    public DialogUpdateDeviceInfo(Context context) {
        super(context);
    }

    @Override
    protected int layoutRestId() {
        return R.layout.dialog_update_device_info;
    }

    @Override
    protected void onDialogCreated() {
        viewForm=findViewById(R.id.view_form);
        viewLoading=findViewById(R.id.view_waiting);
        formUpdateDeviceInfo = findViewById(R.id.form_update_device_info);
        findViewById(R.id.btn_cancel).setOnClickListener((v) -> {
            dismiss();
        });
        ((ImageButton) findViewById(R.id.btn_ok)).setOnClickListener((v) -> {
            formUpdateDeviceInfo.submit();
        });
    }

    /**
     * Both views are reset here, so a dialog last left in the waiting state shows the form again
     * when it is reopened.
     */
    public void showForm(String name, final FormUpdateDeviceInfo.FormUpdateDeviceInfoListener formUpdateDeviceInfoListener) {
        viewLoading.setVisibility(View.GONE);
        viewForm.setVisibility(View.VISIBLE);
        formUpdateDeviceInfo.init(name, formUpdateDeviceInfoListener);
        show();
    }

    /**
     * Does not open the dialog; it only swaps the visible view of a dialog that is already shown.
     */
    public void showWaiting() {
        viewForm.setVisibility(View.GONE);
        viewLoading.setVisibility(View.VISIBLE);
    }
}
