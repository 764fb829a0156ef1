/*
 * Adds scenario handling to the dashboard: running, creating, editing and deleting scenarios
 * through a DialogItemScenario and the SDK scenario handler. A tap on a default scenario either
 * runs it or, when none is configured yet, asks to create one and remembers its type in
 * mDefaultScenarioType until the dialog reports back. The shared dialog listener picks update or
 * create by whether a scenario uuid is present. It shows progress in the base class's waiting
 * dialog and reloads scenarios on success. Command editing happens in ActivityCmdCtlEditor under
 * request code 1, and onActivityResult hands that result back to the same dialog.
 */
package rogo.iot.module.rogoapp;

import android.content.Intent;

import java.util.HashMap;

import rogo.iot.module.rogoapp.define.CmdBuilderKey;
import rogo.iot.module.rogoapp.dialog.DialogItemScenario;
import rogo.iot.module.rogoapp.dialog.DialogShowWaiting;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.callback.RequestCallback;
import rogo.iot.module.rogocore.sdk.entity.IoTCmdExt;
import rogo.iot.module.rogocore.sdk.entity.IoTScenario;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogoui.movetoui.DefaultScenarioType;

/**
 *Xử lý các request liên quan đến quản lý Scenario.
 */
public abstract class ActivityDashboardScenario extends ActivityDashboardBase {
    private DialogItemScenario mDialogItemScenario;
    /**
     * Type of the default scenario being created. createDefaultScenario sets it,
     * onNewScenarioRequest clears it, and the create request reads it, so only scenarios created
     * from the default flow carry a type.
     */
    private DefaultScenarioType mDefaultScenarioType;
    /**
     * Passed to the command editor as the set of allowed command control types.
     */
    private int[] commandSupports =new int[]{3, 8, 6, 7};

    @Override
    public void onDefaultScenarioSelect(DefaultScenarioType defaultScenario, IoTScenario data) {
        // A null scenario means this default is not set up yet, so the user is asked to create it;
        // otherwise the existing scenario is activated directly.
        if (data == null) {
            // The label resource supplies the name used both in the prompt and as the new
            // scenario's name.
            String name = getString(defaultScenario.getLabel());
            String format = getString(R.string.ask_config_default_scenario_with_name_param);
            getDialogShowWaiting().showConfirm(getString(R.string.not_config), String.format(format, name), new DialogShowWaiting.OnConfirmListener() {
                @Override
                public void onConfirmResponse(boolean ok) {
                    if (ok) {
                        createDefaultScenario(defaultScenario,name);
                    }
                }
            });
        } else {
            SmartSdk.controlHandler().activeScenario(data.getUuid());
        }
    }

    private void createDefaultScenario(DefaultScenarioType defaultScenario,String name) {
        initDialogScenarioIfNeeded();
        // Stored before the dialog opens, because the create request arrives later through the
        // listener.
        mDefaultScenarioType = defaultScenario;
        // A null uuid sends the later save down the create path.
        mDialogItemScenario.show(null,getString(R.string.scenario), name,null,dialogItemScenarioListener);
    }

    @Override
    public void onExecuteScenarioSelect(IoTScenario data) {
        SmartSdk.controlHandler().activeScenario(data.getUuid());
    }

    @Override
    public void onNewScenarioRequest() {
        // Cleared so that a type left over from an earlier default flow is not attached to this
        // custom scenario.
        mDefaultScenarioType = null;
        initDialogScenarioIfNeeded();
        mDialogItemScenario.showCreateNewScenario(dialogItemScenarioListener);
    }

    @Override
    public void onOptionScenarioSelect(IoTScenario data) {
        initDialogScenarioIfNeeded();
        // Passing the existing uuid makes the later save an update rather than a create.
        mDialogItemScenario.show(data.getUuid(), getString(R.string.scenario), data.getLabel(), data.getCmds(), dialogItemScenarioListener);
    }

