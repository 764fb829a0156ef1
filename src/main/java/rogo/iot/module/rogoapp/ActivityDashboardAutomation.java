/*
 * Adds automation editing on top of ActivityDashboardSchedule through one DialogDeviceAutomation,
 * created on first use and kept for reuse. That dialog is opened either with a device's automation
 * list or empty for a new automation. Its listener turns user actions into SmartSdk automation
 * calls. Editing a command leaves for ActivityCmdCtlEditor with request code 3, and the result
 * comes back through onActivityResult to the same dialog instance. Each SDK call first shows the
 * waiting dialog. On success it reloads automations and shows a success message; on failure it
 * shows an error.
 */
package rogo.iot.module.rogoapp;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;

import rogo.iot.module.rogoapp.define.CmdBuilderKey;
import rogo.iot.module.rogoapp.dialog.DialogDeviceAutomation;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.callback.RequestCallback;
import rogo.iot.module.rogocore.sdk.define.IoTAutoEventType;
import rogo.iot.module.rogocore.sdk.entity.IoTAutomation;
import rogo.iot.module.rogocore.sdk.entity.IoTAutomationEvent;
import rogo.iot.module.rogocore.sdk.entity.IoTAutomationEventExt;
import rogo.iot.module.rogocore.sdk.entity.IoTCmdExt;
import rogo.iot.module.rogocore.utils.LogR;

public abstract class ActivityDashboardAutomation extends ActivityDashboardSchedule {

    @Override
    public void onDeviceAutomationSelect(String deviceId, ArrayList<IoTAutomation> automations) {
        initDialogDeviceAutomationIfNeeded();
        mDialogDeviceAutomation.show(deviceId, automations);
    }

    /**
     * Kept for the activity's life so the state built up before launching the command editor is
     * still there when the result returns.
     */
    private DialogDeviceAutomation mDialogDeviceAutomation;

