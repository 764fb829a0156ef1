/*
 * Shows one IoT group in a bottom sheet so it can be updated or deleted, and runs the flow that
 * creates a new group. The buttons only record a request code and close the sheet. The dismiss
 * listener then acts on that code: it shows the waiting dialog, calls the SDK group handler and
 * reports the result through DialogItemGroupListener. On failure the code is cleared and the sheet
 * reopens with the user's edits. Call show(IoTGroup) before editing, because it fills the form
 * that the dismiss listener reads.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.widget.ImageView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.FormGroupItemSetting;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.callback.RequestCallback;
import rogo.iot.module.rogocore.sdk.define.IoTGroupType;
import rogo.iot.module.rogocore.sdk.entity.IoTGroup;
import rogo.iot.module.rogoui.movetoui.GroupResource;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

public class DialogItemGroup extends DialogBottom {

    private DialogShowWaiting mDialogShowWaiting;
    private FormGroupItemSetting formGroupItemSetting;
    private DialogCreateGroup dialogCreateGroup;
    private DialogItemGroupListener dialogItemGroupListener;
    private ImageView imageView;
    /**
     * Values are 0 for a plain close, 1 for update and 2 for delete. Each button sets it just
     * before dismiss(), so the dismiss listener sees the action that closed the sheet.
     */
    private int request = 0;


    public DialogItemGroup(Context context, DialogItemGroupListener dialogItemGroupListener, DialogShowWaiting dialogShowWaiting) {
        super(context);
        // A caller can pass in its own waiting dialog to share. With null, the sheet creates a
        // private one.
        this.mDialogShowWaiting = (dialogShowWaiting == null ? new DialogShowWaiting(context) : dialogShowWaiting);
        this.dialogCreateGroup = new DialogCreateGroup(context);
        this.dialogItemGroupListener = dialogItemGroupListener;
        this.formGroupItemSetting = findViewById(R.id.recycleview_group_setting);
        this.imageView = findViewById(R.id.imageview_group);

        // This runs on every dismissal, not only after a button. show(IoTGroup) and both failure
        // paths reset request to 0, so a later back press or outside tap does nothing here.
        setOnDismissListener(dialog -> {
            if (request == 1) { //ok
                // The group is taken from the form, so it carries the user's edited label and
                // desc. Only its uuid, label and desc are sent.
                IoTGroup groupIotUpdate = formGroupItemSetting.getGroupIot();
                mDialogShowWaiting.setPrimaryLabel(R.string.please_wait).setSecondaryLabel(R.string.updating_group).show();
                SmartSdk.groupHandler().updateGroup(groupIotUpdate.getUuid(), groupIotUpdate.getLabel(), groupIotUpdate.getDesc(), new RequestCallback<IoTGroup>() {
                    @Override
                    public void onSuccess(IoTGroup group) {
                        // The sheet reopens through show(group), which resets request to 0 and
                        // refills the form from the edited group. The listener is told only after
                        // that.
                        mDialogShowWaiting.showSuccess(R.string.update_success, R.string.update_group_success_desc, () -> {
                            show(groupIotUpdate);
                            dialogItemGroupListener.onGroupUpdated(groupIotUpdate);
                        });

                    }

                    @Override
                    public void onFailure(int errCode, String errMessage) {
                        // The waiting dialog is dismissed before the failure dialog opens. Plain
                        // show() does not refill the form, so the user's edits stay for a retry.
                        mDialogShowWaiting.dismiss(() -> mDialogShowWaiting.showFailure(R.string.update_failure, R.string.update_group_failure_desc, () -> {
                            request = 0;
                            show();
                        }));
                    }
                });

            } else if (request == 2) { //delete
                IoTGroup groupDelete = formGroupItemSetting.getGroupIot();
                // If the user declines, nothing more runs and the sheet stays closed.
                mDialogShowWaiting.showConfirm(R.string.delete_group, R.string.delete_group_confirm_ask, confirmed -> {
                    if (confirmed) {
                        mDialogShowWaiting.setPrimaryLabel(R.string.please_wait).setSecondaryLabel(R.string.deleting_group).show();
                        SmartSdk.groupHandler().delete(groupDelete.getUuid(), new RequestCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean result) {
                                // The listener gets the group as read from the form, not a value
                                // returned by the SDK.
                                mDialogShowWaiting.showSuccess(R.string.delete_success, R.string.delete_group_success_desc, () -> dialogItemGroupListener.onGroupDeleted(groupDelete));

                            }

                            @Override
                            public void onFailure(int errCode, String errMessage) {
                                // request is cleared before reopening, so a later plain close does
                                // not ask to delete again.
                                mDialogShowWaiting.showFailure(R.string.delete_failure, R.string.delete_group_failure_desc, () -> {
                                    request = 0;
                                    show();
                                });
                            }
                        });
                    }
                });

            }
        });

        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            request = 1;
            dismiss();
        });

        findViewById(R.id.btn_delete).setOnClickListener(v -> {
            request = 2;
            dismiss();
        });

        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            request = 0;
            dismiss();
        });
    }

    public DialogItemGroup(Context context, DialogItemGroupListener dialogItemGroupListener) {
        this(context, dialogItemGroupListener, null);
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_item_group;
    }

    public void show(IoTGroup group) {
        request = 0;
        // desc must match an IoTGroupType constant name exactly. Enum.valueOf throws
        // IllegalArgumentException for any other string and NullPointerException for null.
        imageView.setImageResource(GroupResource.getImgRes(IoTGroupType.valueOf(group.getDesc())));
        // The form is filled before the sheet shows, so getGroupIot() later returns data for this
        // group.
        formGroupItemSetting.enableView(group);
        show();
    }

    public void createGroup() {
        // This flow never opens this sheet. The create dialog collects the label and desc, and
        // this callback sends them to the SDK.
        DialogCreateGroup.AddGroupListener addGroupListener = group -> {
            mDialogShowWaiting.setPrimaryLabel(R.string.please_wait).setSecondaryLabel(R.string.creating_group).show();
            SmartSdk.groupHandler().createGroup(group.getLabel(), group.getDesc(), new RequestCallback<IoTGroup>() {
                @Override
                public void onSuccess(IoTGroup responseGroup) {
                    mDialogShowWaiting.showSuccess(R.string.success, R.string.add_new_group_succes_desc, () -> dialogItemGroupListener.onGroupCreated(responseGroup));
                }

                @Override
                public void onFailure(int errCode, String errMessage) {
                    // The retry calls createGroup() again, which opens the create dialog anew with
                    // a fresh callback.
                    mDialogShowWaiting.showFailure(R.string.failure, R.string.add_new_group_failure_desc, () -> createGroup());
                }
            });
        };
        dialogCreateGroup.show(addGroupListener);
    }


    /**
     * onGroupUpdated and onGroupDeleted get the group as read from the form. onGroupCreated gets
     * the group the SDK returned.
     */
    public interface DialogItemGroupListener {
        void onGroupUpdated(IoTGroup newGroup);

        void onGroupDeleted(IoTGroup group);

        void onGroupCreated(IoTGroup group);
    }
}
