/*
 * Picker over IoTGroupType values, each shown through the label GroupResource.getLabelRes gives
 * for it. Dropdown rows and the current view are bound the same way. Binding the current view also
 * reports the shown type to the optional SpinnerGroupListener, each time that bind runs.
 */
package rogo.iot.module.rogoapp.spinner;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.sdk.define.IoTGroupType;
import rogo.iot.module.rogoui.ISpinner;
import rogo.iot.module.rogoui.movetoui.GroupResource;

public class SpinnerGroupOption extends ISpinner<IoTGroupType> {
    /**
     * Optional; while this is null, bindCurrentItemView only updates the label.
     */
    private SpinnerGroupListener spinnerGroupListener;

    public SpinnerGroupOption(Context context) {
        super(context);
    }

    public SpinnerGroupOption(Context context, int mode) {
        super(context, mode);
    }

    public SpinnerGroupOption(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpinnerGroupOption(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SpinnerGroupOption(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SpinnerGroupOption(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, defStyleRes, popupTheme);
    }

    public void setSpinnerGroupListener(SpinnerGroupListener spinnerGroupListener){
        this.spinnerGroupListener = spinnerGroupListener;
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

        IoTGroupType locationType = getItem(position);
        tvLabel.setText(GroupResource.getLabelRes(locationType));
    }

    @Override
    protected void bindCurrentItemView(View convertView, int position) {
        TextView tvLabel = convertView.findViewById(R.id.textview_spinner_common_label);

        // Same lookup as the dropdown row, so the collapsed view and the list show the same text
        // for a type.
        IoTGroupType locationType = getItem(position);
        tvLabel.setText(GroupResource.getLabelRes(locationType));

        // Reported on every bind of the current view, so repeated binds of the same position
        // repeat the callback.
        if(spinnerGroupListener!= null){
            spinnerGroupListener.onCurrentGroup(locationType);
        }
    }

    /**
     * Implemented by callers that react to the group type currently shown.
     */
    public interface SpinnerGroupListener {
        void onCurrentGroup(IoTGroupType groupType);
    }
}
