/*
 * Shows the label for an automation type in a single text row, and keeps that type and a
 * separately set uuid for the caller to read back.
 */
package rogo.iot.module.rogoapp.dialog.vhautomtionstep;

import android.view.View;
import android.widget.TextView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.sdk.define.IoTAutoEventType;
import rogo.iot.module.rogoui.customview.BaseViewHolder;
import rogo.iot.module.rogoui.movetoui.AutomationTypeResource;

public class ViewHolderAutomationType extends BaseViewHolder {
    TextView mTextViewAutomationType;
    IoTAutoEventType ioTAutoEventType;
    /**
     * Set only through setUuid; binding a type leaves it untouched.
     */
    String uuid;

    public ViewHolderAutomationType(View itemView) {
        super(itemView);
        mTextViewAutomationType = itemView.findViewById(R.id.textview_auto_type);
    }

    @Override
    public void resetView(boolean forceReset) {

    }

    public void setIoTEventAutoType(IoTAutoEventType type) {
        ioTAutoEventType = type;
        int[] label = AutomationTypeResource.getLabelDesc(type);
        // Only the first entry of the label array from AutomationTypeResource is shown, and it is
        // used as a text resource id.
        mTextViewAutomationType.setText(label[0]);
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public IoTAutoEventType getIoTEventAutoType() {
        return ioTAutoEventType;

    }

}
