/*
 * A bottom dialog for picking a daily start and end time, kept as minutes from midnight, with an
 * optional enable switch. It shows a two-cell grid. Tapping a cell dismisses this dialog and opens
 * a shared DialogPickTimeOfDay loaded with that cell's time; when the inner dialog closes, its
 * dismiss listener reopens this one. The inner callback stores the result in fromTime or toTime,
 * redraws the grid and shows OK only once both times are in range. OK reports the switch state and
 * both times.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.RecycleQuickCustomView;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.TimeUtil;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;
import rogo.iot.module.rogoui.ui.widget.SwitchView;

public class DialogPickTimeStartStop extends DialogBottom {
    private final String TAG = "DialogPickTime";
    /**
     * -1 means unset: the cell shows "--:--" and OK stays hidden.
     */
    private int fromTime = -1;
    private int toTime = -1;
    RecycleQuickCustomView recycleQuickCustomView;
    DialogPickTimeOfDay dialogPickTimeOfDay;
    SwitchView switchView;
    PickerWorkingTime pickerWorkingTime;

    ImageButton imageButton;


    public DialogPickTimeStartStop(Context context, boolean alwaysEnabled) {
        super(context);
        dialogPickTimeOfDay = new DialogPickTimeOfDay(context);
        // Runs after every close of the inner dialog, whether by OK or cancel, so the user always
        // returns to this dialog.
        dialogPickTimeOfDay.setOnDismissListener(dialog -> {
            show();
        });
        findViewById(R.id.btn_cancel).setOnClickListener((view) -> {
            dismiss(()->{
                pickerWorkingTime.onCancel();
            });
        });
        imageButton = findViewById(R.id.btn_ok);

        imageButton.setOnClickListener((view) -> {
            // Times go out as minutes from midnight; 8:30, for example, is 510.
            pickerWorkingTime.onWorkingTimePicked(switchView.isEnable(), fromTime, toTime);
            dismiss();
        });
        imageButton.setImageResource(R.drawable.ic_done_light);
        // OK starts hidden and appears only after isValidateTime passes.
        imageButton.setVisibility(View.GONE);
        switchView = findViewById(R.id.switchview);
        // With alwaysEnabled the switch is forced on and hidden, so the user cannot turn it off.
        if(alwaysEnabled){
            switchView.setEnable(true);
            switchView.setVisibility(View.GONE);
        }else {
            switchView.setVisibility(View.VISIBLE);
        }

        recycleQuickCustomView = findViewById(R.id.recycleview);
        recycleQuickCustomView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recycleQuickCustomView.setRecycleHorizontalViewListener(new RecycleQuickCustomView.RecycleQuickCustomViewListener() {
            @Override
            public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
                return new VhSelectTimePicker(view);
            }

            @Override
            public int getLayoutId(int viewType) {
                return (R.layout.vh_select_time_picker_item);
            }

            @Override
            public void onBindView(RecyclerView.ViewHolder holder, int pos) {
                VhSelectTimePicker vhSwitch = ((VhSelectTimePicker) holder);
                // Position 0 is the start cell, and any other position is the end cell.
                if(pos != 0){
                    vhSwitch.textViewPrimary.setText(R.string.end);
                    if(toTime >= 0){
                        String value = TimeUtil.getTimeString(toTime);
                        vhSwitch.textViewSecondary.setText(value);
                    }else{
                        vhSwitch.textViewSecondary.setText("--:--");
                    }
                }else {
                    vhSwitch.textViewPrimary.setText(R.string.start);
                    if(fromTime >= 0){
                        String value = TimeUtil.getTimeString(fromTime);
                        vhSwitch.textViewSecondary.setText(value);
                    }else{
                        vhSwitch.textViewSecondary.setText("--:--");
                    }
                }

            }

            @Override
            public void onItemClicked(RecyclerView.ViewHolder holder, int pos) {
                dismiss();
                // An unset time passes -1, which the inner dialog treats as out of range and shows
                // as 12:12.
                dialogPickTimeOfDay.show((pos == 0) ? fromTime : toTime, (hour, minutes) -> {
                    LogR.E(TAG, "hour::" + hour+":minutes:"+minutes);
                    if(pos == 0) {//start
                        // 18:45, for example, is stored as 18*60+45 = 1125.
                        fromTime = hour*60 + minutes;
                    }else{//end
                        toTime = hour*60 + minutes;
                    }
                    imageButton.setVisibility(isValidateTime() ? View.VISIBLE : View.GONE);
                    recycleQuickCustomView.invalideItems();
                });
            }
        }, true);
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_pick_working_time;
    }


    private class VhSelectTimePicker extends RecyclerView.ViewHolder{

        TextView textViewPrimary;
        TextView textViewSecondary;
        public VhSelectTimePicker(View itemView) {
            super(itemView);
            this.textViewPrimary = (TextView) itemView.findViewById(R.id.textview_primary);
            this.textViewSecondary = (TextView) itemView.findViewById(R.id.textview_secondary);
        }
    }

    public void show(int fromTime, int toTime, PickerWorkingTime pickerWorkingTime){
        show(true, fromTime, toTime, pickerWorkingTime);
    }
    public void show(boolean isEnable, int fromTime, int toTime, PickerWorkingTime pickerWorkingTime) {
        this.pickerWorkingTime = pickerWorkingTime;
        switchView.setEnable(isEnable);
        // Both times are taken only when each lies in 0..1439; otherwise the previous values are
        // kept, -1 at first.
        if(fromTime >= 0 && fromTime <= 23*60+59 && toTime >= 0 && toTime <= 23*60+59) {
            this.fromTime = fromTime;
            this.toTime = toTime;
        }
        // The grid always holds exactly the two cells, start and end.
        recycleQuickCustomView.setNumberItem(2);
        imageButton.setVisibility(isValidateTime() ? View.VISIBLE : View.GONE);
        show();
    }

    private boolean isValidateTime(){
        // 23*60+59 = 1439 is the last minute of a day. Start is not compared with end, so a range
        // such as 22:00 to 06:00 passes.
        return fromTime >= 0 && fromTime <= 23*60+59 && toTime >= 0 && toTime <= 23*60+59;
    }

    public interface PickerWorkingTime {
        void onWorkingTimePicked(boolean enable, int fromTimeInMinute, int toTimeInMinute);
        void onCancel();
    }

}
