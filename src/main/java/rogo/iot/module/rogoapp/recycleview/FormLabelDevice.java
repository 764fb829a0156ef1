/*
 * Single-input form for editing a device label. enableFormView stores the starting label and shows
 * one input, id 1, prefilled with it. onEditTextChange keeps the latest text, and getLabel returns
 * it unless it is blank.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.ArrayList;

import rogo.iot.module.rogoapp.R;

public class FormLabelDevice extends BaseRecycleViewForm {
    private String label;
    public FormLabelDevice(Context context) {
        super(context);
    }

    public FormLabelDevice(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormLabelDevice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void enableFormView(String lable) {
        label = lable ;
        ArrayList<BaseFormItem> items = new ArrayList<>();
        items.add(new FormInputText(1,
                getContext().getResources().getString(R.string.device_label),
                getContext().getResources().getString(R.string.device_label_hint),
                lable,
                R.drawable.selector_input_label));
        setItems(items);
    }

    @Override
    protected void onEditTextItem(int id, EditText editText) {
        // Gives the keyboard a Done action and keeps the input on one line.
        if (id == 1) {
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            editText.setSingleLine(true);
        }
    }

    @Override
    protected void bindCustomView(int id, View view) {

    }

    @Override
    protected void onButtonPressed(int id) {

    }

    @Override
    protected void onEditTextChange(int id, CharSequence s) {
        // Only item 1 updates the label; null text keeps the previous value.
        if (s!=null && id == 1) {
            label = s.toString();
        }
    }

    /**
     * Null or whitespace-only text gives null, e.g. "  " trims to length 0; a label with text is
     * returned with its spaces kept.
     */
    public String getLabel() {
        return label != null && label.trim().length() > 0 ? label : null;
    }
}
