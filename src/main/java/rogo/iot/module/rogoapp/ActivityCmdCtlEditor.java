/*
 * Edits one control command that arrives as JSON in the launching intent, and hands it back to the
 * caller as JSON. onCreate checks the extras, parses the command into mIoTCmdExt and creates the
 * dialogs. Once the service reports a connection, onServiceConnected fills the list with a value
 * row, a target row, and then either a schedule row or delay and working-time rows. Tapping a row
 * opens the matching dialog, whose callback writes into mIoTCmdExt or the schedule fields,
 * relabels that row and shows the confirm button only while isActionCommandReady holds. The value
 * must be chosen before the target, and changing the value type clears the chosen targets.
 */
package rogo.iot.module.rogoapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.HashMap;

import rogo.iot.module.rogoapp.app.IActivityRogoBase;
import rogo.iot.module.rogoapp.define.CmdBuilderKey;
import rogo.iot.module.rogoapp.dialog.DialogPickTargetControl;
import rogo.iot.module.rogoapp.dialog.DialogPickTimeOfDay;
import rogo.iot.module.rogoapp.dialog.DialogPickTimeSeconds;
import rogo.iot.module.rogoapp.dialog.DialogPickTimeStartStop;
import rogo.iot.module.rogoapp.dialog.DialogPickValueControl;
import rogo.iot.module.rogoapp.dialog.DialogShowConfirm;
import rogo.iot.module.rogoapp.recycleview.RecycleViewCmdCtlOption;
import rogo.iot.module.rogocore.attribute.IValue;
import rogo.iot.module.rogocore.define.DeviceType;
import rogo.iot.module.rogocore.define.entity.TargetInfo;
import rogo.iot.module.rogocore.sdk.entity.IoTCmdExt;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.TimeUtil;
import rogo.iot.module.rogocore.utils.json.JsonAttributeKeepFieldUtils;
import rogo.iot.module.rogoui.ui.utils.AppUi;

public class ActivityCmdCtlEditor extends IActivityRogoBase implements RecycleViewCmdCtlOption.RecycleViewActionCmdCtlBuilderListener {
    private final String TAG = "ActivityActionCtlBuilderEditor";
    /**
     * Supported command types, passed unchanged to the value dialog; onCreate closes the screen
     * when this extra is missing or empty.
     */
    private int[] mIoTCmdTypeSupports;

    private RecycleViewCmdCtlOption recycleViewCmdCtlOption;
    private DialogShowConfirm dialogShowConfirm;
    private DialogPickTimeSeconds dialogPickTimeSeconds;
    private DialogPickTimeStartStop dialogPickTimeStartStop;
    private DialogPickTargetControl dialogPickTargetControl;
    private DialogPickTimeOfDay dialogPickTimeOfDay;
    private DialogPickValueControl dialogPickValueControl;
    /**
     * The command being edited: every dialog callback writes into it, and both result methods
     * serialize it back to JSON.
     */
    private IoTCmdExt mIoTCmdExt;

    /**
     * Schedule days and the minute of the day (hour * 60 + minute) are kept outside the command
     * and returned as separate extras; -1 in mTimeSchedule means no time is set yet.
     */
    private int[] mDaySchedule;
    private int mTimeSchedule;
    /**
     * Delay choices in milliseconds, filled in onCreate.
     */
    private long[] timeDelaySupport;

    private ImageButton buttonView;
    /**
     * Picks which rows are built: the schedule row when true, otherwise the delay and working-time
     * rows.
     */
    private boolean isCmdForSchedule = false;

    /**
     * One converter both parses the incoming JSON and serializes the result, so the command
     * round-trips through the same field rules.
     */
    private JsonAttributeKeepFieldUtils jsonUtils = new JsonAttributeKeepFieldUtils();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();

        final Intent intent = getIntent();
        mIoTCmdTypeSupports = intent.getIntArrayExtra(CmdBuilderKey.CmdCtlTypeSupport.name());
        if (mIoTCmdTypeSupports == null || mIoTCmdTypeSupports.length == 0) {
            finish();
            return;
        }

