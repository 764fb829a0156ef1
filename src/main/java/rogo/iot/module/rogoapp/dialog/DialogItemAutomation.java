/*
 * Drives a bottom-sheet wizard that creates, edits or deletes one home automation rule and reports
 * the result through DialogAutomationListener. A RogoStepView shows one step at a time, indexed by
 * STEPCFG ordinals, and three view holders above it summarise the chosen automation type, trigger
 * device and event state. New rules start from createNew, which walks automation type, then
 * device, then event type or notification timing or stair-switch pairing, then commands; existing
 * rules enter through loadAutomation, which jumps straight to the final step of their type. Each
 * finishing path builds an IoTAutomationEvent plus a command map inside a dismiss callback and
 * passes it to onRequestUpdateAutomation. Command editing runs outside the dialog and returns
 * through handerIntentResult, which re-shows the dialog.
 */
package rogo.iot.module.rogoapp.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.define.CmdBuilderKey;
import rogo.iot.module.rogoapp.dialog.vhautomtionstep.StepItemAutoCfgCommand;
import rogo.iot.module.rogoapp.dialog.vhautomtionstep.StepItemAutoCfgEventType;
import rogo.iot.module.rogoapp.dialog.vhautomtionstep.StepItemAutoCfgNotification;
import rogo.iot.module.rogoapp.dialog.vhautomtionstep.StepItemAutoCfgPickAutomationType;
import rogo.iot.module.rogoapp.dialog.vhautomtionstep.StepItemAutoCfgPickDevice;
import rogo.iot.module.rogoapp.dialog.vhautomtionstep.StepItemAutoCfgStairSwitch;
import rogo.iot.module.rogoapp.dialog.vhautomtionstep.ViewHolderAutomationDevice;
import rogo.iot.module.rogoapp.dialog.vhautomtionstep.ViewHolderAutomationEventType;
import rogo.iot.module.rogoapp.dialog.vhautomtionstep.ViewHolderAutomationType;
import rogo.iot.module.rogocore.attribute.other.ValNotification;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.define.IoTAutoEventType;
import rogo.iot.module.rogocore.sdk.define.IoTAutoEventValueType;
import rogo.iot.module.rogocore.sdk.entity.IoTAutomation;
import rogo.iot.module.rogocore.sdk.entity.IoTAutomationEvent;
import rogo.iot.module.rogocore.sdk.entity.IoTAutomationEventExt;
import rogo.iot.module.rogocore.sdk.entity.IoTCmdExt;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.json.JsonAttributeKeepFieldUtils;
import rogo.iot.module.rogoui.customview.RogoStepView;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

/**
 * The three summary view holders are shared state across all steps, and the final callbacks read
 * the type, device, element and event state from them, so each step must fill them before the
 * wizard moves on.
 */
