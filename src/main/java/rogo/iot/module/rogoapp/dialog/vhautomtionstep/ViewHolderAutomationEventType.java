/*
 * Binds one automation event row: an icon and a title looked up from the event value type, plus an
 * optional description line for a delay. The holder keeps the type and time it was given so a
 * caller can read them back. getCommandSupport turns the stored type into the command type ids
 * offered for that event, so one of the set methods must run before it.
 */
package rogo.iot.module.rogoapp.dialog.vhautomtionstep;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.sdk.define.IoTAutoEventValueType;
import rogo.iot.module.rogoui.customview.BaseViewHolder;
import rogo.iot.module.rogoui.movetoui.EventTypeResource;

public class ViewHolderAutomationEventType extends BaseViewHolder {
    ImageView mImageViewAutomationEvent;
    TextView mTextViewAutomationEvent;
    TextView mTextViewAutomationEventDesc;
    /**
     * Holds the delay last given to the two-argument setter; the one-argument setter leaves it
     * unchanged.
     */
    long time;
    IoTAutoEventValueType ioTAutoEventValueType;

    public ViewHolderAutomationEventType(View itemView) {
        super(itemView);
        mImageViewAutomationEvent = itemView.findViewById(R.id.imageview_auto_event);
        mTextViewAutomationEvent = itemView.findViewById(R.id.textview_auto_event);
        mTextViewAutomationEventDesc = itemView.findViewById(R.id.textview_auto_event_desc);
    }

    @Override
    public void resetView(boolean forceReset) {

    }

    /**
     * Sets only the title and icon; the time field and the description line keep whatever a
     * previous bind left.
     */
    public void setIoTEventStateType(IoTAutoEventValueType type) {
        ioTAutoEventValueType = type;
        mTextViewAutomationEvent.setText(EventTypeResource.getDesc(type));
        mImageViewAutomationEvent.setImageResource(EventTypeResource.getIcon(type));
    }

    public void setIoTEventStateType(IoTAutoEventValueType type, long time) {
        ioTAutoEventValueType = type;
        this.time = time;

        mTextViewAutomationEvent.setText(EventTypeResource.getDesc(type));
        mImageViewAutomationEvent.setImageResource(EventTypeResource.getIcon(type));

        // The description shows only for NoMotionFromMotion with a positive time; zero, a negative
        // time or any other type hides it.
        if (time > 0) {
            switch (type) {
                case NoMotionFromMotion:
                    // Integer division drops the remainder, e.g. a time of 90500 shows the
                    // active_after text, then 90, then the second text.
                    mTextViewAutomationEventDesc.setText(rootView.getContext().getText(R.string.active_after) + " " + String.valueOf(time / 1000) + " " + rootView.getContext().getText(R.string.second));
                    mTextViewAutomationEventDesc.setVisibility(View.VISIBLE);
                    break;
                default:
                    mTextViewAutomationEventDesc.setVisibility(View.GONE);
                    break;
            }
        } else {
            mTextViewAutomationEventDesc.setVisibility(View.GONE);
        }
    }

    public IoTAutoEventValueType getIoTEventStateType() {
        return ioTAutoEventValueType;
    }

    public long getTime() {
        return time;
    }

    // Command type ids supported for the current event type
    public int[] getCommandSupport() {
        int[] commandSupport;
        // The field must be set first, because switching on a null enum throws a
        // NullPointerException. The default case covers every type not listed below, even though
        // it is written first.
        switch (ioTAutoEventValueType) {
            default:
                commandSupport = new int[]{3, 6, 7, 8};
                break;
            case OnOff:
                commandSupport = new int[]{3, 4, 2, 6, 7, 8};
                break;
            case DoorEventOpenClose:
                commandSupport = new int[]{3, 2, 6, 7, 8};
                break;
            case LongPress:
            case DoublePress:
            case SinglePress:
                commandSupport = new int[]{3, 4, 6, 5, 9, 7, 8};
                break;
        }
        return commandSupport;
    }

}
