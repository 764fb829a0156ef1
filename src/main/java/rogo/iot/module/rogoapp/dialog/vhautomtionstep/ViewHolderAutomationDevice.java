/*
 * Row view holder that shows one device element of an automation: the product image, the device
 * label, and a description built from the element and the device's group. setIoTDevice stores the
 * device and element, so getIoTDevice and getElement return whatever was last bound, null
 * included.
 */
package rogo.iot.module.rogoapp.dialog.vhautomtionstep;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.sdk.entity.IoTGroup;
import rogo.iot.module.rogoui.customview.BaseViewHolder;
import rogo.iot.module.rogoui.movetoui.ProductResource;

public class ViewHolderAutomationDevice extends BaseViewHolder{
    ImageView mImageViewAutomationDevice;
    TextView mTextViewAutomationDevice;
    TextView mTextViewAutomationDeviceElement;
    IoTDevice ioTDevice;
    int element;
    public ViewHolderAutomationDevice(View itemView) {
        super(itemView);
        mImageViewAutomationDevice = (ImageView) itemView.findViewById(R.id.imageview_auto_device);
        mTextViewAutomationDevice = (TextView) itemView.findViewById(R.id.textview_auto_device);
        mTextViewAutomationDeviceElement = (TextView) itemView.findViewById(R.id.textview_auto_device_element);
    }

    /**
     * A null ioTDevice, e.g. one removed since, blanks the two texts.
     */
    public void setIoTDevice(IoTDevice ioTDevice,int element){
        this.ioTDevice = ioTDevice;
        this.element = element;
        // Only the two texts are cleared; the image keeps whatever it showed last.
        if(ioTDevice == null){
            mTextViewAutomationDevice.setText("");
            mTextViewAutomationDeviceElement.setText("");
            return;
        }
        mImageViewAutomationDevice.setImageResource(ProductResource.getResImage(ioTDevice.getProductCode()));
        mTextViewAutomationDevice.setText(ioTDevice.getLabel());

        // Device types other than 3 keep this generic device string as their description.
        String descElement = rootView.getContext().getString(R.string.device);
        // Device type 3 has per-element labels
        if(ioTDevice.getDevType() == 3){
            descElement = ioTDevice.getElementLabel(element);
            if(descElement == null){
                // Same fallback as the stair switch step: the touch_switch string plus the
                // element's position counted from 1.
                descElement = rootView.getContext().getString(R.string.touch_switch)+" "+(ioTDevice.getIndexElement(element)+1);
            }
        }

        // A known group adds a suffix, so a description A with group label B becomes "A - B". An
        // unknown group id leaves the description unchanged.
        IoTGroup group = SmartSdk.groupHandler().get(ioTDevice.getGroupId());
        if(group!=null){
            descElement = descElement+" - "+group.getLabel();
            mTextViewAutomationDeviceElement.setText(descElement);
        }else{
            mTextViewAutomationDeviceElement.setText(descElement);
        }
    }

    public IoTDevice getIoTDevice() {
        return ioTDevice;
    }

    public int getElement() {
        return element;
    }

    @Override
    public void resetView(boolean b) {

    }
}