public class DialogItemAutomation extends DialogBottom {
    DialogPickTimeSeconds dialogPickTimeSeconds;
    DialogPickTimeStartStop dialogPickTimeStartStop;
    ImageView btnDelete;
    ViewHolderAutomationType mViewHolderAutomationType;
    ViewHolderAutomationDevice mViewHolderAutomationDevice;
    ViewHolderAutomationEventType mViewHolderAutomationEventType;
    RogoStepView mRogoStepView;
    /**
     * Device snapshot taken when a new configuration starts; pickDevice filters this cached
     * collection rather than querying the SDK again.
     */
    Collection<IoTDevice> mIoTDevices;
    /**
     * Listener for the command step, built before the step holders so the command holder can
     * receive it when RogoStepView creates it.
     */
    StepItemAutoCfgCommand.StepItemAutoCfgCommandListener stepItemAutoCfgCommandListener = new StepItemAutoCfgCommand.StepItemAutoCfgCommandListener() {
        @Override
        public void onRequestCreateOrUpdate(Collection<IoTCmdExt> iotCmdExts) {
            // The event is built inside the dismiss callback from whatever the summary holders
            // hold at that moment.
            dismiss(() -> {
                IoTAutomationEvent ioTAutomationEvent = new IoTAutomationEvent();
                ioTAutomationEvent.setEvent(mViewHolderAutomationType.getIoTEventAutoType().getType());
                ioTAutomationEvent.setVal1(mViewHolderAutomationEventType.getIoTEventStateType().getCode());
                // Only NoMotionFromMotion carries a second value: the picker works in milliseconds
                // and val2 stores whole seconds, so 90000 ms becomes 90.
                if (mViewHolderAutomationEventType.getIoTEventStateType() == IoTAutoEventValueType.NoMotionFromMotion) {
                    ioTAutomationEvent.setVal2((int) (mViewHolderAutomationEventType.getTime() / 1000));
                }
                ioTAutomationEvent.setElement(mViewHolderAutomationDevice.getElement());
                ioTAutomationEvent.setDeviceId(mViewHolderAutomationDevice.getIoTDevice().getUuid());
                // Commands are keyed by their id, so two entries with the same id collapse to the
                // last one in iteration order.
                HashMap<String, IoTCmdExt> cmds = new HashMap<>();
                for (IoTCmdExt cmdExt : iotCmdExts)
                    cmds.put(cmdExt.getId(), cmdExt);
                // The uuid is null while creating, so the listener can tell a new rule from an
                // update to an existing one.
                dialogAutomationListener.onRequestUpdateAutomation(mViewHolderAutomationType.getUuid(), ioTAutomationEvent, null, cmds);
            });

        }

        @Override
        public void onItemClicked(IoTCmdExt iotCmdExt) {
            // For door open, door close and motion triggers, a command whose value type is 1 gets
            // its rTime raised to at least 1 before editing, so a stored 0 or -1 becomes 1.
            switch (mViewHolderAutomationEventType.getIoTEventStateType()) {
                case DoorEventOpen:
                case DoorEventClose:
                case Motion:
                    if (iotCmdExt.getValue().getType() == 1) {
                        if (iotCmdExt.getrTime() < 1)
                            iotCmdExt.setrTime(1);
                    }
                    break;
            }
            // isEdit is true here and the automation uuid is passed, unlike addNewCommand, which
            // passes the new command's id with isEdit false.
            dialogAutomationListener.onRequestEditorCommand(
                    mViewHolderAutomationType.getUuid(),
                    iotCmdExt,
                    mViewHolderAutomationEventType.getCommandSupport(),
                    true);
        }

        @Override
        public void onRequestNewCommand() {
            addNewCommand();
        }
    };

