/*
 * Single-input form for renaming a device that reports the result through a listener. init stores
 * the listener and the starting label and shows input id 1 prefilled with it. onEditTextChange
 * keeps the latest text. submit either passes a nonblank label to the listener or shows an error
 * toast.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import rogo.iot.module.rogoapp.R;

public class FormUpdateDeviceInfo extends BaseRecycleViewForm {
    private FormUpdateDeviceInfoListener formUpdateDeviceInfoListener;
    private String label;

    public FormUpdateDeviceInfo(Context context) {
        super(context);
    }

    public FormUpdateDeviceInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormUpdateDeviceInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(String labels, FormUpdateDeviceInfoListener formUpdateDeviceInfoListener) {
        this.formUpdateDeviceInfoListener = formUpdateDeviceInfoListener;
        // The label starts as given, so submit can succeed without any edit.
        label = labels;
        ArrayList<BaseFormItem> items = new ArrayList<BaseFormItem>(1);
        items.add(new FormInputText(1,
                getContext().getResources().getString(R.string.device_name),
                getContext().getResources().getString(R.string.device_name),
                labels,
                R.drawable.selector_input_label));
        setItems(items);
    }

    @Override
    protected void onEditTextItem(int id, EditText editText) {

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
        if (s != null && id == 1) {
            label = s.toString();
        }
    }

    public String getLabel() {
        return label;
    }

    /**
     * The same empty-label toast also appears when no listener is set, e.g. label "Lamp" with a
     * null listener.
     */
    public void submit() {
        if (label != null && label.trim().length() > 0 && formUpdateDeviceInfoListener != null) {
            formUpdateDeviceInfoListener.onFormClick(label);
        } else {
            Toast.makeText(getContext(), R.string.error_label_empty, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives the label as typed, untrimmed, when submit succeeds.
     */
    public interface FormUpdateDeviceInfoListener {
        void onFormClick(String label);
    }
}