    private DialogDeviceAutomation.DialogDeviceAutomationListener dialogAutomationListener = new DialogDeviceAutomation.DialogDeviceAutomationListener() {
        @Override
        public void onDismisAutomationItem() {
            // Re-opens the automation dialog through its no-argument show after an item is closed.
            initDialogDeviceAutomationIfNeeded();
            mDialogDeviceAutomation.show();
        }

        @Override
        public void onRequestEditorCommand(String cmd, IoTCmdExt cmdExt, int[] cmdCtlTypes, boolean showDeleteOption) {
            Intent intent = new Intent(ActivityDashboardAutomation.this, ActivityCmdCtlEditor.class);
            intent.putExtra(CmdBuilderKey.CmdCtlTypeSupport.name(), cmdCtlTypes);
            // The command is serialized with getJsonKeepField, and CmdForSchedule is set false.
            // Request code 3 must match the check in onActivityResult, or the edited command never
            // reaches the dialog.
            intent.putExtra(CmdBuilderKey.CommandJson.name(), getJsonKeepField().toJson(cmdExt));
            intent.putExtra(CmdBuilderKey.ShowDeleteOption.name(), showDeleteOption);
            intent.putExtra(CmdBuilderKey.CmdForSchedule.name(), false);
            // The result arrives asynchronously in onActivityResult, not here.
            startActivityForResult(intent, 3);
        }

        @Override
        public void onRequestDelete(String automationId) {
            // A null automationId does nothing. Confirming starts the deletion, while declining
            // goes straight back to the automation dialog.
            if (automationId != null) {
                getDialogShowWaiting().showConfirm(R.string.warning, R.string.ask_delele_automation, confirm -> {
                    if (confirm) {
                        getDialogShowWaiting().setPrimaryLabel(R.string.please_wait).setSecondaryLabel(R.string.deleting_automation).show();
                        SmartSdk.automationHandler().delete(automationId, new RequestCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean data) {
                                reloadAutomations();
                                getDialogShowWaiting().showSuccess(R.string.success, R.string.delete_automation_success);
                            }

                            @Override
                            public void onFailure(int errorCODE, String errorMsg) {
                                getDialogShowWaiting().showFailure(R.string.error, R.string.failure);
                            }
                        });
                    } else {
                        mDialogDeviceAutomation.show();
                    }
                });
            }
        }

        @Override
        public void onRequestUpdateAutomation(String automationId, IoTAutomationEvent newCondition, IoTAutomationEventExt iotEvent, HashMap<String, IoTCmdExt> listCommands) {
            // A non-null automationId updates that automation. A null id creates a new one, and
            // newCondition is then dereferenced, so it must be non-null on this path.
            if (automationId != null) {
                getDialogShowWaiting().setPrimaryLabel(R.string.please_wait).setSecondaryLabel(R.string.updating_automation).show();
                SmartSdk.automationHandler().updateAutomation(automationId, newCondition, iotEvent, listCommands, new RequestCallback<IoTAutomation>() {
                    @Override
                    public void onSuccess(IoTAutomation data) {
                        // Logs the returned automation as JSON through the error-level logger.
                        LogR.E("updateAutomation", getJson().toJson(data));
                        reloadAutomations();
                        getDialogShowWaiting().showSuccess(R.string.success, R.string.update_automation_success);
                    }

                    @Override
                    public void onFailure(int errorCODE, String errorMsg) {
                        getDialogShowWaiting().showFailure(R.string.error, R.string.update_automation_failure);
                    }
                });
            } else {
                // StairSwitch creation uses only the device id and element of newCondition and
                // iotEvent, and does not pass listCommands. Every other event type goes through
                // createAutomation with the full command map.
                if (newCondition.getIoTEventAutoType() == IoTAutoEventType.StairSwitch) {
                    getDialogShowWaiting().setPrimaryLabel(R.string.please_wait).setSecondaryLabel(R.string.creating_automation).show();
                    SmartSdk.automationHandler().createStairSwitchAutomation(newCondition.getDeviceId(), newCondition.getElement(), iotEvent.getDeviceId(), iotEvent.getElement(), new RequestCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data) {
                            reloadAutomations();
                            getDialogShowWaiting().showSuccess(R.string.success, R.string.create_automation_success);
                        }

                        @Override
                        public void onFailure(int errorCODE, String errorMsg) {
                            getDialogShowWaiting().showFailure(R.string.error, R.string.create_automation_failure);
                        }
                    });
                } else {
                    getDialogShowWaiting().setPrimaryLabel(R.string.please_wait).setSecondaryLabel(R.string.creating_automation).show();
                    SmartSdk.automationHandler().createAutomation(newCondition, iotEvent, listCommands, new RequestCallback<IoTAutomation>() {
                        @Override
                        public void onSuccess(IoTAutomation data) {
                            reloadAutomations();
                            getDialogShowWaiting().showSuccess(R.string.success, R.string.create_automation_success);
                        }

                        @Override
                        public void onFailure(int errorCODE, String errorMsg) {
                            LogR.E("createAutomation onFailure", errorMsg);
                            getDialogShowWaiting().showFailure(R.string.error, R.string.create_automation_failure);
                        }
                    });
                }
            }
        }
    };

    @Override
    public void onNewAutomationRequest() {
        initDialogDeviceAutomationIfNeeded();
        mDialogDeviceAutomation.createNew();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent's handling runs first. Only request code 3 is forwarded, creating the dialog
        // if the activity was rebuilt while the editor was open.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {
            initDialogDeviceAutomationIfNeeded();
            mDialogDeviceAutomation.handerIntentResult(requestCode, resultCode, data);
        }
    }

    private void initDialogDeviceAutomationIfNeeded() {
        if (mDialogDeviceAutomation == null) {
            // The dialog is created with dialogAutomationListener, so all of its actions come back
            // to the callbacks defined above.
            mDialogDeviceAutomation = new DialogDeviceAutomation(this, dialogAutomationListener);
        }
    }
}
