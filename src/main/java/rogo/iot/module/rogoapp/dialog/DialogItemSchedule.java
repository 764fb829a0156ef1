/*
 * Shows one schedule in a bottom sheet: its time, its active weekdays, its target list and a
 * command label. Create, edit, update and delete requests are handed back to a caller-supplied
 * listener. show(...) stores the schedule in fields. For a new schedule (null id) it does not
 * display anything and asks the listener to open the editor at once. handerIntentResult takes the
 * editor's Intent result, replaces the fields, refreshes the views and shows the sheet with the
 * update button visible. With no stored label, pressing update first opens a DialogLabelInput to
 * collect one.
 */
package rogo.iot.module.rogoapp.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.define.CmdBuilderKey;
import rogo.iot.module.rogoapp.recycleview.RecycleViewTargetCtl;
import rogo.iot.module.rogocore.sdk.entity.IoTCmd;
import rogo.iot.module.rogocore.utils.TimeUtil;
import rogo.iot.module.rogocore.utils.json.JsonAttributeKeepFieldUtils;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

public class DialogItemSchedule extends DialogBottom {
    private final String TAG = "DialogListCommandExt";
    /**
     * Parses the command JSON that handerIntentResult reads from the result Intent.
     */
    JsonAttributeKeepFieldUtils jsonAttributeUtils;
    private RecycleViewTargetCtl recycleViewTargetCtl;
    private TextView textViewTime, textViewPrimary;
    private LinearLayout viewSelectedDay;
    private ImageButton buttonEdit, buttonDelete;
    private Button buttonUpdate;
    /**
     * A null mId marks a schedule that has not been saved yet. The other fields hold the values
     * being edited; each accepted editor result replaces them, and they are what the listener
     * receives.
     */
    private String mId, mLabel;
    private int mTime;
    private int[] mDays;
    private IoTCmd mIoTCmd;
    /**
     * Created once per schedule dialog and reused for every update that still lacks a label.
     */
    private DialogLabelInput dialogLabelInput;

    public DialogItemSchedule(Context context) {
        super(context);
        jsonAttributeUtils = new JsonAttributeKeepFieldUtils();
        setCanceledOnTouchOutside(false);
        textViewTime = findViewById(R.id.textview_time);
        viewSelectedDay = findViewById(R.id.view_selected_day);

        buttonEdit = findViewById(R.id.btn_edit_schedule);
        buttonUpdate = findViewById(R.id.btn_update_changing);
        textViewPrimary = findViewById(R.id.textview_primary);
        recycleViewTargetCtl = findViewById(R.id.recycleview_targetctl);
        // Back only dismisses the sheet; the listener is not told.
        findViewById(R.id.btn_back).setOnClickListener(v -> dismiss());
        buttonDelete = findViewById(R.id.btn_delete);

        dialogLabelInput = new DialogLabelInput(getContext());
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_item_schedule;
    }

    /**
     * Builds the label from the value's type and its first int value. A null command or an
     * unlisted type falls back to not_config. For type 30 the int is divided by 10 with integer
     * division, so 755 shows as "75%".
     */
    private String getLabelCommand(IoTCmd ioTCmd) {
        if (ioTCmd != null) {
            // Label depends on the command's value type
            switch (ioTCmd.getValue().getType()) {
                case 1:
                    return getContext().getString(ioTCmd.getValue().getIntValue(0) == 1 ? R.string.on : R.string.off) + " " + getContext().getString(R.string.device).toLowerCase();
                case 2:
                    return getContext().getString(ioTCmd.getValue().getIntValue(0) == 1 ? R.string.open_curtain : R.string.close_curtain);
                case 30:
                    return getContext().getString(R.string.set_brightness) + " " + ioTCmd.getValue().getIntValue(0) / 10 + "%";
                case 31:
                    return getContext().getString(R.string.control_light_color);
            }
        }
        return getContext().getString(R.string.not_config);
    }

    /**
     * Reads getTargetTo without a null check, so the command must be non-null. The device and
     * group cases count the targets, e.g. 3 targets give "3 " plus the device string. Any other
     * value gives not_select.
     */
    private String getLabelForTargetEntity(IoTCmd ioTCmd) {
        // 1: devices, 2: groups, 3: whole house
        switch (ioTCmd.getTargetTo()) {
            case 1:
                return ioTCmd.getTargets().size() + " " + getContext().getString(R.string.device);
            case 2:
                return ioTCmd.getTargets().size() + " " + getContext().getString(R.string.group);
            case 3:
                return getContext().getString(R.string.target_to_house);
        }
        return getContext().getString(R.string.not_select);
    }

    /**
     * For a new schedule, onRequestEditorCommand receives a null id, time -1, null days and a
     * freshly made command.
     */
    public interface DialogItemScheduleListener {
        void onRequestUpdateCommand(String scheduleId, String mLabel, int mTime, int[] mDays, IoTCmd mIoTCmd);

        void onRequestDelete(String scheduleId);

        void onRequestEditorCommand(String scheduleId, int mTime, int[] mDays, IoTCmd mIoTCmd);
    }

