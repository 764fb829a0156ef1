/*
 * Bottom sheet for choosing one of three states, where 0 is close, 1 is open and 2 is stop.
 * showPick stores the listener, clears any old dismiss listener and highlights the starting state.
 * Taps on the three labels move the selection. OK and cancel set a dismiss listener and then
 * dismiss, so the listener runs after the sheet has closed.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.widget.TextView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

public class DialogPickValueOpenCloseStop extends DialogBottom {
    /**
     * The selected state is 0 for close, 1 for open or 2 for stop, matching the click handlers. It
     * is handed to onSelected unchanged.
     */
    private int currentValue = 0;
    private TextView textViewClose, textViewOpen, textViewStop;
    private PickValueOpenCloseStopListener pickValueOpenCloseStopListener;

    public DialogPickValueOpenCloseStop(Context context) {
        super(context);
        textViewClose = findViewById(R.id.textview_close);
        textViewOpen = findViewById(R.id.textview_open);
        textViewStop = findViewById(R.id.textview_stop);
        textViewClose.setOnClickListener(v -> {
            setCurrentValue(0);
        });
        textViewOpen.setOnClickListener(v -> {
            setCurrentValue(1);
        });
        textViewStop.setOnClickListener(v -> {
            setCurrentValue(2);
        });
        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            this.setOnDismissListener(dialogInterface -> pickValueOpenCloseStopListener.onCancel());
            dismiss();
        });
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            this.setOnDismissListener(dialogInterface -> pickValueOpenCloseStopListener.onSelected(currentValue));

            dismiss();
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_pick_open_close_stop;
    }

    /**
     * The dismiss listener is cleared before showing, so a callback left from a previous use
     * cannot fire on the next close.
     */
    public void showPick(int currentValue, PickValueOpenCloseStopListener pickValueOpenCloseStopListener) {
        this.pickValueOpenCloseStopListener = pickValueOpenCloseStopListener;
        this.setOnDismissListener(null);
        setCurrentValue(currentValue);
        show();
    }

    /**
     * A value outside 0 to 2 is still stored but matches no case. The highlight from the previous
     * state stays, and OK returns the out-of-range value.
     */
    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
        switch (currentValue) {
            case 0: {
                textViewClose.setBackgroundResource(R.drawable.selector_dot_rounder);
                textViewClose.setTextColor(getContext().getResources().getColor(R.color.df_red));

                textViewStop.setBackground(null);
                textViewStop.setTextColor(getContext().getResources().getColor(R.color.second_text_color_gray_light));

                textViewOpen.setBackground(null);
                textViewOpen.setTextColor(getContext().getResources().getColor(R.color.second_text_color_gray_light));
            }
            break;
            // Each case highlights one label with the rounded background and its own colour (red
            // close, green open, orange stop). The other two labels become grey with no
            // background.
            case 1: {
                textViewOpen.setBackgroundResource(R.drawable.selector_dot_rounder);
                textViewOpen.setTextColor(getContext().getResources().getColor(R.color.df_green_light));

                textViewStop.setBackground(null);
                textViewStop.setTextColor(getContext().getResources().getColor(R.color.second_text_color_gray_light));

                textViewClose.setBackground(null);
                textViewClose.setTextColor(getContext().getResources().getColor(R.color.second_text_color_gray_light));
            }
            break;
            case 2: {
                textViewStop.setBackgroundResource(R.drawable.selector_dot_rounder);
                textViewStop.setTextColor(getContext().getResources().getColor(R.color.df_orange));

                textViewOpen.setBackground(null);
                textViewOpen.setTextColor(getContext().getResources().getColor(R.color.second_text_color_gray_light));

                textViewClose.setBackground(null);
                textViewClose.setTextColor(getContext().getResources().getColor(R.color.second_text_color_gray_light));
            }
            break;
        }
    }

    /**
     * onSelected receives the last stored state. onCancel fires only from the cancel button.
     */
    public interface PickValueOpenCloseStopListener {
        void onSelected(int openCloseStopMoving);

        void onCancel();
    }
}
