/*
 * Single-input form for entering a label, whose title, hint and result listener come from init
 * rather than from the constructors. Typed text is stored on each change. submit either passes it
 * to the listener or shows an error toast.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import rogo.iot.module.rogoapp.R;

public class FormCreateLabel extends BaseRecycleViewForm {
    private String label;
    private FormCreateLabelListener formCreateLabelListener;

    public FormCreateLabel(Context context) {
        super(context);
    }

    public FormCreateLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormCreateLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called before use; until then the form has no items and submit only shows the error
     * toast.
     */
    public void init(String title, String hint, FormCreateLabelListener formCreateLabelListener) {
        this.formCreateLabelListener = formCreateLabelListener;
        List<BaseFormItem> items = new ArrayList<>();
        items.add(new FormInputText(1,
                title,
                hint, null, R.drawable.selector_input_label));
        setItems(items);
    }

    @Override
    protected void bindCustomView(int buttonId, View view) {

    }

    @Override
    protected void onEditTextChange(int itemId, CharSequence value) {
        if (value != null) {
            label = value.toString();
        }
    }

    @Override
    protected void onButtonPressed(int id) {

    }

    @Override
    protected void onEditTextItem(int itemId, EditText editText) {

    }

    public String getLabel() {
        return label;
    }

    public void submit() {
        // No text yet, blank or whitespace-only text, or a missing listener all lead to the same
        // toast; otherwise the untrimmed text is passed on, e.g. " Hall " keeps its spaces.
        if (label == null || label.trim().length() <= 0 || formCreateLabelListener == null) {
            Toast.makeText(getContext(), R.string.error_label_empty, Toast.LENGTH_SHORT).show();
        } else {
            formCreateLabelListener.onFormClick(label);
        }
    }

    public interface FormCreateLabelListener {
        void onFormClick(String label);
    }
}