    public DialogItemAutomation(Context context) {
        super(context);
        dialogPickTimeStartStop = new DialogPickTimeStartStop(context, true);
        dialogPickTimeSeconds = new DialogPickTimeSeconds(context);
        btnDelete = findViewById(R.id.btn_delete);
        // Delete does nothing for an unsaved rule, because there is no uuid to send; the button is
        // hidden in that case anyway.
        btnDelete.setOnClickListener(view -> {
            if (mViewHolderAutomationType.getUuid() == null)
                return;
            dismiss(() -> {
                dialogAutomationListener.onRequestDelete(mViewHolderAutomationType.getUuid());
            });

        });
        mViewHolderAutomationType = new ViewHolderAutomationType(findViewById(R.id.view_automation_type));
        mViewHolderAutomationDevice = new ViewHolderAutomationDevice(findViewById(R.id.view_automation_device));
        mViewHolderAutomationEventType = new ViewHolderAutomationEventType(findViewById(R.id.view_automation_event));
        // When editing an existing rule, back closes the whole dialog instead of stepping back,
        // since loadAutomation jumps directly to a late step with no wizard history.
        findViewById(R.id.btn_back).setOnClickListener(view -> {
            if (mViewHolderAutomationType.getUuid() != null) {
                dismiss(() -> dialogAutomationListener.onDismisAutomationItem());
                return;
            }
            // STEPCFG.values() is indexed by the current step view type, which works only because
            // step indices are always STEPCFG ordinals.
            STEPCFG stepcfg = STEPCFG.values()[mRogoStepView.getCurrentViewType()];
            switch (stepcfg) {
                case STEP_SELECT_AUTOMATION_TYPE:
                    // super.dismiss is used so the dialog closes without running a callback or
                    // notifying the listener.
                    super.dismiss();
                    break;
                case STEP_SELECT_DEVICE:
                    // For stair switch, the device picker was opened from the stair-switch step,
                    // so back returns there rather than to the type list.
                    if (mViewHolderAutomationType.getIoTEventAutoType() == IoTAutoEventType.StairSwitch) {
                        switchingView(STEPCFG.STEP_CFG_STAIR_SWITCH);
                        return;
                    }
                    switchingView(STEPCFG.STEP_SELECT_AUTOMATION_TYPE);
                    break;
                case STEP_CFG_STAIR_SWITCH:
                    switchingView(STEPCFG.STEP_SELECT_AUTOMATION_TYPE);
                    break;
                case STEP_CFG_EVENT_TYPE:
                case STEP_CFG_NOTIFICATION:
                    ((StepItemAutoCfgPickDevice) mRogoStepView.getStepViewHolder(STEPCFG.STEP_SELECT_DEVICE.ordinal())).reset();
                    switchingView(STEPCFG.STEP_SELECT_DEVICE);
                    break;
                case STEP_CFG_COMMAND:
                    switchingView(STEPCFG.STEP_CFG_EVENT_TYPE);
                    break;
            }

        });
        mRogoStepView = findViewById(R.id.recycleview_config_automation_step);
        // The builder maps each step index to its holder and layout; NONE has neither, giving null
        // and -1.
        mRogoStepView.setStepViewBuilder(new RogoStepView.StepViewBuilder() {
            @Override
            public RogoStepView.StepViewHolder getStepViewHolder(View view, int stepIndex) {
                STEPCFG stepcfg = STEPCFG.values()[stepIndex];
                switch (stepcfg) {
                    case STEP_SELECT_AUTOMATION_TYPE:
                        return new StepItemAutoCfgPickAutomationType(view);
                    case STEP_SELECT_DEVICE:
                        return new StepItemAutoCfgPickDevice(view);
                    case STEP_CFG_STAIR_SWITCH:
                        return new StepItemAutoCfgStairSwitch(view);
                    case STEP_CFG_EVENT_TYPE:
                        return new StepItemAutoCfgEventType(view);
                    case STEP_CFG_COMMAND:
                        // Only the command holder receives a listener at construction; the other
                        // holders get theirs later, when a step is started.
                        return new StepItemAutoCfgCommand(view, stepItemAutoCfgCommandListener);
                    case STEP_CFG_NOTIFICATION:
                        return new StepItemAutoCfgNotification(view);
                }
                return null;
            }

            @Override
            public int getStepViewLayout(int stepIndex) {
                STEPCFG stepcfg = STEPCFG.values()[stepIndex];
                switch (stepcfg) {
                    case STEP_SELECT_AUTOMATION_TYPE:
                        return R.layout.step_item_auto_select_automation_type;
                    case STEP_SELECT_DEVICE:
                        return R.layout.step_item_auto_select_device;
                    case STEP_CFG_STAIR_SWITCH:
                        return R.layout.step_item_auto_cfg_stairswitch;
                    case STEP_CFG_EVENT_TYPE:
                        return R.layout.step_item_auto_cfg_event_type;
                    case STEP_CFG_COMMAND:
                        return R.layout.step_item_auto_cfg_command;
                    case STEP_CFG_NOTIFICATION:
                        return R.layout.step_item_auto_cfg_notification;
                }
                return -1;
            }

            @Override
            public void onBindStepViewHolder(int stepIndex) {
                // Binding is where per-rule wiring happens, so it runs each time the notification
                // or stair-switch step is bound and reflects whether the current rule is new or
                // existing.
                if (stepIndex == STEPCFG.STEP_CFG_NOTIFICATION.ordinal()) {
                    StepItemAutoCfgNotification stepItemAutoCfgNotification = (StepItemAutoCfgNotification) mRogoStepView.getStepViewHolder(stepIndex);
                    // The notification button is enabled only for new rules.
                    if (mViewHolderAutomationType.getUuid() == null) {
                        stepItemAutoCfgNotification.enableBtn();
                    }
                    stepItemAutoCfgNotification.pickTimeSeconds(new StepItemAutoCfgNotification.ItemAutoCfgNotificationListener() {
                        @Override
                        public void onRequestWorkingTime() {
                            dismiss(() -> {
                                // The start/stop picker opens with 0 and 0; the wday flag it
                                // returns is ignored, and the dialog is re-shown on both pick and
                                // cancel.
                                dialogPickTimeStartStop.show(true, 0, 0, new DialogPickTimeStartStop.PickerWorkingTime() {
                                    @Override
                                    public void onWorkingTimePicked(boolean wday, int start, int stop) {
                                        stepItemAutoCfgNotification.bindTime(start, stop, true);
                                        show();
                                    }

                                    @Override
                                    public void onCancel() {
                                        show();
                                    }
                                });
                            });
                        }

                        @Override
                        public void onCompletedConfigNotification(int m, int fTime, int tTime) {
                            dismiss(() -> {
                                LogR.E("onCompletedConfigNotification", m, fTime, tTime);
                                /**
                                 * Logic tạo/update lại automation
                                 */
                                IoTAutomationEvent ioTAutomationEvent = new IoTAutomationEvent();
                                // val1 is chosen from the trigger device's type code; any type
                                // other than 31 to 34 returns from the callback with no update
                                // request sent.
                                switch (mViewHolderAutomationDevice.getIoTDevice().getDevType()) {
                                    case 31:
                                        ioTAutomationEvent.setVal1(IoTAutoEventValueType.DoorEventOpenClose.getCode());
                                        break;
                                    case 32:
                                        ioTAutomationEvent.setVal1(IoTAutoEventValueType.FireAlarm.getCode());
                                        break;
                                    case 33:
                                    case 34:
                                        ioTAutomationEvent.setVal1(IoTAutoEventValueType.Motion.getCode());
                                        break;
                                    default:
                                        return;
                                }
                                ioTAutomationEvent.setEvent(mViewHolderAutomationType.getIoTEventAutoType().getType());
                                // m from the notification step is stored as val2, and
                                // loadAutomation hands val2 back to bindTime when the rule is
                                // reopened.
                                ioTAutomationEvent.setVal2(m);
                                ioTAutomationEvent.setElement(mViewHolderAutomationDevice.getElement());
                                ioTAutomationEvent.setDeviceId(mViewHolderAutomationDevice.getIoTDevice().getUuid());
                                HashMap<String, IoTCmdExt> cmds = new HashMap<>();
                                // A notification rule always sends exactly one command carrying
                                // the chosen time window, an mTime of 1, an empty target map and a
                                // ValNotification value.
                                IoTCmdExt cmdExt = new IoTCmdExt();
                                cmdExt.setfTime(fTime);
                                cmdExt.settTime(tTime);
                                cmdExt.setmTime(1);
                                // Ids are the current epoch milliseconds in hexadecimal, so 4096
                                // ms would give "1000".
                                cmdExt.setId(Long.toHexString(new Date().getTime()));
                                cmdExt.setTargets(new HashMap<>());
                                cmdExt.setValue(new ValNotification());
                                cmds.put(cmdExt.getId(), cmdExt);
                                dialogAutomationListener.onRequestUpdateAutomation(mViewHolderAutomationType.getUuid(), ioTAutomationEvent, null, cmds);
                            });
                        }
                    });

                } else if (stepIndex == STEPCFG.STEP_CFG_STAIR_SWITCH.ordinal()) {
                    StepItemAutoCfgStairSwitch stepViewHolder = (StepItemAutoCfgStairSwitch) mRogoStepView.getStepViewHolder(STEPCFG.STEP_CFG_STAIR_SWITCH.ordinal());
                    // Stair-switch slots are editable only while creating; an existing pairing is
                    // shown read-only.
                    if (mViewHolderAutomationType.getUuid() == null) {
                        stepViewHolder.enable();
                    } else {
                        stepViewHolder.disable();
                    }
                }


            }
        });
        // Only four steps are listed here; the stair-switch and notification steps are still
        // reached later through switchingToStepView by their ordinals.
        mRogoStepView.initStepView(
                new int[]{
                        STEPCFG.STEP_SELECT_AUTOMATION_TYPE.ordinal(),
                        STEPCFG.STEP_SELECT_DEVICE.ordinal(),
                        STEPCFG.STEP_CFG_EVENT_TYPE.ordinal(),
                        STEPCFG.STEP_CFG_COMMAND.ordinal()
                });
    }

