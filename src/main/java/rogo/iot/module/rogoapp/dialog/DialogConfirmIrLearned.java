/*
 * Bottom dialog that asks the user to confirm a learned infrared state, shown as off, on or a
 * temperature, and reports the answer. showConfirm stores the listener, sets the text and shows
 * the dialog; either button dismisses it first and then calls the listener if one is set.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

public class DialogConfirmIrLearned extends DialogBottom {
    ConfirmIrLearnedListener confirmIrLearnedListener;
    TextView textViewTitle;
    TextView textViewPrimary;

    public DialogConfirmIrLearned(Context context) {
        super(context);
        Button btnCancel = findViewById(R.id.btn_cancel);
        Button btnOk = findViewById(R.id.btn_ok);
        btnCancel.setText(R.string.relearn);
        // The cancel button is relabelled relearn and reports false, while the OK button reports
        // true.
        btnCancel.setOnClickListener(v -> dismiss(() -> {
            if (confirmIrLearnedListener != null)
                confirmIrLearnedListener.onConfirm(false);
        }));
        btnOk.setText(R.string.confirm);
        btnOk.setOnClickListener(v -> dismiss(() -> {
            if (confirmIrLearnedListener != null)
                confirmIrLearnedListener.onConfirm(true);
        }));
        textViewTitle = findViewById(R.id.textview_title);
        textViewPrimary = findViewById(R.id.textview_primary);
    }

    public void showConfirm(int value, ConfirmIrLearnedListener confirmIrLearnedListener) {
        this.confirmIrLearnedListener = confirmIrLearnedListener;
        // 12 and 30 stand for the off and on states, other values are temperatures
        switch (value) {
            // The title is the same for every value and only the primary text differs, e.g. a
            // value of 24 falls to the default case and shows "24°".
            case 12:
                textViewTitle.setText(R.string.please_confirm_state_ir_learned);
                textViewPrimary.setText(R.string.off);
                break;
            case 30:
                textViewTitle.setText(R.string.please_confirm_state_ir_learned);
                textViewPrimary.setText(R.string.on);
                break;
            default:
                textViewTitle.setText(R.string.please_confirm_state_ir_learned);
                textViewPrimary.setText(value + "°");
                break;
        }
        super.show();
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_confirm_ir_learned;
    }

    public interface ConfirmIrLearnedListener {
        void onConfirm(boolean confirm);
    }
}
