/*
 * Lets the user create, edit and delete schedules from the dashboard through a schedule dialog
 * that is created on first use. Selecting a schedule, or asking for a new one, opens the dialog
 * with dialogItemScheduleListener. That listener sends delete, update or create requests to the
 * SDK schedule handler, or starts the command editor for a result. Each successful request reloads
 * the schedules before showing success, and onActivityResult hands the editor's result, tagged
 * with request code 2, back to the dialog.
 */
package rogo.iot.module.rogoapp;

import android.content.Intent;

import rogo.iot.module.rogoapp.define.CmdBuilderKey;
import rogo.iot.module.rogoapp.dialog.DialogItemSchedule;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.callback.RequestCallback;
import rogo.iot.module.rogocore.sdk.entity.IoTCmd;
import rogo.iot.module.rogocore.sdk.entity.IoTSchedule;

public abstract class ActivityDashboardSchedule extends ActivityDashboardScenario {

    DialogItemSchedule dialogItemSchedule;

    /**
     * Receives the actions from the schedule dialog. Each network request shows the waiting dialog
     * first, and the callback replaces it with a success or failure message.
     */
    private DialogItemSchedule.DialogItemScheduleListener dialogItemScheduleListener = new DialogItemSchedule.DialogItemScheduleListener() {


        @Override
        public void onRequestDelete(final String scheduleId) {
            // Deletion needs a confirmation; the schedule id is sent to the SDK only when the user
            // confirms.
            getDialogShowWaiting().showConfirm(R.string.warning, R.string.delete_schedule_ask, confirm -> {
                if(confirm == true){
                    getDialogShowWaiting().setPrimaryLabel(R.string.please_wait).setSecondaryLabel(R.string.deleting_schedule).show();
                    SmartSdk.scheduleHandler().delete(scheduleId, new RequestCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data) {
                            reloadSchedules();
                            getDialogShowWaiting().showSuccess(R.string.success, R.string.delete_schedule_success);
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            getDialogShowWaiting().showFailure(R.string.failure, R.string.delete_schedule_failure);
                        }
                    });
                }else{
                    // Declining the confirmation reopens the schedule dialog, so the user returns
                    // to the schedule they were viewing.
                    dialogItemSchedule.show();
                }
            });
        }

        @Override
        public void onRequestEditorCommand(String uuid, int appTime, int[] weekArrays, IoTCmd cmd) {
            Intent intent = new Intent(ActivityDashboardSchedule.this, ActivityCmdCtlEditor.class);
            // The editor gets the allowed command types from commandSupports and the current
            // command serialized as JSON.
            intent.putExtra(CmdBuilderKey.CmdCtlTypeSupport.name(), commandSupports);
            intent.putExtra(CmdBuilderKey.CommandJson.name(), getJsonKeepField().toJson(cmd));
            // Time and day extras are sent only when a week pattern exists. A new schedule from
            // onNewScheduleRequest has a null array, so the editor receives no preset time.
            if (weekArrays != null) {
                intent.putExtra(CmdBuilderKey.TimeSchedule.name(), appTime);
                intent.putExtra(CmdBuilderKey.DaySchedule.name(), weekArrays);
            }
            intent.putExtra(CmdBuilderKey.CmdForSchedule.name(), true);
            // Request code 2 must match the check in onActivityResult, or the editor's result
            // never reaches the dialog.
            startActivityForResult(intent, 2);
        }

        @Override
        public void onRequestUpdateCommand(String uuid, final String label, final int appTime, final int[] weekArrays, final IoTCmd cmd) {
            // A null uuid marks a schedule that does not exist yet, as opened by
            // onNewScheduleRequest, so it is created instead of updated.
            if (uuid != null) {
                getDialogShowWaiting().setPrimaryLabel(R.string.please_wait).setSecondaryLabel(R.string.updating_schedule).show();

                SmartSdk.scheduleHandler().updateSchedule(uuid, label, appTime, weekArrays, cmd, new RequestCallback<IoTSchedule>() {
                    @Override
                    public void onSuccess(IoTSchedule data) {
                        reloadSchedules();
                        getDialogShowWaiting().showSuccess(R.string.success, R.string.update_schedule_success);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        getDialogShowWaiting().showFailure(R.string.failure, R.string.update_schedule_failure);
                    }
                });
            } else {
                requestCreateSchedule(label, appTime, weekArrays, cmd);
            }
        }
    };

    /**
     * Creates the schedule with the waiting dialog showing. As with update and delete, a failure
     * ignores the code and message from the SDK and shows a fixed failure text.
     */
    private void requestCreateSchedule(String scheduleName, int appTime, int[] dayOfWeek, IoTCmd iotCmd){

        getDialogShowWaiting().setPrimaryLabel(R.string.please_wait).setSecondaryLabel(R.string.creating_schedule).show();

        SmartSdk.scheduleHandler().createSchedule(scheduleName, appTime, dayOfWeek, iotCmd, new RequestCallback<IoTSchedule>() {
            @Override
            public void onSuccess(IoTSchedule data) {
                reloadSchedules();
                getDialogShowWaiting().showSuccess(R.string.success, R.string.create_schedule_success);
            }

            @Override
            public void onFailure(int code, String message) {
                getDialogShowWaiting().showFailure(R.string.failure, R.string.create_schedule_failure);
            }
        });
    }

    // Command types the schedule editor may offer
    private int commandSupports[] = {3, 8, 6, 7};

    @Override
    public void onItemSelect(IoTSchedule ioTSchedule){
        initDialogScheduleIfNeeded();
        dialogItemSchedule.show(ioTSchedule.getUuid(), ioTSchedule.getLabel(), ioTSchedule.getAppTime(), ioTSchedule.getAppWeekdays(), ioTSchedule.getCmd(), dialogItemScheduleListener);
    }

    @Override
    public void onNewScheduleRequest() {
        initDialogScheduleIfNeeded();
        // Null uuid, label, days and command, with time -1, open the dialog empty for a new
        // schedule.
        dialogItemSchedule.show(null, null, -1, null, null, dialogItemScheduleListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 2){
            // The dialog field may still be null when the result arrives, so the dialog is created
            // before the result is forwarded.
            initDialogScheduleIfNeeded();
            dialogItemSchedule.handerIntentResult(requestCode, resultCode, data);
        }
    }

    private void initDialogScheduleIfNeeded(){
        if (dialogItemSchedule == null) {
            dialogItemSchedule = new DialogItemSchedule(this);
        }
    }

}