    /**
     * Creates a blank command and sends it straight to the external editor; it joins the command
     * list only once handerIntentResult receives it back.
     */
    private void addNewCommand() {
        IoTCmdExt cmdExt = new IoTCmdExt();
        cmdExt.setId(Long.toHexString(new Date().getTime()));
        // no delay by default
        cmdExt.setrTime(-1);
        // The null check matters because this can run before any event state has been chosen.
        if (mViewHolderAutomationEventType.getIoTEventStateType() != null) {
            // door and motion events default to a delay of 1
            switch (mViewHolderAutomationEventType.getIoTEventStateType()) {
                case DoorEventOpen:
                case DoorEventClose:
                case Motion:
                    cmdExt.setrTime(1);
                    break;
            }
        }
        dialogAutomationListener.onRequestEditorCommand(
                cmdExt.getId(),
                cmdExt,
                mViewHolderAutomationEventType.getCommandSupport(),
                false);
    }

    /**
     * Must be called before the user can reach any action that reports, because every call site
     * uses the listener without a null check.
     */
    public void setDialogAutomationListener(DialogAutomationListener dialogAutomationListener) {
        this.dialogAutomationListener = dialogAutomationListener;
    }

    DialogAutomationListener dialogAutomationListener;

    @Override
    protected int layoutId() {
        return R.layout.dialog_item_automation_2;
    }