        String iotCmdJson = intent.getStringExtra(CmdBuilderKey.CommandJson.name());
        if (iotCmdJson == null) {
            finish();
            return;
        }

        LogR.D("ioTCmdJson", iotCmdJson);
        boolean showDeleteOption = intent.getBooleanExtra(CmdBuilderKey.ShowDeleteOption.name(), false);


        // No command JSON means nothing to edit, so the screen closed above before parsing.
        mIoTCmdExt = jsonUtils.fromJson(iotCmdJson, IoTCmdExt.class);

        // An empty map lets isActionCommandReady, getLabelForTargetEntity and the value callback
        // call size() and clear() without a null check.
        if (mIoTCmdExt.getTargets() == null) {
            mIoTCmdExt.setTargets(new HashMap<>());
        }
        // Defaults to -1 when the caller sends no time; later code treats -1 as unset.
        mTimeSchedule = intent.getIntExtra(CmdBuilderKey.TimeSchedule.name(), -1);
        mDaySchedule = intent.getIntArrayExtra(CmdBuilderKey.DaySchedule.name());
        isCmdForSchedule = intent.getBooleanExtra(CmdBuilderKey.CmdForSchedule.name(), false);

        // 31 entries, 0, 1000, ... 30000 ms, so delays run from 0 to 30 seconds in whole-second
        // steps.
        timeDelaySupport = new long[31];
        for (int i = 0; i < timeDelaySupport.length; i++) {
            timeDelaySupport[i] = i * 1000;
        }

        setContentView(R.layout.activity_action_cmd_ctl_builder_editor);

        // The delete button appears only when the caller asks for it, and it returns a delete
        // result only after the user confirms.
        if (showDeleteOption) {
            dialogShowConfirm = new DialogShowConfirm(this);
            ImageButton btnOption = findViewById(R.id.btn_option);
            btnOption.setImageResource(R.drawable.ic_delete);
            btnOption.setVisibility(View.VISIBLE);
            btnOption.setOnClickListener(v ->
                    dialogShowConfirm.setPrimaryLabel(R.string.delete_command)
                            .setSecondaryLabel(R.string.delete_command_ask).show(isYes -> {
                        if (isYes) {
                            returnDeleteConfirm();
                        }
                    }));

        }

        recycleViewCmdCtlOption = findViewById(R.id.recycleview_cmd_ctl_option);
        recycleViewCmdCtlOption.setRecycleViewActionCmdCtlBuilderListener(this);

        dialogPickValueControl = new DialogPickValueControl(this);
        dialogPickTargetControl = new DialogPickTargetControl(this);
        dialogPickTimeSeconds = new DialogPickTimeSeconds(this);
        dialogPickTimeStartStop = new DialogPickTimeStartStop(this, false);
        dialogPickTimeOfDay = new DialogPickTimeOfDay(this);

        buttonView = findViewById(R.id.buttonview);
        buttonView.setOnClickListener((v) -> finishActionCmdBuilder());

