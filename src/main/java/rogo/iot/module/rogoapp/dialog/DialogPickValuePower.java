/*
 * On/off bottom sheet with fixed Off and On labels and an optional revert-time row. Callers can
 * set the row's visibility and the starting time through setters, then call one of three show
 * overloads. The overloads differ in how the starting state is chosen and when the row appears. OK
 * and cancel install a dismiss listener and then dismiss, so the result arrives after the sheet
 * closes. The time row closes the sheet to open a time picker, which re-shows it.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

public class DialogPickValuePower extends DialogBottom {
    private final String TAG = "DialogPickValuePower";
    private TextView textViewPrimary, textViewOff, textViewOn;

    /**
     * true means On is selected. This value is what OK reports.
     */
    private boolean currentValue = true;
    /**
     * Treated as milliseconds, as in the label that divides it by 1000. It keeps its value between
     * shows unless a setter, the three-argument show or the picker changes it.
     */
    private long timeRevertOldState = 0;
    /**
     * Read only by the first two show overloads to decide whether the time row is visible.
     */
    private boolean showTimeRevertOldState = false;

    private PickPowerListener pickPowerListener;
    private View viewSelectTimePause;
    /**
     * Picker choices run from 0 to 300000 ms in steps of 30000, which is 0 to 5 minutes every 30
     * seconds.
     */
    private long[] times = new long[]{0, 30 * 1000, 60 * 1000, 90 * 1000, 120 * 1000, 150 * 1000, 180 * 1000, 210 * 1000, 240 * 1000, 270 * 1000, 300 * 1000};
    private DialogPickTimeSeconds dialogPickTimeSeconds;


    public DialogPickValuePower(Context context) {
        super(context);
        textViewPrimary = findViewById(R.id.textview_primary);
        textViewOff = findViewById(R.id.textview_negative);
        textViewOn = findViewById(R.id.textview_positive);
        textViewOff.setText(R.string.off);
        textViewOn.setText(R.string.on);

        textViewOff.setOnClickListener(v -> {
            setPowerState(false);
        });
        textViewOn.setOnClickListener(v -> {
            setPowerState(true);
        });
        viewSelectTimePause = findViewById(R.id.view_select_time_pause);
        viewSelectTimePause.setOnClickListener(v -> {
            setOnDismissListener(dialogInterface -> dialogPickTimeSeconds.show(times, 0, new DialogPickTimeSeconds.SelectTimeListener() {
                @Override
                public void onSelectedTime(long timeSeconds) {
                    timeRevertOldState = timeSeconds;
                    // The chosen time replaces the title text, so 60000 ms shows "60" followed by
                    // the seconds string.
                    textViewPrimary.setText(timeRevertOldState / 1000 + " " + getContext().getResources().getString(R.string.second));
                    // After the re-show, any close other than OK or cancel, which replace this
                    // listener, reports onCancel.
                    DialogPickValuePower.this.setOnDismissListener(d -> pickPowerListener.onCancel());
                    show();
                }

                @Override
                public void onCancel() {
                    DialogPickValuePower.this.setOnDismissListener(d -> pickPowerListener.onCancel());
                    show();
                }
            }));

            dismiss();
        });

        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            this.setOnDismissListener(dialogInterface -> pickPowerListener.onCancel());
            dismiss();
        });
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            this.setOnDismissListener(dialogInterface -> pickPowerListener.onPickPowerValue(currentValue, timeRevertOldState));
            dismiss();
        });

        dialogPickTimeSeconds = new DialogPickTimeSeconds(context);
    }

    public void setShowTimeRevertOldState(boolean showTimeRevertOldState) {
        this.showTimeRevertOldState = showTimeRevertOldState;
    }

    public void setTimeRevertOldState(long timeRevertOldState) {
        this.timeRevertOldState = timeRevertOldState;
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_pick_power;
    }

    /**
     * This overload always starts on On and keeps whatever revert time is already stored.
     */
    public void show(PickPowerListener pickPowerListener) {
        this.pickPowerListener = pickPowerListener;
        viewSelectTimePause.setVisibility(showTimeRevertOldState ? View.VISIBLE : View.GONE);
        setPowerState(true);
        show();

    }

    public void show(boolean currentPowerState, PickPowerListener pickPowerListener) {
        this.pickPowerListener = pickPowerListener;
        setPowerState(currentPowerState);
        viewSelectTimePause.setVisibility(showTimeRevertOldState ? View.VISIBLE : View.GONE);
        show();


    }

    /**
     * The time row is always shown here, whatever showTimeRevertOldState says, and the given time
     * is stored for OK to return.
     */
    public void show(boolean currentPowerState, long timeRevertOldState, PickPowerListener pickPowerListener) {
        this.pickPowerListener = pickPowerListener;
        this.timeRevertOldState = timeRevertOldState;
        setPowerState(currentPowerState);
        viewSelectTimePause.setVisibility(View.VISIBLE);

        show();

    }

    /**
     * The selected side gets the rounded background and its colour, red for Off and green for On.
     * The other side turns grey with no background.
     */
    public void setPowerState(boolean currentValue) {
        this.currentValue = currentValue;
        textViewOff.setTextColor(getContext().getResources().getColor(currentValue ? R.color.second_text_color_gray_light : R.color.df_red));
        if (currentValue) {
            textViewOff.setBackground(null);
        } else {
            textViewOff.setBackgroundResource(R.drawable.selector_dot_rounder);
        }

        textViewOn.setTextColor(getContext().getResources().getColor(currentValue ? R.color.df_green_light : R.color.second_text_color_gray_light));
        if (currentValue) {
            textViewOn.setBackgroundResource(R.drawable.selector_dot_rounder);
        } else {
            textViewOn.setBackground(null);
        }
    }


    public interface PickPowerListener {
        void onPickPowerValue(boolean powerState, long timeRevertOldState);

        void onCancel();
    }
}