    /**
     * Clearing the uuid marks the rule as new, which changes back, delete, notification-button and
     * stair-switch behaviour everywhere else in the dialog.
     */
    public void createNew() {
        btnDelete.setVisibility(View.GONE);
        mViewHolderAutomationType.setUuid(null);
        startConfigAutomation();
        super.show();
    }

    /**
     * Restores a saved rule into the holders and jumps to the last step for its type, keeping the
     * uuid so that saving updates this rule.
     */
    public void loadAutomation(IoTAutomation ioTAutomation) {
        btnDelete.setVisibility(View.VISIBLE);
        mViewHolderAutomationType.setUuid(ioTAutomation.getUuid());
        mViewHolderAutomationType.setIoTEventAutoType(ioTAutomation.getIoTEventAutoType());
        switch (mViewHolderAutomationType.getIoTEventAutoType()) {
            case StairSwitch:
                StepItemAutoCfgStairSwitch stepViewHolder = (StepItemAutoCfgStairSwitch) mRogoStepView.getStepViewHolder(STEPCFG.STEP_CFG_STAIR_SWITCH.ordinal());
                // The rule's own device and element become switch 1 and the event extension's
                // become switch 2, mirroring how onCfgStairSwitchCompleted splits them.
                stepViewHolder.setSwitchDevice(SmartSdk.deviceHandler().get(ioTAutomation.getDeviceId()), ioTAutomation.getElement(), 1, false);
                stepViewHolder.setSwitchDevice(SmartSdk.deviceHandler().get(ioTAutomation.getEventExt().getDeviceId()), ioTAutomation.getEventExt().getElement(), 2, false);
                mRogoStepView.switchingToStepView(STEPCFG.STEP_CFG_STAIR_SWITCH.ordinal());
                mViewHolderAutomationDevice.hide();
                mViewHolderAutomationEventType.hide();
                break;
            case Notification:
                mViewHolderAutomationDevice.setIoTDevice(SmartSdk.deviceHandler().get(ioTAutomation.getDeviceId()), ioTAutomation.getElement());
                mViewHolderAutomationEventType.hide();
                mViewHolderAutomationDevice.show();
                StepItemAutoCfgNotification stepItemAutoCfgNotification = (StepItemAutoCfgNotification) mRogoStepView.getStepViewHolder(STEPCFG.STEP_CFG_NOTIFICATION.ordinal());
                // bindTime runs once per stored command, each time with val2 as the first
                // argument.
                for (IoTCmdExt cmdExt : ioTAutomation.getCmds().values()) {
                    stepItemAutoCfgNotification.bindTime(ioTAutomation.getVal2(), cmdExt.getfTime(), cmdExt.gettTime(), false);
                }
                mRogoStepView.switchingToStepView(STEPCFG.STEP_CFG_NOTIFICATION.ordinal());
                break;
            default:
                mViewHolderAutomationDevice.setIoTDevice(SmartSdk.deviceHandler().get(ioTAutomation.getDeviceId()), ioTAutomation.getElement());
                // The stored seconds are turned back into milliseconds for the event-type holder,
                // so 90 becomes 90000; other event states get 0.
                mViewHolderAutomationEventType.setIoTEventStateType(ioTAutomation.getEventValueType(),
                        ioTAutomation.getEventValueType() == IoTAutoEventValueType.NoMotionFromMotion ? ioTAutomation.getVal2() * 1000L : 0);
                StepItemAutoCfgCommand stepItemAutoCfgCommand = (StepItemAutoCfgCommand) mRogoStepView.getStepViewHolder(STEPCFG.STEP_CFG_COMMAND.ordinal());
                stepItemAutoCfgCommand.setItems(ioTAutomation.getCmds().values());
                mViewHolderAutomationDevice.show();
                mViewHolderAutomationEventType.show();
                mRogoStepView.switchingToStepView(STEPCFG.STEP_CFG_COMMAND.ordinal());
                break;
        }
        mViewHolderAutomationType.show();
        super.show();
    }

    /**
     * Parses command JSON returned by the external editor into IoTCmdExt.
     */
    JsonAttributeKeepFieldUtils jsonAttributeUtils = new JsonAttributeKeepFieldUtils();

