/*
 * Bottom-sheet form that collects one line of text. The outcome is reported only from the dismiss
 * listener: onLabelInput with the old and new text when OK closed the form, onCancel for any other
 * dismissal. showForm resets the state, fills the title, hint and starting text, then shows the
 * form. The text watcher keeps newLabel and the input icon's activated state in step with what is
 * typed.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

public class DialogLabelInput extends DialogBottom {
    EditText formInputText;
    TextView formSectionLabel;
    ImageView formInputImage;
    /**
     * newLabel is rewritten on each text change, so at dismissal it holds the field's text rather
     * than only what was typed after opening.
     */
    String oldLabel, newLabel;

    /**
     * Only the OK button sets this to true. Cancel and any other way of dismissing leave it false,
     * so onCancel is reported.
     */
    boolean isOk = false;

    public DialogLabelInput(Context context) {
        super(context);
        formInputImage = findViewById(R.id.form_input_imageview);
        formInputImage.setImageResource(R.drawable.selector_input_label);
        formSectionLabel = findViewById(R.id.form_section_label);
        formInputText = findViewById(R.id.form_input_text);
        formInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                formInputImage.setActivated(charSequence.length() > 0);
                newLabel = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // All dismissals pass through here, so the buttons only set isOk, and the callback chosen
        // depends on that flag.
        setOnDismissListener(dialogInterface -> {
            if (isOk) {
                if (labelInputListener != null)
                    labelInputListener.onLabelInput(oldLabel, newLabel);
            } else {
                if (labelInputListener != null)
                    labelInputListener.onCancel();
            }
        });

        findViewById(R.id.btn_cancel).setOnClickListener(view -> {
            isOk = false;
            dismiss();
        });
        ImageButton buttonOk = findViewById(R.id.btn_ok);
        buttonOk.setImageResource(R.drawable.ic_done_light);
        buttonOk.setOnClickListener(view -> {
            isOk = true;
            dismiss();
        });
    }

    public interface LabelInputListener {
        void onLabelInput(String oldText, String newText);

        void onCancel();
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_create_label;
    }

    LabelInputListener labelInputListener;

    public void showForm(String labelSection, String textHint, String oldText, LabelInputListener labelInputListener) {
        this.labelInputListener = labelInputListener;
        // Reset so that an OK from the previous showing does not carry over into this one.
        isOk = false;
        formSectionLabel.setText(labelSection);
        oldLabel = oldText;
        newLabel = null;
        formInputText.setHint(textHint);
        formInputText.setText(oldLabel == null ? "" : oldLabel);
        show();
    }

    /**
     * Resource-id overload that resolves both strings and delegates to the String version.
     */
    public void showForm(int labelSection, int textHint, String oldText, LabelInputListener labelInputListener) {
        showForm(getContext().getString(labelSection), getContext().getString(textHint), oldText, labelInputListener);
    }
}
