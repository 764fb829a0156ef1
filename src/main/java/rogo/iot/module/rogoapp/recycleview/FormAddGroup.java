package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import rogo.iot.module.rogoapp.R;

/**
 * Single group-name input with id 1. It tracks whether the current label came from the user.
 */
public class FormAddGroup extends BaseRecycleViewForm {
    private String label = "";
    private boolean isUserInput = false;

    public FormAddGroup(Context context) {
        super(context);
        init();
    }

    public FormAddGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FormAddGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        List<BaseFormItem> items = new ArrayList<>();

        items.add(new FormInputText(1,
                getContext().getResources().getString(R.string.group_name),
                getContext().getResources().getString(R.string.group_name_hint), null, R.drawable.selector_input_label));
        setItems(items);
    }

    public String getLabel() {
        return label;
    }

    @Override
    protected void bindCustomView(int buttonId, View view) {

    }

    @Override
    protected void onButtonPressed(int id) {

    }

    /**
     * The flag is true only for non-blank text that differs from the stored label and from the
     * value set through setLabel. Retyping the same text or clearing the field resets it, e.g.
     * with label "A", an edit to "A" gives false.
     */
    @Override
    protected void onEditTextChange(int itemId, CharSequence value) {
        if (value != null) {
            String input = value.toString();
            if (input.trim().length() > 0) {
                if (!input.equals(label)) {
                    label = input;
                    // A rebind writes the form's own value back through the watcher; that is no user input.
                    isUserInput = !input.equals(((FormInputText) getItem(0)).getValue());
                } else {
                    isUserInput = false;
                }
            } else {
                label = "";
                isUserInput = false;
            }
        }
    }

    @Override
    protected void onEditTextItem(int itemId, EditText editText) {

    }

    /**
     * Sets the edit text value unless the user has typed a label; when the flag is true it is always set.
     *
     * @param s
     * @param isUserInput
     */
    public void setLabel(String s, boolean isUserInput) {
        // Programmatic labels are ignored once the user has typed, unless the caller passes true.
        if (!this.isUserInput || isUserInput) {
            label = s;
            updateInputTextValue(1, label);
        }
    }

    public void resetInput() {
        isUserInput = false;
        // After reset, getLabel returns null rather than the initial "".
        label = null;
        updateInputTextValue(1, null);
    }
}