    /**
     * requestCode is not checked; only RESULT_OK changes the command list, but the dialog is
     * re-shown for every result, including cancel.
     */
    public void handerIntentResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // data is dereferenced only on RESULT_OK, where the editor is expected to supply the
            // command JSON.
            String commandJson = data.getStringExtra(CmdBuilderKey.CommandJson.name());
            IoTCmdExt ioTCmdExt = jsonAttributeUtils.fromJson(commandJson, IoTCmdExt.class);
            boolean deleteCommand = data.getBooleanExtra(CmdBuilderKey.DeleteCommand.name(), false);
            StepItemAutoCfgCommand stepViewHolder = (StepItemAutoCfgCommand) mRogoStepView.getStepViewHolder(STEPCFG.STEP_CFG_COMMAND.ordinal());
            // The delete flag defaults to false, so a result without it is treated as an add or
            // update of that command.
            if (deleteCommand) {
                stepViewHolder.removeCommandExt(ioTCmdExt);
            } else {
                stepViewHolder.updateCommandExt(ioTCmdExt);
            }
        }
        super.show();
    }

    /**
     * Takes a fresh device snapshot, resets the device step and offers only automation types that
     * the SDK reports as supported for those devices.
     */
    private void startConfigAutomation() {
        mIoTDevices = SmartSdk.deviceHandler().getAll();
        ((StepItemAutoCfgPickDevice) mRogoStepView.getStepViewHolder(STEPCFG.STEP_SELECT_DEVICE.ordinal())).reset();
        ((StepItemAutoCfgPickAutomationType) mRogoStepView.getStepViewHolder(STEPCFG.STEP_SELECT_AUTOMATION_TYPE.ordinal())).pickAutomationType(SmartSdk.automationHandler().getListAutomationSupport(mIoTDevices), type -> {
            mViewHolderAutomationType.setIoTEventAutoType(type);
            mViewHolderAutomationType.show();
            // Stair switch has its own two-device flow; the listed types share the single-device
            // flow, and any other type leaves the wizard on the type step.
            switch (type) {
                case StairSwitch:
                    startPickStairSwitch();
                    break;
                case Notification:
                case SwitchScene:
                case StateChange:
                case SmokeEvent:
                case MotionEvent:
                case DoorState:
                    // Passing null as the exclusion set means every supported device is offered.
                    pickDevice(null, new StepItemAutoCfgPickDevice.ItemAutoCfgPickDeviceListener() {
                        @Override
                        public void onItemSelected(IoTDevice ioTDevice, int element) {
                            mViewHolderAutomationDevice.setIoTDevice(ioTDevice, element);
                            mViewHolderAutomationDevice.show();
                            // Notification rules skip event-type and command selection and go
                            // straight to timing.
                            if (mViewHolderAutomationType.getIoTEventAutoType() == IoTAutoEventType.Notification) {
                                switchingView(STEPCFG.STEP_CFG_NOTIFICATION);
                                return;
                            }
                            pickEventType(ioTDevice, mViewHolderAutomationType.getIoTEventAutoType(), ioTEventStateType -> {
                                if (ioTEventStateType == IoTAutoEventValueType.NoMotionFromMotion) {
                                    dismiss(() -> {
                                        // The no-motion duration offers 30, 60, 90 or 120 seconds,
                                        // expressed in milliseconds, with 30 seconds preselected.
                                        dialogPickTimeSeconds.show(R.string.time_active_no_motion, new long[]{30 * 1000, 60 * 1000, 90 * 1000, 120 * 1000}, 30 * 1000, new DialogPickTimeSeconds.SelectTimeListener() {
                                            @Override
                                            public void onSelectedTime(long time) {
                                                // Values under 30000 ms are ignored, leaving the
                                                // wizard on the event step, while the dialog is
                                                // still re-shown.
                                                if (time >= 30 * 1000) {
                                                    mViewHolderAutomationEventType.setIoTEventStateType(ioTEventStateType, time);
                                                    mViewHolderAutomationEventType.show();
                                                    StepItemAutoCfgCommand stepItemAutoCfgCommand = (StepItemAutoCfgCommand) mRogoStepView.getStepViewHolder(STEPCFG.STEP_CFG_COMMAND.ordinal());
                                                    // The command list is cleared so commands from a
                                                    // previous rule do not carry into a new one.
                                                    stepItemAutoCfgCommand.setItems(new ArrayList<>());
                                                    switchingView(STEPCFG.STEP_CFG_COMMAND);
                                                }
                                                show();
                                            }

                                            @Override
                                            public void onCancel() {
                                                show();
                                            }
                                        });
                                    });
                                    return;
                                }

                                StepItemAutoCfgCommand stepItemAutoCfgCommand = (StepItemAutoCfgCommand) mRogoStepView.getStepViewHolder(STEPCFG.STEP_CFG_COMMAND.ordinal());
                                stepItemAutoCfgCommand.setItems(new ArrayList<>());
                                mViewHolderAutomationEventType.setIoTEventStateType(ioTEventStateType, 0);
                                mViewHolderAutomationEventType.show();
                                switchingView(STEPCFG.STEP_CFG_COMMAND);
                            });
                        }
                    });
                    break;
            }
        });
        switchingView(STEPCFG.STEP_SELECT_AUTOMATION_TYPE);
    }

    /**
     * Runs the two-slot stair-switch flow: each slot opens the device picker, and the step view
     * reports completion with both devices and elements.
     */
    private void startPickStairSwitch() {
        StepItemAutoCfgStairSwitch stepItemAutoCfgStairSwitch = (StepItemAutoCfgStairSwitch) mRogoStepView.getStepViewHolder(STEPCFG.STEP_CFG_STAIR_SWITCH.ordinal());
        stepItemAutoCfgStairSwitch.reset();
        stepItemAutoCfgStairSwitch.setOnStepCfgStairSwitchListener(new StepItemAutoCfgStairSwitch.OnStepCfgStairSwitchListener() {
            @Override
            public void onRequestSelectSwitch(int indexSwitch) {
                IoTDevice preSwitch = null;
                // The device already in the other slot is excluded, so choosing slot 1 while slot
                // 2 holds device X hides X and both slots cannot share a device.
                if (indexSwitch == 1)
                    preSwitch = stepItemAutoCfgStairSwitch.getSwitch2();
                else
                    preSwitch = stepItemAutoCfgStairSwitch.getSwitch1();
                if (preSwitch != null) {
                    HashSet<String> duuids = new HashSet<>();
                    duuids.add(preSwitch.getUuid());
                    pickDevice(duuids, new StepItemAutoCfgPickDevice.ItemAutoCfgPickDeviceListener() {
                        @Override
                        public void onItemSelected(IoTDevice ioTDevice, int element) {
                            stepItemAutoCfgStairSwitch.setSwitchDevice(ioTDevice, element, indexSwitch, true);
                            switchingView(STEPCFG.STEP_CFG_STAIR_SWITCH);
                        }
                    });
                } else {
                    pickDevice(null, new StepItemAutoCfgPickDevice.ItemAutoCfgPickDeviceListener() {
                        @Override
                        public void onItemSelected(IoTDevice ioTDevice, int element) {
                            stepItemAutoCfgStairSwitch.setSwitchDevice(ioTDevice, element, indexSwitch, true);
                            switchingView(STEPCFG.STEP_CFG_STAIR_SWITCH);
                        }
                    });
                }
            }

            @Override
            public void onCfgStairSwitchCompleted(IoTDevice ioTDeviceA, int elementA, IoTDevice ioTDeviceB, int elementB) {
                dismiss(() -> {
                    IoTAutomationEvent ioTAutomationEvent = new IoTAutomationEvent();
                    // Both sides use the StairSwitch event with OnOff as val1; device A goes in
                    // the main event and device B, with its MAC, in the extension.
                    ioTAutomationEvent.setEvent(IoTAutoEventType.StairSwitch.getType());
                    ioTAutomationEvent.setVal1(IoTAutoEventValueType.OnOff.getCode());
                    ioTAutomationEvent.setElement(elementA);
                    ioTAutomationEvent.setDeviceId(ioTDeviceA.getUuid());
                    IoTAutomationEventExt eventExt = new IoTAutomationEventExt();
                    eventExt.setEvent(IoTAutoEventType.StairSwitch.getType());
                    eventExt.setVal1(IoTAutoEventValueType.OnOff.getCode());
                    eventExt.setElement(elementB);
                    eventExt.setDeviceId(ioTDeviceB.getUuid());
                    eventExt.setMac(ioTDeviceB.getMac());
                    // Stair-switch rules carry no commands, so an empty map is sent.
                    dialogAutomationListener.onRequestUpdateAutomation(mViewHolderAutomationType.getUuid(), ioTAutomationEvent, eventExt, new HashMap<>());
                });
            }
        });
        switchingView(STEPCFG.STEP_CFG_STAIR_SWITCH);
    }

    /**
     * Arms the event-type holder with the device and automation type, then shows that step; the
     * listener fires once the user picks a state.
     */
    private void pickEventType(IoTDevice ioTDevice, IoTAutoEventType ioTEventAutoType, StepItemAutoCfgEventType.ItemAutoCfgEventTypeListener itemAutoCfgEventTypeListener) {
        ((StepItemAutoCfgEventType) mRogoStepView.getStepViewHolder(STEPCFG.STEP_CFG_EVENT_TYPE.ordinal())).pickItemAutoCfgEventType(ioTDevice, ioTEventAutoType, itemAutoCfgEventTypeListener);
        switchingView(STEPCFG.STEP_CFG_EVENT_TYPE);
    }

    /**
     * Supported devices are filtered by the automation type currently in the type holder, so that
     * holder must be set before this is called.
     */
    private void pickDevice(HashSet<String> plistDeviceExclude, StepItemAutoCfgPickDevice.ItemAutoCfgPickDeviceListener itemAutoCfgPickDeviceListener) {
        StepItemAutoCfgPickDevice stepViewHolder = (StepItemAutoCfgPickDevice) mRogoStepView.getStepViewHolder(STEPCFG.STEP_SELECT_DEVICE.ordinal());
        stepViewHolder.reset();
        // The exclusion filter runs only for a non-empty set; null and empty both offer the full
        // supported list.
        if (plistDeviceExclude != null && plistDeviceExclude.size() > 0) {
            ArrayList<IoTDevice> listDevice = new ArrayList<>();
            for (IoTDevice device : SmartSdk.automationHandler().getListDeviceSupport(mIoTDevices, mViewHolderAutomationType.getIoTEventAutoType())) {
                if (!plistDeviceExclude.contains(device.getUuid())) {
                    listDevice.add(device);
                }
            }
            stepViewHolder.pickDevice(listDevice, itemAutoCfgPickDeviceListener);
        } else {
            stepViewHolder.pickDevice(SmartSdk.automationHandler().getListDeviceSupport(mIoTDevices, mViewHolderAutomationType.getIoTEventAutoType()), itemAutoCfgPickDeviceListener);
        }

        switchingView(STEPCFG.STEP_SELECT_DEVICE);
    }

    /**
     * Hides the summary rows for the target step and every later step, so going to
     * STEP_SELECT_DEVICE hides the device and event rows but keeps the type row; the command and
     * notification targets hide nothing.
     */
    private void switchingView(STEPCFG stepcfg) {
        switch (stepcfg) {
            case STEP_SELECT_AUTOMATION_TYPE:
                mViewHolderAutomationType.hide();
                mViewHolderAutomationDevice.hide();
                mViewHolderAutomationEventType.hide();
                break;
            case STEP_SELECT_DEVICE:
            case STEP_CFG_STAIR_SWITCH:
                mViewHolderAutomationDevice.hide();
                mViewHolderAutomationEventType.hide();
                break;
            case STEP_CFG_EVENT_TYPE:
                mViewHolderAutomationEventType.hide();
                break;
        }
        mRogoStepView.switchingToStepView(stepcfg.ordinal());
    }

    /**
     * NONE holds ordinal 0, so real steps start at 1, and the ordinals double as RogoStepView step
     * indices, so reordering the constants changes which holder and layout each index gets.
     */
    private enum STEPCFG {
        NONE,
        STEP_SELECT_AUTOMATION_TYPE,
        STEP_SELECT_DEVICE,
        STEP_CFG_STAIR_SWITCH,
        STEP_CFG_EVENT_TYPE,
        STEP_CFG_COMMAND,
        STEP_CFG_NOTIFICATION;
    }

    public interface DialogAutomationListener {

        /**
         * Called when back is pressed while editing an existing rule, after the dialog has been
         * dismissed.
         */
        void onDismisAutomationItem();

        /**
         * uuid is null for a new rule; ioTAutomationEventExt is non-null only for stair switch,
         * and cmds may be empty.
         */
        void onRequestUpdateAutomation(String uuid, IoTAutomationEvent ioTAutomationEvent, IoTAutomationEventExt ioTAutomationEventExt, HashMap<String, IoTCmdExt> cmds);

        /**
         * Receives the uuid of the saved rule being deleted; it is never called for unsaved rules.
         */
        void onRequestDelete(String muuid);

        /**
         * uuid is the automation uuid when isEdit is true, or the new command's own id when isEdit
         * is false; commandSupport comes from the event-type holder.
         */
        void onRequestEditorCommand(String uuid, IoTCmdExt cmdExt, int[] commandSupport, boolean isEdit);
    }
}