    //handler
    private DialogItemScenario.DialogItemScenarioListener dialogItemScenarioListener = new DialogItemScenario.DialogItemScenarioListener() {
        @Override
        public void onRequestUpdateCommand(String scenarioUUID, String scenarioName, HashMap<String, IoTCmdExt> cmds) {
            // Both branches show progress in the shared waiting dialog and reload scenarios only
            // on success. On failure they show a fixed error text and do not show the SDK message.
            if (scenarioUUID != null) {
                getDialogShowWaiting().setPrimaryLabel(R.string.please_wait).setSecondaryLabel(R.string.updating_scenario).show();
                SmartSdk.scenarioHandler().updateScenario(scenarioUUID, scenarioName, null, cmds, new RequestCallback<IoTScenario>() {
                    @Override
                    public void onSuccess(IoTScenario object) {
                        reloadScenarios();
                        getDialogShowWaiting().showSuccess(R.string.success, R.string.update_scenario_success);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        getDialogShowWaiting().showFailure(R.string.error, R.string.update_scenario_failure);
                    }
                });
            } else {
                getDialogShowWaiting().setPrimaryLabel(R.string.please_wait).setSecondaryLabel(R.string.creating_scenario).show();
                LogR.E("onRequestUpdateCommand",mDefaultScenarioType);
                // The default type is sent by its enum name, or null for a custom scenario.
                SmartSdk.scenarioHandler().createScenario(scenarioName, mDefaultScenarioType!= null? mDefaultScenarioType.name():null, cmds, new RequestCallback<IoTScenario>() {
                    @Override
                    public void onSuccess(IoTScenario object) {
                        reloadScenarios();
                        getDialogShowWaiting().showSuccess(R.string.success, R.string.create_scenario_success);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        getDialogShowWaiting().showFailure(R.string.error, R.string.create_scenario_failure);
                    }
                });
            }
        }

        @Override
        public void onRequestDelete(String scenarioUUID, String scenarioName) {
            // Deletion needs confirmation, and declining reopens the scenario dialog so editing
            // can continue.
            getDialogShowWaiting().showConfirm(ActivityDashboardScenario.this.getString(R.string.warning), String.format(getString(R.string.delete_scenario_desc_with_name), scenarioName),
                    new DialogShowWaiting.OnConfirmListener() {
                @Override
                public void onConfirmResponse(boolean ok) {
                    if (ok) {
                        getDialogShowWaiting().setPrimaryLabel(R.string.please_wait).setSecondaryLabel(R.string.deleting_scenario).show();
                        SmartSdk.scenarioHandler().delete(scenarioUUID, new RequestCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean object) {
                                reloadScenarios();
                                getDialogShowWaiting().showSuccess(R.string.success, R.string.delete_schedule_success_desc);
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                getDialogShowWaiting().showFailure(R.string.error, R.string.delete_scenario_failure);
                            }
                        });
                    } else {
                        mDialogItemScenario.show();
                    }
                }
            });
        }

        @Override
        public void onRequestEditorCommand(String cmd, IoTCmdExt cmdExt, boolean showDeleteOption) {
            Intent intent = new Intent(ActivityDashboardScenario.this, ActivityCmdCtlEditor.class);
            // The editor receives the allowed types, the command serialized by the keep-field JSON
            // helper, whether to offer delete, and a flag marking the command as not for a
            // schedule.
            intent.putExtra(CmdBuilderKey.CmdCtlTypeSupport.name(), commandSupports);
            intent.putExtra(CmdBuilderKey.CommandJson.name(), getJsonKeepField().toJson(cmdExt));
            intent.putExtra(CmdBuilderKey.ShowDeleteOption.name(), showDeleteOption);
            intent.putExtra(CmdBuilderKey.CmdForSchedule.name(), false);
            // Request code 1 must match the check in onActivityResult, or the edited command never
            // reaches the dialog.
            startActivityForResult(intent, 1);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call runs first, so result handling in the parent classes still happens.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            //result from the command editor
            initDialogScenarioIfNeeded();
            mDialogItemScenario.handerIntentResult(requestCode, resultCode, data);
        }
    }

    private void initDialogScenarioIfNeeded() {
        if (mDialogItemScenario == null) {
            mDialogItemScenario = new DialogItemScenario(this);
        }
    }
}
