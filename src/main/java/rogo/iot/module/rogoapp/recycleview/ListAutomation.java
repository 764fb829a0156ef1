/*
 * Shows a list of automations as a two-column staggered grid of cards, one card per IoTAutomation
 * held by the IRecycleView base. To bind a card, the code looks up the automation's device through
 * SmartSdk's device handler and picks the title and icon from the event type and event value type.
 * It then fills the nested command list from the automation's commands and writes a secondary
 * line, which is either a button name or a generic label. A tap is passed to the listener set
 * through setListAutomationListener.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.define.IoTAutoEventType;
import rogo.iot.module.rogocore.sdk.define.IoTAutoEventValueType;
import rogo.iot.module.rogocore.sdk.entity.IoTAutomation;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogoui.customview.IRecycleView;
import rogo.iot.module.rogoui.movetoui.AutomationTypeResource;
import rogo.iot.module.rogoui.movetoui.EventTypeResource;

public class ListAutomation extends IRecycleView<IoTAutomation> {

    private final String TAG = "ListAutomation";

    /**
     * Null until setListAutomationListener is called; each click handler checks it at tap time, so
     * taps before that are ignored and setting it after binding still works.
     */
    private ListAutomationListener listAutomationListener;

    public ListAutomation(@NonNull Context context) {
        super(context);
        // Turned off in every constructor, so the list doesn't take part in nested scrolling
        // however the view is built.
        setNestedScrollingEnabled(false);
    }

    public void setListAutomationListener(ListAutomationListener listAutomationListener) {
        this.listAutomationListener = listAutomationListener;
    }

    public ListAutomation(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    public ListAutomation(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // The view type is ignored: every row inflates the same card layout.
        return R.layout.vh_automation;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View view, int viewType) {
        return new VhAutomation(view);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VhAutomation vhAutomation = (VhAutomation) holder;
        IoTAutomation autoEvent = getItem(position);
        IoTDevice ioTDevice;
        // May return null when the device isn't known to the handler; the switch below maps that
        // to -1, so the button-name branch never dereferences a null device.
        ioTDevice = SmartSdk.deviceHandler().get(autoEvent.getDeviceId());
        IoTAutoEventValueType eventValueType = autoEvent.getEventValueType();
        IoTAutoEventType ioTAutoEventType = autoEvent.getIoTEventAutoType();
        // Stair switch and notification automations get fixed text and icons; every other type
        // takes its icon from the event value type.
        if(ioTAutoEventType == IoTAutoEventType.StairSwitch) {
            vhAutomation.textView.setText(R.string.auto_type_stair_switch);
            vhAutomation.imageView.setImageResource(R.drawable.auto_stair_switch_event);
        } else if(ioTAutoEventType == IoTAutoEventType.Notification) {
            vhAutomation.textView.setText(R.string.action_notification);
            vhAutomation.imageView.setImageResource(R.drawable.ic_notification);
        } else {
            int eventLabel = EventTypeResource.getLabel(eventValueType);
            // Motion events are titled by what was sensed (the value type label); other types use
            // the first entry of the label array for the automation type.
            if(ioTAutoEventType == IoTAutoEventType.MotionEvent) {
                vhAutomation.textView.setText(eventLabel);
            } else {
                vhAutomation.textView.setText(AutomationTypeResource.getLabelDesc(ioTAutoEventType)[0]);
            }
            vhAutomation.imageView.setImageResource(EventTypeResource.getIcon(eventValueType));
        }

        vhAutomation.recycleViewListCommandExtAuto.setItems(autoEvent, autoEvent.getCmds().values());
        // Switches (3) and scene controllers (21) show the element (button) name
        switch (ioTDevice != null ? ioTDevice.getDevType() : -1) {
            case 3:
            case 21:
                int elm = autoEvent.getElement();
                // Three cases fall back to the numbered touch label: no element info at all, an
                // element missing from the map, or a blank label. The number is indexElement plus
                // one, so an element at index 0 reads as the touch label followed by 1.
                if(ioTDevice.getElementInfos() == null) {
                    vhAutomation.textViewDesc.setText(getContext().getString(R.string.touch_switch) + " " + (ioTDevice.indexElement(elm)+1));
                } else {
                    if(ioTDevice.getElementInfos().containsKey(elm)) {
                        String label = ioTDevice.getElementLabel(elm);
                        if(label == null || label.trim().length() <= 0) {
                            vhAutomation.textViewDesc.setText(getContext().getString(R.string.touch_switch) + " " + (ioTDevice.indexElement(elm)+1));
                        } else {
                            vhAutomation.textViewDesc.setText(label);
                        }
                    } else {
                        vhAutomation.textViewDesc.setText(getContext().getString(R.string.touch_switch) + " " + (ioTDevice.indexElement(elm)+1));
                    }
                }
                break;
            default:
                // Reached for device types other than 3 and 21, and also when the device lookup
                // returned null.
                if(ioTAutoEventType == IoTAutoEventType.Notification) {
                    vhAutomation.textViewDesc.setText(R.string.event);
                } else {
                    vhAutomation.textViewDesc.setText(R.string.device);
                }
                break;
        }
        // The lambda captures this binding's automation, so a recycled card reports the item it
        // was last bound to.
        vhAutomation.itemView.setOnClickListener(v -> {
            if(listAutomationListener != null)
                listAutomationListener.onAutomationSelect(autoEvent);
        });
    }

    /**
     * Maps a device type to its secondary label; types not listed leave the text view as it was.
     */
    private void setSecondText(IoTDevice ioTDevice, TextView textViewSecondary) {
        switch (ioTDevice.getDevType()) {
            case 2:
                textViewSecondary.setText(R.string.light_device);
                break;
            case 3:
                textViewSecondary.setText(R.string.switch_device);
                break;
            case 4:
                textViewSecondary.setText(R.string.plug_device);
                break;
            case 5:
                textViewSecondary.setText(R.string.curtains_device);
                break;
            case 10:
                textViewSecondary.setText(R.string.playbox_device);
                break;
            case 32:
                textViewSecondary.setText(R.string.smokesensor_device);
                break;
            case 31:
                textViewSecondary.setText(R.string.doorsensor_device);
                break;
            case 33:
                textViewSecondary.setText(R.string.motion_device);
                break;
            case 21:
                textViewSecondary.setText(R.string.switch_scene_device);
                break;
        }
    }

    @Override
    protected RecyclerView.LayoutManager layoutManagerRecycleView() {
        // Two vertical columns; staggered so cards whose command lists differ in length keep their
        // own heights.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    protected int getItemViewType(int position) {
        // Returns the position, so each row gets its own view type number; getItemLayoutId and
        // onCreateViewHolder ignore it, so all rows still use the same layout and holder.
        return position;
    }

    /**
     * Looks up the card's views once at creation so binding does no view lookups.
     */
    private class VhAutomation extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView, textViewDesc;
        RecycleViewListCommandExtAuto recycleViewListCommandExtAuto;

        public VhAutomation(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview);
            textView = itemView.findViewById(R.id.textview_primary);
            textViewDesc = itemView.findViewById(R.id.textview_secondary);
            recycleViewListCommandExtAuto = itemView.findViewById(R.id.recycleview_list_command_ext);
        }
    }

    public interface ListAutomationListener {
        void onAutomationSelect(IoTAutomation autoEvent);
    }
}