        // The outline shadow colour setters exist only from API 28, so older devices keep the
        // default shadow.
        if (Build.VERSION.SDK_INT >= 28) {
            buttonView.setElevation(buttonView.getElevation());
            buttonView.setOutlineSpotShadowColor(Color.parseColor(AppUi.hexShadowColorDark));
            buttonView.setOutlineAmbientShadowColor(Color.parseColor(AppUi.hexShadowColorDark));
        }

        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
    }


    /**
     * Builds the value row label from the command value's type; a null value gives the
     * not-selected text, and any type not listed gives the unknown text.
     */
    private String getLabelSectionValue() {
        if (mIoTCmdExt.getValue() == null) {
            return getString(R.string.not_select);
        }

        switch (mIoTCmdExt.getValue().getType()) {
            case 30:
                // The first int is divided by 10 with integer division before the percent sign, so
                // 755 shows as 75%.
                return getString(R.string.set_brightness) + " " + mIoTCmdExt.getValue().getIntValue(0) / 10 + "%";
            case 31:
                return getString(R.string.action_set_color);
            case 320:
                return getString(R.string.up_brightness);
            case 321:
                return getString(R.string.down_brightness);
            case 322:
                return getString(R.string.up_kelvin);
            case 323:
                return getString(R.string.down_kelvin);
            case 1:
                // Types 1 and 2 read the first int: exactly 1 picks the on or open label, and any
                // other number picks off or close.
                return getString(mIoTCmdExt.getValue().getIntValue(0) == 1 ? R.string.on : R.string.off);
            case 311:
                return getString(R.string.action_on_off_sync);
            case 2:
                return getString(mIoTCmdExt.getValue().getIntValue(0) == 1 ? R.string.action_open : R.string.action_close);
            case 310:
                return getString(R.string.switching_state);
        }
        return getString(R.string.unknown);
    }

    @Override
    public void onSectionClick(final RecycleViewCmdCtlOption.SectionBase sectionBase, final int position) {
        if (sectionBase instanceof RecycleViewCmdCtlOption.SectionValueControl) {
            dialogPickValueControl.show(mIoTCmdTypeSupports, mIoTCmdExt, new DialogPickValueControl.PickValueControlListener() {
                @Override
                public void onValuePicked(int length, IValue value, long time) {
                    // A change of value type makes the old targets invalid, so they are cleared
                    // and row 1 (the target row, second in the order built by onServiceConnected)
                    // is replaced by a blank target row; with no targets the button then hides.
                    if (mIoTCmdExt.getValue() != null && mIoTCmdExt.getValue().getType() != value.getType()) {
                        mIoTCmdExt.getTargets().clear();
                        recycleViewCmdCtlOption.updateItem(new RecycleViewCmdCtlOption.SectionTargetControl(), 1);
                    }
                    mIoTCmdExt.setValue(value);
                    // The time returned by the dialog is stored with the value.
                    mIoTCmdExt.setrTime(time);
                    sectionBase.setValue(getLabelSectionValue());
                    recycleViewCmdCtlOption.updateItem(sectionBase, position);

                    // Every dialog callback repeats this readiness check, so the confirm button
                    // tracks the latest state.
                    buttonView.setVisibility(isActionCommandReady() ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onCancel() {

                }
            });

        } else if (sectionBase instanceof RecycleViewCmdCtlOption.SectionTargetControl) {
            // Target choices depend on the value type, so the target dialog does nothing until a
            // value is picked.
            if (mIoTCmdExt.getValue() == null) {
                return;
            }

            final int[] targetToSupport;
            final int[] deviceTypeSupport;

            // light value types are limited to light devices
            switch (mIoTCmdExt.getValueType()) {
                case 30:
                case 31:
                case 322:
                case 323:
                case 320:
                case 321:
                    // The device type is set first so the single allowed device-type entry below
                    // is the light id.
                    mIoTCmdExt.setDeviceType(DeviceType.LIGHT.getId());
                    targetToSupport = new int[]{
                            1,
                            2,
                            3
                    };
                    deviceTypeSupport = new int[]{
                            mIoTCmdExt.getDeviceType()
                    };
                    break;
                case 2:
                    targetToSupport = new int[]{
                            1,
                    };
                    deviceTypeSupport = new int[]{
                            5,
                            100
                    };
                    break;
                default:
                    targetToSupport = new int[]{
                            1,
                            2,
                            3
                    };

                    deviceTypeSupport = new int[]{
                            0,
                            2,
                            3,
                            4
                    };
            }

            dialogPickTargetControl.show(targetToSupport, deviceTypeSupport, mIoTCmdExt, new DialogPickTargetControl.PickTargetControlListener() {
                @Override
                public void onValuePicked(int targetTo, int deviceType, HashMap<String, TargetInfo[]> infoHashMap) {
                    // The dialog result replaces the target kind, the device type and the whole
                    // target map together.
                    mIoTCmdExt.setTargetTo(targetTo);
                    mIoTCmdExt.setDeviceType(deviceType);
                    mIoTCmdExt.setTargets(infoHashMap);
                    sectionBase.setValue(getLabelForTargetEntity());
                    recycleViewCmdCtlOption.updateItem(sectionBase, position);

                    buttonView.setVisibility(isActionCommandReady() ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (sectionBase instanceof RecycleViewCmdCtlOption.SectionDelayControl) {
            // The current delay is passed so the dialog can show it as the starting choice.
            dialogPickTimeSeconds.show(timeDelaySupport, mIoTCmdExt.getDelay(), new DialogPickTimeSeconds.SelectTimeListener() {
                @Override
                public void onSelectedTime(long seconds) {
                    mIoTCmdExt.setDelay(seconds);
                    // The label shows whole seconds, e.g. 5000 ms becomes "5 " plus the second
                    // text.
                    sectionBase.setValue(seconds / 1000 + " " + getString(R.string.second));
                    recycleViewCmdCtlOption.updateItem(sectionBase, position);

                    buttonView.setVisibility(isActionCommandReady() ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (sectionBase instanceof RecycleViewCmdCtlOption.SectionTimeWorking) {
            // The command stores the working-window switch as an int (1 = enabled), so it is
            // turned into a boolean for the dialog and back to 1 or 0 in the callback.
            dialogPickTimeStartStop.show(mIoTCmdExt.getmTime() == 1, mIoTCmdExt.getfTime(), mIoTCmdExt.gettTime(), new DialogPickTimeStartStop.PickerWorkingTime() {
                @Override
                public void onWorkingTimePicked(boolean enabled, int fromTime, int toTime) {
                    mIoTCmdExt.setmTime(enabled ? 1 : 0);
                    mIoTCmdExt.setfTime(fromTime);
                    mIoTCmdExt.settTime(toTime);

                    // The label is read back from the command after the setters, so it shows
                    // exactly what was stored.
                    String fromTimeStr = TimeUtil.getTimeString(mIoTCmdExt.getfTime());
                    String toTimeStr = TimeUtil.getTimeString(mIoTCmdExt.gettTime());

                    sectionBase.setValue(fromTimeStr + " - " + toTimeStr);
                    recycleViewCmdCtlOption.updateItem(sectionBase, position);

                    buttonView.setVisibility(isActionCommandReady() ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (sectionBase instanceof RecycleViewCmdCtlOption.SectionTimeSchedule) {
            dialogPickTimeOfDay.show(mTimeSchedule, true, mDaySchedule, (hour, minute) -> {
                // E.g. 7:30 becomes 450; the days are read from the dialog after the pick so both
                // stay in step.
                mTimeSchedule = hour * 60 + minute;
                mDaySchedule = dialogPickTimeOfDay.getDaysSelected();
                // Formats with two digits each, so hour 7 and minute 5 give "07:05".
                sectionBase.setValue(String.format("%02d:%02d", hour, minute));
                ((RecycleViewCmdCtlOption.SectionTimeSchedule) sectionBase).setDays(dialogPickTimeOfDay.getDaysSelected());
                recycleViewCmdCtlOption.updateItem(sectionBase, position);

                buttonView.setVisibility(isActionCommandReady() ? View.VISIBLE : View.GONE);
            });
        }
    }

    private boolean firstTime = true;

    @Override
    public void onServiceConnected(boolean isConnected) {
        // Rows are built only when the connection reports success and only while firstTime is set.
        if (isConnected) {
            if (firstTime) {
                // Order matters: value at index 0, target at index 1, which the value callback
                // relies on when it resets row 1.
                ArrayList<RecycleViewCmdCtlOption.SectionBase> sectionBases = new ArrayList<>();

                RecycleViewCmdCtlOption.SectionValueControl sectionValueControl = new RecycleViewCmdCtlOption.SectionValueControl();
                sectionValueControl.setValue(getLabelSectionValue());
                sectionBases.add(sectionValueControl);

                RecycleViewCmdCtlOption.SectionTargetControl sectionTargetControl = new RecycleViewCmdCtlOption.SectionTargetControl();
                sectionTargetControl.setValue(getLabelForTargetEntity());
                sectionBases.add(sectionTargetControl);

                if (isCmdForSchedule) {
                    RecycleViewCmdCtlOption.SectionTimeSchedule sectionTimeSchedule = new RecycleViewCmdCtlOption.SectionTimeSchedule();
                    // The schedule row gets a label only when both days and a time are present;
                    // otherwise it is added with no value.
                    if (mDaySchedule != null && mDaySchedule.length > 0
                            && mTimeSchedule != -1) {
                        sectionTimeSchedule.setValue(TimeUtil.getTimeString(mTimeSchedule));
                        sectionTimeSchedule.setDays(mDaySchedule);
                    }
                    sectionBases.add(sectionTimeSchedule);
                } else {
                    RecycleViewCmdCtlOption.SectionDelayControl sectionDelayControl = new RecycleViewCmdCtlOption.SectionDelayControl();
                    // A delay of -1 means none is set, so the row is left without a value.
                    if (mIoTCmdExt.getDelay() != -1) {
                        sectionDelayControl.setValue(mIoTCmdExt.getDelay() / 1000 + " " + getString(R.string.second));
                    }
                    sectionBases.add(sectionDelayControl);

                    RecycleViewCmdCtlOption.SectionTimeWorking sectionTimeWorking = new RecycleViewCmdCtlOption.SectionTimeWorking();

                    // The working time is shown only when it is enabled and both ends are set (not
                    // below 0).
                    if (mIoTCmdExt.getmTime() == 1
                            && mIoTCmdExt.getfTime() > -1 && mIoTCmdExt.gettTime() > -1) {

                        String fromTimeStr = TimeUtil.getTimeString(mIoTCmdExt.getfTime());
                        String toTimeStr = TimeUtil.getTimeString(mIoTCmdExt.gettTime());
                        LogR.E("fromTime", fromTimeStr, "toTime", toTimeStr);
                        sectionTimeWorking.setValue(fromTimeStr + " - " + toTimeStr);
                    }

                    sectionBases.add(sectionTimeWorking);
                }
                recycleViewCmdCtlOption.setItems(sectionBases);
            }
        }
    }

    /**
     * finishActionCmdBuilder action command builder
     * <p>
     * return action command
     */
    private void finishActionCmdBuilder() {
        returnActionCmdBuilder();
    }

    /**
     * Returns the edited command with the schedule time and days; the days extra may be null if
     * the caller sent none and none was picked.
     */
    private void returnActionCmdBuilder() {
        Intent intent = new Intent();
        intent.putExtra(CmdBuilderKey.CommandJson.name(), jsonUtils.toJson(mIoTCmdExt));
        intent.putExtra(CmdBuilderKey.TimeSchedule.name(), mTimeSchedule);
        intent.putExtra(CmdBuilderKey.DaySchedule.name(), mDaySchedule);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The delete result also uses RESULT_OK, so the caller tells it apart from an edit by the
     * DeleteCommand extra.
     */
    private void returnDeleteConfirm() {
        Intent intent = new Intent();
        intent.putExtra(CmdBuilderKey.CommandJson.name(), jsonUtils.toJson(mIoTCmdExt));
        intent.putExtra(CmdBuilderKey.DeleteCommand.name(), true);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Ready means at least one target and a value; a schedule command also needs a time of at
     * least 0 and at least one day.
     */
    private boolean isActionCommandReady() {
        return mIoTCmdExt.getTargets().size() > 0 && mIoTCmdExt.getValue() != null
                && (isCmdForSchedule ? (mTimeSchedule > -1 && mDaySchedule != null && mDaySchedule.length > 0) : true);
    }

    // target kinds: 1 = device, 2 = group, 3 = location
    private String getLabelForTargetEntity() {
        // For device and group targets the label counts the entries in the target map; a location
        // shows no count, and any other kind shows the not-selected text.
        switch (mIoTCmdExt.getTargetTo()) {
            case 1:
                return mIoTCmdExt.getTargets().size() + " " + getString(R.string.device);
            case 2:
                return mIoTCmdExt.getTargets().size() + " " + getString(R.string.group);
            case 3:
                return getString(R.string.location);
        }
        return getString(R.string.not_select);
    }

}
