/*
 * Picker over IoTLocationType values, each labelled through LocationResource.getLabelRes. Dropdown
 * rows and the current view use different layouts but the same label view id and the same lookup.
 * Binding the current view also hands the shown type to the optional SpinnerLocationListener.
 */
package rogo.iot.module.rogoapp.spinner;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.sdk.define.IoTLocationType;
import rogo.iot.module.rogoui.ISpinner;
import rogo.iot.module.rogoui.movetoui.LocationResource;

public class SpinnerLocationOption extends ISpinner<IoTLocationType> {
    /**
     * Optional; while this is null, binding only sets the label.
     */
    private SpinnerLocationListener spinnerLocationListener;

    public SpinnerLocationOption(Context context) {
        super(context);
    }

    public SpinnerLocationOption(Context context, int mode) {
        super(context, mode);
    }

    public SpinnerLocationOption(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpinnerLocationOption(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SpinnerLocationOption(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SpinnerLocationOption(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, defStyleRes, popupTheme);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setSpinnerLocationListener(SpinnerLocationListener spinnerLocationListener){
        this.spinnerLocationListener = spinnerLocationListener;
    }

    @Override
    protected int layoutDropDown() {
        return R.layout.spinner_item_common_dropdown;
    }

    @Override
    protected int layoutCurrentView() {
        return R.layout.spinner_spinner_common_view;
    }

    @Override
    protected void bindDropDownView(View convertView, int position) {
        TextView tvLabel = convertView.findViewById(R.id.textview_spinner_common_label);

        IoTLocationType locationType = getItem(position);
        tvLabel.setText(LocationResource.getLabelRes(locationType));
    }

    @Override
    protected void bindCurrentItemView(View convertView, int position) {
        TextView tvLabel = convertView.findViewById(R.id.textview_spinner_common_label);

        // The label and the callback use the same item, so the listener sees exactly what the
        // collapsed view shows.
        IoTLocationType locationType = getItem(position);
        tvLabel.setText(LocationResource.getLabelRes(locationType));

        // Runs each time the current view is bound, not only when the location type changes.
        if(spinnerLocationListener!= null){
            spinnerLocationListener.onCurrentLocation(locationType);
        }
    }

    /**
     * Callback for the location type now shown in the collapsed view.
     */
    public interface SpinnerLocationListener {
        void onCurrentLocation(IoTLocationType locationType);
    }
}
