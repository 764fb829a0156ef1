/*
 * Drop-down picker over integer device-type codes, each shown as a localized label. Callers fill
 * it with setItems and may preselect a code with setCurrentDeviceTypeOption. When the current-item
 * view is bound, bindCurrentItemView stores the shown code in mDeviceType, which
 * getDeviceTypeSelected returns, and passes it to the registered listener. Dropdown rows and the
 * current view use separate layouts but share the same label TextView id and the same
 * code-to-string mapping.
 */
package rogo.iot.module.rogoapp.spinner;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoui.ISpinner;

public class SpinnerDeviceTypeOption extends ISpinner<Integer> {
    /**
     * Code last bound into the current-item view; it is 0 until the first bind, so
     * getDeviceTypeSelected returns 0 before then.
     */
    private int mDeviceType;
    /**
     * Optional; bindCurrentItemView skips the notification while this is null.
     */
    private SpinnerDeviceTypeOptionListener spinnerDeviceTypeOptionListener;

    public SpinnerDeviceTypeOption(Context context) {
        super(context);
    }

    public SpinnerDeviceTypeOption(Context context, int mode) {
        super(context, mode);
    }

    public SpinnerDeviceTypeOption(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpinnerDeviceTypeOption(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SpinnerDeviceTypeOption(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SpinnerDeviceTypeOption(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, defStyleRes, popupTheme);
    }

    @Override
    protected int layoutDropDown() {
        return R.layout.spinner_item_common_dropdown;
    }

    @Override
    protected int layoutCurrentView() {
        return R.layout.spinner_spinner_common_view;
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setSpinnerDeviceTypeOptionListener(SpinnerDeviceTypeOptionListener spinnerDeviceTypeOptionListener) {
        this.spinnerDeviceTypeOptionListener = spinnerDeviceTypeOptionListener;
    }

    /**
     * Linear search for the first position holding deviceType. With items {0, 2, 3}, a call with 3
     * selects position 2, while a code not in the list, such as 7, falls back to position 0.
     */
    public void setCurrentDeviceTypeOption(int deviceType) {
        for (int i = 0; i < getCount(); i++) {
            int type = getItem(i);
            if (type == deviceType) {
                setSelection(i);
                return;
            }
        }
        setSelection(0);
    }

    public void setItems(int[] deviceTypeFilters) {
        // The base spinner is typed on Integer, so the primitive array is boxed element by element
        // before it is passed on; order and duplicates are kept as given.
        Integer[] filters = new Integer[deviceTypeFilters.length];
        for (int i = 0; i < deviceTypeFilters.length; i++) {
            filters[i] = deviceTypeFilters[i];
        }
        super.setItems(filters);
    }

    public int getDeviceTypeSelected() {
        return mDeviceType;
    }

    @Override
    protected void bindDropDownView(View convertView, int position) {
        TextView tvLabel = convertView.findViewById(R.id.textview_spinner_common_label);
        int deviceType = getItem(position);
        // Each listed code picks a string resource; a code outside these cases sets no text on the
        // label.
        switch (deviceType) {
            case 0:
                tvLabel.setText(R.string.mix);
                break;
            case 2:
                tvLabel.setText(R.string.light_device);
                break;
            case 3:
                tvLabel.setText(R.string.switch_device);
                break;
            case 4:
                tvLabel.setText(R.string.socket_device);
                break;
            case 100:
                tvLabel.setText(R.string.gate_device);
                break;
            case 5:
                tvLabel.setText(R.string.curtains_device);
                break;
        }
    }

    @Override
    protected void bindCurrentItemView(View convertView, int position) {
        TextView tvLabel = convertView.findViewById(R.id.textview_spinner_common_label);
        int deviceType = getItem(position);
        // Recorded before the label switch so that getDeviceTypeSelected and the listener both see
        // the code of the bound position, whether or not that code has a label.
        mDeviceType = deviceType;
        switch (deviceType) {
            case 0:
                tvLabel.setText(R.string.mix);
                break;
            case 2:
                tvLabel.setText(R.string.light_device);
                break;
            case 3:
                tvLabel.setText(R.string.switch_device);
                break;
            case 4:
                tvLabel.setText(R.string.socket_device);
                break;
            case 100:
                tvLabel.setText(R.string.gate_device);
                break;
            case 5:
                tvLabel.setText(R.string.curtains_device);
                break;
        }

        // Fires each time this method runs, not only when the code changes.
        if (spinnerDeviceTypeOptionListener != null){
            spinnerDeviceTypeOptionListener.onDeviceTypeSelected(mDeviceType);
        }
    }

    /**
     * Callback that receives the raw device-type code of the bound current item.
     */
    public interface SpinnerDeviceTypeOptionListener {
        void onDeviceTypeSelected(int deviceType);
    }
}
