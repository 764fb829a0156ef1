/*
 * Dialog that asks for a phone number on a phone keypad and passes the typed text to a listener
 * given to show(listener). The buttons are wired in the onDialogCreated hook. OK reports the text
 * once and dismisses; cancel only dismisses.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.viewcustom.IDialogRogo;

public class DialogPhoneNumberInput extends IDialogRogo {

    private EditText editText;

    public DialogPhoneNumberInput(@NonNull Context context) {
        super(context);
    }

    public interface OnPhoneNumberListener {
        void onPhoneNumberSelected(String phoneNumber);
    }

    private OnPhoneNumberListener onPhoneNumberListener;

    @Override
    protected int layoutRestId() {
        return R.layout.dialog_phone_number_input;
    }

    @Override
    protected void onDialogCreated() {
        findViewById(R.id.btn_cancel).setOnClickListener(view -> {
            dismiss();
        });
        editText = findViewById(R.id.form_input_phone_number);
        // Phone keypad. The text is passed on as typed and may be empty.
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        Button button = findViewById(R.id.btn_ok);
        button.setText(R.string.verify);
        button.setOnClickListener(view -> {
            String number = editText.getText().toString();
            if (onPhoneNumberListener != null) {
                onPhoneNumberListener.onPhoneNumberSelected(number);
                // Cleared after one call, so a repeated OK tap before the dismissal takes effect
                // cannot report again. A later show(listener) must supply a new listener.
                onPhoneNumberListener = null;
            }
            dismiss();
        });
    }

    public void show(OnPhoneNumberListener onPhoneNumberListener) {
        this.onPhoneNumberListener = onPhoneNumberListener;
        show();
    }
}
