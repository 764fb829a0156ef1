/*
 * A bottom dialog for picking an hour and a minute, with an optional row of weekdays. The
 * constructor wires two number pickers of 24 and 60 entries so that each scroll updates the hour
 * or minutes field and its two-digit label. show() loads those fields from a minute-of-day value,
 * restores the weekday selection, moves the pickers after a short delay and stores the listener.
 * OK passes the current hour and minutes to that listener and then clears it; cancel only clears
 * it. getDaysSelected reads the weekday view's selection separately from the callback.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.Collection;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.RecycleViewPickNumber;
import rogo.iot.module.rogoapp.recycleview.ViewSelectWeekDays;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

public class DialogPickTimeOfDay extends DialogBottom {

    private final String TAG = "DialogPickTime";
    RecycleViewPickNumber recyclerViewPickerHour;
    RecycleViewPickNumber recyclerViewPickerMinute;
    PickerTimeListener pickerTimeListener;
    private int hour;
    private int minutes;
    private TextView textViewHour;
    private TextView textViewMinute;
    private ViewSelectWeekDays viewSelectWeekDays;

    public DialogPickTimeOfDay(Context context) {
        super(context);
        recyclerViewPickerHour = findViewById(R.id.recycleview_picker_hour);
        recyclerViewPickerMinute = findViewById(R.id.recycleview_picker_minute);
        viewSelectWeekDays = findViewById(R.id.view_select_weekday);
        viewSelectWeekDays.setMultiSelect(true);

        textViewHour = findViewById(R.id.textview_hour);
        textViewMinute = findViewById(R.id.textview_minute);
        findViewById(R.id.btn_cancel).setOnClickListener((view) -> {
            pickerTimeListener = null;
            dismiss();
        });
        findViewById(R.id.btn_ok).setOnClickListener(view -> {
            pickerTimeListener.onTimeSelected(hour, minutes);
            // The listener is dropped after each use, so every later show() must supply a new one.
            pickerTimeListener = null;
            dismiss();
        });

        recyclerViewPickerHour.setOnNumberPickerListener(number -> {
            hour = number;
            LogR.E(TAG, "hour:" + hour);
            // Single digits are zero-padded: 7 becomes "07", while 12 stays "12".
            textViewHour.setText(hour < 10 ? "0"+ hour : String.valueOf(hour));
        });

        recyclerViewPickerMinute.setOnNumberPickerListener(number -> {
            minutes = number;
            LogR.E(TAG, "minutes:" + minutes);
            textViewMinute.setText(minutes < 10 ? "0"+minutes : String.valueOf(minutes));
        });
        recyclerViewPickerHour.setCount(24);
        recyclerViewPickerMinute.setCount(60);
        // The pickers start at 12:12 until show() moves them.
        recyclerViewPickerHour.setCurrentItem(12);
        recyclerViewPickerMinute.setCurrentItem(12);
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_pick_time_of_day;
    }

    public int[] getDaysSelected() {
        Collection<Integer> values = viewSelectWeekDays.getDaySelected();
        // Copies the selection into a primitive array in iteration order; an empty selection gives
        // a zero-length array.
        if(values.size() > 0){
            int[] values2 = new int[values.size()];
            int i = 0;
            for (Integer iteger : values) {
                values2[i] = iteger;
                i++;
            }
            return values2;
        }
        return new int[0];
    }

    /**
     * This shorthand hides the weekday row; its null day array makes the full overload mark the
     * current weekday in the hidden view.
     */
    public void show(int timeofdayMinute, PickerTimeListener pickerTimeListener) {
       show(timeofdayMinute, false, null, pickerTimeListener);
    }
    public void show(int timeofdayMinute, boolean isUseWeekDay, int[] dayOfWeekSelected, PickerTimeListener pickerTimeListener) {
        // The selection is cleared first so that days from an earlier show do not carry over;
        // given days are added and redrawn, otherwise the view marks today.
        viewSelectWeekDays.getDaySelected().clear();
        if(dayOfWeekSelected != null){
            for(int day : dayOfWeekSelected){
                viewSelectWeekDays.getDaySelected().add(day);
            }
            viewSelectWeekDays.invalideItems();
        }else{
            viewSelectWeekDays.showCurrentWeekDay();
        }
        viewSelectWeekDays.setVisibility(isUseWeekDay ? View.VISIBLE : View.GONE);


        // Values below 0 or above 1439 (23:59) fall back to 12:12; 605, for example, gives hour 10
        // and minutes 5, shown as "10" and "05".
        if (timeofdayMinute < 0 || timeofdayMinute > 1439) {
            hour = 12;
            minutes = 12;
        } else {
            hour = timeofdayMinute / 60;
            minutes = timeofdayMinute % 60;
            if(minutes < 0){
                minutes = 0;
            }
        }
        textViewHour.setText(hour < 10 ? "0"+ hour : String.valueOf(hour));
        textViewMinute.setText(minutes < 10 ? "0"+minutes : String.valueOf(minutes));
        // After 200 ms on the main looper the pickers scroll to whatever hour and minutes hold at
        // that moment, because the lambda reads the fields and not copies.
        new Handler(Looper.getMainLooper()).postDelayed(()->{
            recyclerViewPickerHour.setCurrentItem(hour);
            recyclerViewPickerMinute.setCurrentItem(minutes);
        }, 200);
        this.pickerTimeListener = pickerTimeListener;
        show();
    }

    public interface PickerTimeListener {
        void onTimeSelected(int hour, int minutes);
    }
}
