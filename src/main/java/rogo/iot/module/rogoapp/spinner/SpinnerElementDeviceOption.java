/*
 * Picker over the elements of one IoTDevice: the items are the indexes 0..n-1 into
 * deviceIot.getElementIds(), and each view turns its index into a label and, for devType 3, an
 * icon. setItems must be called before any view is bound, because both bind methods and
 * getCurrentElement read deviceIot. getCurrentElement maps the spinner's selected position back to
 * an element id.
 */
package rogo.iot.module.rogoapp.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.define.entity.RogoProduct;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.utils.ImageResourceUtils;
import rogo.iot.module.rogoui.ISpinner;

public class SpinnerElementDeviceOption extends ISpinner<Integer> {
    private IoTDevice deviceIot;
    private RogoProduct rogoProduct;
    /**
     * Index of the element matching the elementId given to setItems, or -1 when none matches;
     * bindCurrentItemView and getCurrentElement overwrite it later.
     */
    private int currentIndex;

    public SpinnerElementDeviceOption(Context context) {
        super(context);
        init();
    }

    public SpinnerElementDeviceOption(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpinnerElementDeviceOption(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds the item list and records where elementId sits. With element ids {10, 20, 30} and
     * elementId 20, the items become {0, 1, 2} and currentIndex becomes 1. The spinner's selection
     * is not changed here.
     */
    public void setItems(IoTDevice deviceIot, RogoProduct rogoProduct, int elementId) {
        this.deviceIot = deviceIot;
        currentIndex = -1;
        this.rogoProduct = rogoProduct;

        ArrayList<Integer> items = new ArrayList<>();
        for (int i = 0; i < deviceIot.getElementIds().length; i++) {
            if(deviceIot.getElementIds()[i] == elementId){
                currentIndex = i;
            }
            // Every index is added, not only the match, so list positions and element indexes stay
            // equal.
            items.add(i);
        }
        super.setItems(items);
    }

    private void init() {}

    @Override
    protected int layoutDropDown() {
        return R.layout.spinner_item_element_device;
    }

    @Override
    protected int layoutCurrentView() {
        return R.layout.spinner_item_element_device;
    }

    @Override
    protected void bindDropDownView(View convertView, int position) {
        TextView tvLabel = convertView.findViewById(R.id.textview_spinner_common_label);
        ImageView imageView = convertView.findViewById(R.id.imageview);

        int index = getItem(position);
        // Label and icon are set when getDevType() is 3. Other types show the element label, or
        // the device label when none is set, and keep the inflated or recycled icon.
        if (deviceIot.getDevType() == 3) {
            // Elements are numbered from 1, so index 0 reads as the touch_switch text followed by
            // " 1".
            tvLabel.setText(getContext().getResources().getText(R.string.touch_switch) + " " + (index + 1));

            imageView.setImageResource(ImageResourceUtils.getIconDeviceForAutomation(deviceIot, rogoProduct, deviceIot.getElementIds()[index]));
        } else {
            String label = deviceIot.getElementLabel(deviceIot.getElementIds()[index]);
            tvLabel.setText(label != null ? label : deviceIot.getLabel());
        }
    }

    @Override
    protected void bindCurrentItemView(View convertView, int position) {
        TextView tvLabel = convertView.findViewById(R.id.textview_spinner_common_label);
        ImageView imageView = convertView.findViewById(R.id.imageview);

        int index = getItem(position);
        // Keeps currentIndex in step with the item shown in the collapsed view.
        if(index != currentIndex){
            currentIndex = index;
        }

        if (deviceIot.getDevType() == 3) {
            tvLabel.setText(getContext().getResources().getText(R.string.touch_switch) + " " + (index + 1));

            imageView.setImageResource(ImageResourceUtils.getIconDeviceForAutomation(deviceIot, rogoProduct, deviceIot.getElementIds()[index]));
        } else {
            String label = deviceIot.getElementLabel(deviceIot.getElementIds()[index]);
            tvLabel.setText(label != null ? label : deviceIot.getLabel());
        }
    }

    public int getCurrentElement(){
        // The position also serves as the index into getElementIds(), because setItems stored the
        // positions 0..n-1 as the items.
        currentIndex = getSelectedItemPosition();
        return deviceIot.getElementIds()[currentIndex];
    }
}
