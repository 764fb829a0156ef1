/*
 * Binds the step where the user names a device and can pick a group for it. Typing keeps mLabel in
 * step with the text and enables the complete button only when the text holds a non-blank
 * character. The group list reports each selection to a button that shows the current group and
 * clears the selection when tapped. The step can also create a group through the SDK, showing the
 * waiting dialog and reloading the list on success. The host calls init to fill the step, reads
 * getLabel and getGroup when complete fires, and drives the shared waiting dialog through the show
 * and dismiss methods.
 */
package rogo.iot.module.rogoapp.activityadd.stepadddevices.irdevice;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.dialog.DialogCreateGroup;
import rogo.iot.module.rogoapp.dialog.DialogShowWaiting;
import rogo.iot.module.rogoapp.recycleview.RecycleViewSelectGroupNew;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.callback.RequestCallback;
import rogo.iot.module.rogocore.sdk.entity.IoTGroup;
import rogo.iot.module.rogoui.customview.RogoStepView;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

public class StepAddDevInputDeviceInfo extends RogoStepView.StepViewHolder {
    RecycleViewSelectGroupNew recycleViewSelectGroupNew;
    EditText editText;
    /**
     * Mirrors the edit text: set by init and by every text change, and returned unchanged by
     * getLabel. It may therefore carry surrounding spaces, and it is null until init or the first
     * edit.
     */
    String mLabel;
    Button btnComplete;
    ImageView imageViewModel;

    DialogCreateGroup dialogCreateGroup;
    /**
     * A single instance serves both group creation and the host's add-device waiting, success and
     * failure messages.
     */
    DialogShowWaiting dialogShowWaiting;
    Button btnCurrentGroup;

    public StepAddDevInputDeviceInfo(View viewStep) {
        super(viewStep);

        dialogCreateGroup = new DialogCreateGroup(viewStep.getContext());
        dialogShowWaiting = new DialogShowWaiting(viewStep.getContext());
        imageViewModel = (ImageView) viewStep.findViewById(R.id.imageview_model);
        btnCurrentGroup = (Button) viewStep.findViewById(R.id.btn_current_group);
        // Clears the selection only when one exists and restores the not-selected label. With
        // nothing selected, the tap does nothing.
        btnCurrentGroup.setOnClickListener(view -> {
            if (recycleViewSelectGroupNew.getCurrentItem() != null) {
                recycleViewSelectGroupNew.reset();
                btnCurrentGroup.setText(R.string.not_select);
            }
        });

        btnComplete = (Button) viewStep.findViewById(R.id.btn_complete);

        editText = (EditText) viewStep.findViewById(R.id.edittext_text);
        editText.setHint(R.string.device_label_hint);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mLabel = charSequence.toString();
                // The trim makes an all-space label count as empty. For example, "  " disables the
                // button, while " A " enables it and is stored with its spaces.
                if (mLabel == null || mLabel.trim().length() <= 0)
                    btnComplete.setEnabled(false);
                else
                    btnComplete.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ((TextView)viewStep.findViewById(R.id.textview_title)).setText(R.string.device_label);
        recycleViewSelectGroupNew = (RecycleViewSelectGroupNew) viewStep.findViewById(R.id.recycleview_select_group);
        recycleViewSelectGroupNew.setOnGroupDevicesListener(new RecycleViewSelectGroupNew.OnGroupDevicesListener() {
            @Override
            public void onGroupDevicesSelected(IoTGroup group) {
                // A null group shows the not-selected label instead of a group name.
                if (group != null) {
                    btnCurrentGroup.setText(group.getLabel());
                }else {
                    btnCurrentGroup.setText(R.string.not_select);
                }
            }

            @Override
            public void onRequestCreateNewGroup() {
                // The SDK call runs inside the callback that the create-group dialog invokes with
                // the entered group. The list is reloaded from getAll in the callback passed to
                // showSuccess, so the new group appears only from there.
                dialogCreateGroup.show(newGroup -> {
                    dialogShowWaiting.setPrimaryLabel(R.string.please_wait).setSecondaryLabel(R.string.creating_group).show();
                    SmartSdk.groupHandler().createGroup(newGroup.getLabel(), newGroup.getDesc(), new RequestCallback<IoTGroup>() {
                        @Override
                        public void onSuccess(IoTGroup group) {
                            dialogShowWaiting.showSuccess(R.string.success, R.string.add_new_group_succes_desc, () -> {
                                recycleViewSelectGroupNew.setItems(SmartSdk.groupHandler().getAll());
                            });
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            // The error code and message are dropped. Only the generic failure
                            // text is shown, and the group list is left as it was.
                            dialogShowWaiting.showFailure(R.string.failure, R.string.add_new_group_failure_desc);
                        }
                    });
                });
            }
        });
    }

    public void setOnNextBtn(View.OnClickListener onClickListener) {
        this.btnComplete.setOnClickListener(onClickListener);
    }

    public String getLabel() {
        return mLabel;
    }

    public IoTGroup getGroup() {
        return recycleViewSelectGroupNew.getCurrentItem();
    }

    /**
     * A null label disables the button and empties the field, while any non-null label enables it
     * first. setText then fires onTextChanged, which recomputes mLabel and the button from the
     * text. So a blank label such as "  " still ends with the button disabled.
     */
    public void init(String label, int image) {
        imageViewModel.setImageResource(image);
        this.mLabel = label;
        if (this.mLabel != null) {
            btnComplete.setEnabled(true);
            editText.setText(label);
        } else {
            btnComplete.setEnabled(false);
            editText.setText("");
        }
        // The group list is reloaded from the SDK on every init, so groups added since the last
        // init show up.
        recycleViewSelectGroupNew.setItems(SmartSdk.groupHandler().getAll());
    }

    /**
     * Both labels are string resource IDs, not text.
     */
    public void showWaiting(int mainLabel, int sub) {
        dialogShowWaiting.setPrimaryLabel(mainLabel).setSecondaryLabel(sub).show();
    }

    public void showAddDeviceSuccess(DialogBottom.DialogDimissListener dimissListener) {
        dialogShowWaiting.showSuccess(R.string.success, R.string.add_device_success, dimissListener);
    }

    public void showAddDeviceFailure(DialogBottom.DialogDimissListener dimissListener) {
        dialogShowWaiting.showFailure(R.string.add_device_failure, R.string.add_device_failure_desc, dimissListener);
    }

    public void dimissWaitingDialog() {
        dialogShowWaiting.dismiss();
    }
}
