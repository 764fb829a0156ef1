/*
 * Form for a new location, with a name input and a custom row that holds a location type spinner.
 * The typed name is kept in label and the spinner choice in mIoTLocationType. The getters return
 * both for the caller to submit.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.spinner.SpinnerLocationOption;
import rogo.iot.module.rogocore.sdk.define.IoTLocationType;

public class FormAddLocation extends BaseRecycleViewForm {
    /**
     * Stays null until the first text change reaches onEditTextChange.
     */
    private String label;
    /**
     * Stays Underfine until the spinner listener reports a choice.
     */
    private IoTLocationType mIoTLocationType = IoTLocationType.Underfine;

    public FormAddLocation(Context context) {
        super(context);
        init();
    }

    public FormAddLocation(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FormAddLocation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        List<BaseFormItem> items = new ArrayList<>();
        items.add(new FormInputText(1,
                getContext().getResources().getString(R.string.location_name),
                getContext().getResources().getString(R.string.location_name_hint), null, R.drawable.selector_input_label));
        items.add(new FormCustom(2, R.layout.vh_form_input_spinner_location_option));
        setItems(items);
    }

    @Override
    protected void bindCustomView(int buttonId, View view) {
        // Runs on each bind of the custom row: it refills the spinner with every IoTLocationType
        // value and replaces the listener, which only stores the choice.
        SpinnerLocationOption spinner = view.findViewById(R.id.spinner);
        spinner.setItems(IoTLocationType.values());
        spinner.setSpinnerLocationListener(ioTLocationType -> mIoTLocationType = ioTLocationType);

        TextView textView = view.findViewById(R.id.textview_label);
        textView.setText(getContext().getResources().getString(R.string.location_type));
    }

    @Override
    protected void onEditTextChange(int itemId, CharSequence value) {
        // Keeps the raw text whether or not it is blank; nothing is trimmed or checked here.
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

    public IoTLocationType getmLocationType() {
        return mIoTLocationType;
    }
}