    /**
     * The parameters share names with the fields. The lambdas below therefore use this. or
     * DialogItemSchedule.this to read the fields, which a later handerIntentResult may have
     * replaced.
     */
    public void show(String id, String mLabel, int mTime, int[] mDays, IoTCmd mIoTCmd, DialogItemScheduleListener dialogItemScheduleListener) {

        this.mId = id;
        this.mIoTCmd = mIoTCmd;
        this.mTime = mTime;
        this.mDays = mDays;
        this.mLabel = mLabel;
        if (this.mId != null) {
            buttonUpdate.setText(R.string.update_schedule_control);
            buttonDelete.setVisibility(View.VISIBLE);
        } else {
            buttonDelete.setVisibility(View.GONE);
            buttonUpdate.setText(R.string.create_schedule_control);
        }
        // Hidden on every call, whether creating or updating. Only a RESULT_OK in
        // handerIntentResult makes it visible.
        buttonUpdate.setVisibility(View.GONE);
        if (mId != null) {
            buttonDelete.setVisibility(View.VISIBLE);
            buttonDelete.setOnClickListener(v -> dismiss(() -> dialogItemScheduleListener.onRequestDelete(mId)));
        } else {
            buttonDelete.setVisibility(View.GONE);
        }

        recycleViewTargetCtl.setItems(mIoTCmd);
        textViewPrimary.setText(this.mLabel == null ? getLabelCommand(this.mIoTCmd) : this.mLabel);
        buttonUpdate.setOnClickListener(view -> dismiss(() -> {
            // With no label, the label form is opened instead. Cancelling that form reopens this
            // sheet, so the unsaved edits are not lost.
            if (this.mLabel == null)
                dialogLabelInput.showForm(R.string.label_schedule, R.string.label_schedule_hint, null, new DialogLabelInput.LabelInputListener() {
                    @Override
                    public void onLabelInput(String oldText, String newText) {
                        // Sends the entered text as the label together with the current field
                        // values, not the show arguments.
                        dialogItemScheduleListener.onRequestUpdateCommand(id, newText, DialogItemSchedule.this.mTime, DialogItemSchedule.this.mDays, DialogItemSchedule.this.mIoTCmd);
                    }

                    @Override
                    public void onCancel() {
                        DialogItemSchedule.this.show();
                    }
                });
            else
                dialogItemScheduleListener.onRequestUpdateCommand(id, this.mLabel, this.mTime, this.mDays, this.mIoTCmd);
        }));
        buttonEdit.setOnClickListener(view -> dialogItemScheduleListener.onRequestEditorCommand(this.mId, this.mTime, this.mDays, this.mIoTCmd));
        buttonDelete.setOnClickListener(v -> {
            dismiss(() -> {
                dialogItemScheduleListener.onRequestDelete(id);
            });
        });
        // A new schedule is never shown here. Its command gets an id made of the current time in
        // milliseconds written in hex, e.g. 255 ms would give "ff". The editor is then requested
        // straight away.
        if (this.mId == null) {
            IoTCmd iotCmd = new IoTCmd();
            iotCmd.setId(Long.toHexString(new Date().getTime()));
            dialogItemScheduleListener.onRequestEditorCommand(null, -1, null, iotCmd);
        } else {
            // loadTimeToView iterates mDays, so only a schedule with an id and days reaches it
            // here.
            loadTimeToView();
            show();
        }

    }

    /**
     * On RESULT_OK, reads the command JSON, the time (-1 if the extra is absent) and the days from
     * extras keyed by CmdBuilderKey names. On cancel, only an existing schedule is shown again; a
     * new one stays closed because it was never shown. requestCode is not read, and other result
     * codes do nothing.
     */
    public void handerIntentResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String mJson = data.getStringExtra(CmdBuilderKey.CommandJson.name());
            mIoTCmd = jsonAttributeUtils.fromJson(mJson, IoTCmd.class);
            mTime = data.getIntExtra(CmdBuilderKey.TimeSchedule.name(), -1);
            mDays = data.getIntArrayExtra(CmdBuilderKey.DaySchedule.name());
            loadTimeToView();
            // A stored label wins over the label generated from the command.
            textViewPrimary.setText(mLabel == null ? getLabelCommand(mIoTCmd) : mLabel);
            recycleViewTargetCtl.setItems(mIoTCmd);
            buttonUpdate.setVisibility(View.VISIBLE);
            show();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (mId != null)
                show();
        }
    }

    /**
     * Activates each of the first seven children of viewSelectedDay whose index appears in mDays.
     * For example, mDays {0, 6} activates children 0 and 6 and clears 1 to 5. Values outside 0 to
     * 6 have no effect, and the container must hold at least seven children.
     */
    private void loadTimeToView() {
        textViewTime.setText(TimeUtil.getTimeString(mTime));
        ArrayList<Integer> arrayList = new ArrayList<>();
        for (int mDay : mDays) {
            arrayList.add(mDay);
        }
        for (int i = 0; i < 7; i++) {
            viewSelectedDay.getChildAt(i).setActivated(arrayList.contains(i));
        }
    }
}
