/*
 * Two-choice bottom sheet with caller-set labels and an optional revert-time row. Callers set the
 * title and labels, then call show, which loads the selection and time and clears any old dismiss
 * listener. The OK and cancel buttons install a dismiss listener and then dismiss, so the callback
 * runs after the sheet has closed. Tapping the time row closes this sheet to open a time picker,
 * and the picker re-shows this sheet afterwards with the chosen time kept.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

public class DialogPickValueNegativePositive extends DialogBottom {
    /**
     * true means the positive side is selected. This value is what OK reports.
     */
    private boolean currentValue = true;
    /**
     * Treated as milliseconds: each label divides it by 1000 and appends the seconds string. It is
     * returned unchanged by OK, including -1 when the caller passed -1.
     */
    private long timeRevertOldState = 0;
    private boolean showTimeRevertOldState = false;
    /**
     * Time picker choices run from 0 to 300000 ms in steps of 30000, which is 0 to 5 minutes every
     * 30 seconds.
     */
    private long[] times = new long[]{0, 30 * 1000, 60 * 1000, 90 * 1000, 120 * 1000, 150 * 1000, 180 * 1000, 210 * 1000, 240 * 1000, 270 * 1000, 300 * 1000};
    private DialogPickTimeSeconds dialogPickTimeSeconds;
    private TextView textViewPrimary, textViewSecondary, textViewNegative, textViewPositive;
    private View viewSelectTimePause;
    private PickValueNegativePositiveListener pickValueNegativePositiveListener;

    public DialogPickValueNegativePositive(Context context) {
        super(context);
        dialogPickTimeSeconds = new DialogPickTimeSeconds(context);

        textViewPrimary = findViewById(R.id.textview_primary);
        textViewSecondary = findViewById(R.id.textview_secondary);
        textViewNegative = findViewById(R.id.textview_negative);
        textViewPositive = findViewById(R.id.textview_positive);

        textViewNegative.setOnClickListener(v -> {
            setCurrentValue(false);
        });
        textViewPositive.setOnClickListener(v -> {
            setCurrentValue(true);
        });

        viewSelectTimePause = findViewById(R.id.view_select_time_pause);

        viewSelectTimePause.setOnClickListener(v -> {
            // The picker opens only after this sheet has closed. Both picker outcomes re-show this
            // sheet through the plain show call, so the selection survives. A later close that is
            // not OK or cancel, which overwrite the listener, reports onCancel.
            this.setOnDismissListener(dialogInterface -> dialogPickTimeSeconds.show(times, 0, new DialogPickTimeSeconds.SelectTimeListener() {
                @Override
                public void onSelectedTime(long timeSeconds) {
                    timeRevertOldState = timeSeconds;
                    // For example, 90000 ms produces a label of "90" followed by the seconds
                    // string.
                    textViewSecondary.setText(timeRevertOldState / 1000 + " " + getContext().getResources().getString(R.string.second));
                    DialogPickValueNegativePositive.this.setOnDismissListener(d -> pickValueNegativePositiveListener.onCancel());
                    show();
                }

                @Override
                public void onCancel() {
                    DialogPickValueNegativePositive.this.setOnDismissListener(d -> pickValueNegativePositiveListener.onCancel());
                    show();
                }
            }));
            dismiss();
        });

        viewSelectTimePause.setOnLongClickListener(v -> {
            // A long press sets 30 minutes, which is 1800000 ms and gives a label of 1800 seconds.
            // This value is not in the picker's list.
            timeRevertOldState = 30 * 60 * 1000;
            textViewSecondary.setText(timeRevertOldState / 1000 + " " + getContext().getResources().getString(R.string.second));
            return true;
        });

        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            this.setOnDismissListener(dialogInterface -> pickValueNegativePositiveListener.onCancel());
            dismiss();
        });
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            // The listener reads currentValue and timeRevertOldState when the dismissal happens,
            // so both hold their latest values at that point.
            this.setOnDismissListener(dialogInterface -> pickValueNegativePositiveListener.onSelected(currentValue, timeRevertOldState));
            dismiss();
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_pick_negativepositive;
    }

    @Override
    public void setTitle(int id) {
        textViewPrimary.setText(id);
    }

    public void setTitle(String title) {
        textViewPrimary.setText(title);
    }

    public void setText(int resIdNegative, int resIdPositive) {
        textViewNegative.setText(resIdNegative);
        textViewPositive.setText(resIdPositive);
    }

    public void setText(String strNegative, String strPositive) {
        textViewNegative.setText(strNegative);
        textViewPositive.setText(strPositive);
    }

    /**
     * The time row is visible only for a positive time, so 0 or -1 hides it. The dismiss listener
     * is cleared so that one left from an earlier session does not fire on the next close.
     */
    public void show(boolean currentValue, long timeRevertOldState, PickValueNegativePositiveListener pickValueNegativePositiveListener) {
        this.pickValueNegativePositiveListener = pickValueNegativePositiveListener;
        this.timeRevertOldState = timeRevertOldState;

        if (this.timeRevertOldState > 0) {
            textViewSecondary.setText(this.timeRevertOldState / 1000 + " " + getContext().getResources().getString(R.string.second));
            viewSelectTimePause.setVisibility(View.VISIBLE);
        } else {
            viewSelectTimePause.setVisibility(View.GONE);
        }

        setCurrentValue(currentValue);
        this.setOnDismissListener(null);
        show();
    }

    /**
     * The chosen side gets the rounded background and its colour, red for negative and green for
     * positive. The other side turns grey with no background.
     */
    public void setCurrentValue(boolean currentValue) {
        this.currentValue = currentValue;

        textViewNegative.setTextColor(getContext().getResources().getColor(currentValue ? R.color.second_text_color_gray_light : R.color.df_red));
        if (currentValue) {
            textViewNegative.setBackground(null);
        } else {
            textViewNegative.setBackgroundResource(R.drawable.selector_dot_rounder);
        }

        textViewPositive.setTextColor(getContext().getResources().getColor(currentValue ? R.color.df_green_light : R.color.second_text_color_gray_light));
        if (currentValue) {
            textViewPositive.setBackgroundResource(R.drawable.selector_dot_rounder);
        } else {
            textViewPositive.setBackground(null);
        }
    }

    public interface PickValueNegativePositiveListener {
        void onSelected(boolean selected, long timeRevertOldState);

        void onCancel();
    }
}
