/*
 * Edits an IoTLocation's name and type in a form with an input of id 1, prefilled with the
 * location label, and a custom spinner row of id 2. enableView must receive a non-null location
 * before the spinner row binds, since bindCustomView reads its desc. Edits are not written back to
 * the location. The typed label and the chosen type are held in fields and read through getLabel
 * and getLocationOption.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.spinner.SpinnerLocationOption;
import rogo.iot.module.rogocore.sdk.define.IoTLocationType;
import rogo.iot.module.rogocore.sdk.entity.IoTLocation;
import rogo.iot.module.rogoui.movetoui.LocationOptionUtils;

public class FormLocationItemSetting extends BaseRecycleViewForm {
    private IoTLocation mLocation;
    private IoTLocationType mIoTLocationType;
    /**
     * Stays null until the input reports text, so getLabel can return null even though the input
     * shows the prefilled label.
     */
    private String label ;

    public FormLocationItemSetting(Context context) {
        super(context);
    }

    public FormLocationItemSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormLocationItemSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void enableView(IoTLocation location) {
        // A null location leaves the items unset and keeps any previous location.
        if (location != null) {
            mLocation = location;
            ArrayList<BaseFormItem> items = new ArrayList<>();
            items.add(new FormInputText(1,
                    getContext().getResources().getString(R.string.location_name),
                    getContext().getResources().getString(R.string.location_name),
                    location.getLabel(), R.drawable.selector_input_label));
            items.add(new FormCustom(2, R.layout.vh_form_input_spinner_location_option));
            setItems(items);
        }
    }

    @Override
    protected void onEditTextItem(int id, EditText editText) {

    }

    @Override
    protected void bindCustomView(int id, View view) {
        if (id == 2) {
            SpinnerLocationOption spinnerLocationOption = (SpinnerLocationOption) view.findViewById(R.id.spinner);
            // The listener only updates the field; the location's desc is left as it was.
            spinnerLocationOption.setSpinnerLocationListener((location) -> {
                mIoTLocationType = location ;
            });
            // An Underfine desc falls back to Home. Selecting by ordinal relies on the spinner
            // holding IoTLocationType.values() in declaration order.
            mIoTLocationType = LocationOptionUtils.getLocationOptions(mLocation.getDesc());
            if (mIoTLocationType == IoTLocationType.Underfine) {
                mIoTLocationType = IoTLocationType.Home;
            }
            spinnerLocationOption.setItems(IoTLocationType.values());
            spinnerLocationOption.setSelection(mIoTLocationType.ordinal());
            ((TextView) view.findViewById(R.id.textview_label)).setText(getContext().getString(R.string.location_type));
        }
    }


    @Override
    protected void onButtonPressed(int id) {

    }

    @Override
    protected void onEditTextChange(int id, CharSequence s) {
        // The id is not checked, so any item's non-null text becomes the label.
        if ( s != null) {
            label = s.toString();
        }
    }

    public IoTLocationType getLocationOption() {
        return mIoTLocationType ;
    }

    public String getLabel() {
        return label;
    }
}
