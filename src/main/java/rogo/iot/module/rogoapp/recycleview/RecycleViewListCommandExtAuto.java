/*
 * Lists an automation's IoTCmdExt commands one row each, with a title, icon and secondary line
 * chosen from the command's value type and targets. The owning IoTAutomation is stored by the
 * setItems overloads and read during every bind, so one of them must run before rows are bound.
 * For stairwell-switch automations, a type-311 command is drawn as the triggering device and its
 * button, looked up through SmartSdk's device handler. Otherwise rows follow a value-type table
 * like the one in RecycleViewListCommandExt, plus type 330, whose secondary line shows a time
 * range.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collection;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.define.IoTAutoEventType;
import rogo.iot.module.rogocore.sdk.entity.IoTAutomation;
import rogo.iot.module.rogocore.sdk.entity.IoTCmdExt;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.utils.TimeUtil;
import rogo.iot.module.rogoui.customview.IRecycleView;
import rogo.iot.module.rogoui.movetoui.ProductResource;

public class RecycleViewListCommandExtAuto extends IRecycleView<IoTCmdExt> {

    private final String TAG = "RecycleViewActionCmd";
    /**
     * The automation whose commands are listed. Its event type and event device drive the
     * stairwell branch in onBindViewHolder.
     */
    IoTAutomation ioTAutomation;

    public RecycleViewListCommandExtAuto(Context context) {
        super(context);
        // Layout and scrolling are suppressed from construction on, and nothing in this class
        // turns them back on.
        suppressLayout(true);
    }

    public RecycleViewListCommandExtAuto(Context context, AttributeSet attrs) {
        super(context, attrs);
        suppressLayout(true);
    }

    public RecycleViewListCommandExtAuto(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        suppressLayout(true);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // One layout serves every row, even though getItemViewType gives each position a distinct
        // type.
        return R.layout.vh_action_cmd_auto;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View view, int viewType) {
        return new VhActionCmd(view);
    }

    /**
     * Stores the automation before handing items to the base class, so binds that follow see the
     * new automation. Child views are removed first so rows from the previous list are detached.
     * Items may be null, as the annotation allows.
     */
    public void setItems(IoTAutomation ioTAutomation, @Nullable IoTCmdExt[] items) {
        this.ioTAutomation = ioTAutomation;
        this.removeAllViews();
        super.setItems(items);
    }

    /**
     * Collection form of the same steps as the array overload.
     */
    public void setItems(IoTAutomation ioTAutomation, @Nullable Collection<IoTCmdExt> items) {
        this.ioTAutomation = ioTAutomation;
        this.removeAllViews();
        super.setItems(items);
    }


    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IoTCmdExt cmd = getItem(position);
        VhActionCmd vhActionCmd = (VhActionCmd) holder;
        int targetTo = cmd.getTargetTo();
        // The value type picks the title and icon; unmatched types leave them as inflated.
        switch (cmd.getValueType()) {
            case 311:
                // Stairwell case: the row shows the device and button that trigger the automation
                // instead of the command's own action.
                if (ioTAutomation.getIoTEventAutoType() == IoTAutoEventType.StairSwitch) {//only for stairwell
                    IoTDevice device = SmartSdk.deviceHandler().get(ioTAutomation.getEventExt().getDeviceId());
                    if (device != null) {
                        // The second entry of the product resource info is used as the icon. When
                        // no info is found, the icon stays as inflated.
                        int[] proRes = ProductResource.getResInfo(device.getDevType(), device.getDevSubType());
                        if (proRes != null)
                            vhActionCmd.imageView.setImageResource(proRes[1]);
                        vhActionCmd.textViewPrimary.setText(device.getLabel());
                        // The button name is the element's own label when present and not blank.
                        // Otherwise it is touch_switch plus the element's index plus one, so index
                        // 0 shows "... 1". Both fallback branches build the same text.
                        if (device.getElementInfos() != null && device.getElementInfos().containsKey(ioTAutomation.getEventExt().getElement())) {
                            String nameBT = device.getElementLabel(ioTAutomation.getEventExt().getElement());
                            if (nameBT != null && nameBT.trim().length() > 0) {
                                vhActionCmd.textViewSecondary.setText(nameBT);
                            } else {
                                vhActionCmd.textViewSecondary.setText(getContext().getString(R.string.touch_switch) + " " + (device.indexElement(ioTAutomation.getEventExt().getElement()) + 1));
                            }
                        } else {
                            vhActionCmd.textViewSecondary.setText(getContext().getString(R.string.touch_switch) + " " + (device.indexElement(ioTAutomation.getEventExt().getElement()) + 1));
                        }
                        // The early return skips the target summary below; the device-missing
                        // branch also returns early.
                        return;
                    } else {
                        // The event's device id is not in the device handler, so the row shows the
                        // delete icon and placeholder texts.
                        vhActionCmd.imageView.setImageResource(R.drawable.ic_delete);
                        vhActionCmd.textViewPrimary.setText(R.string.underfine);
                        vhActionCmd.textViewSecondary.setText(R.string.device_is_not_exist);
                        return;
                    }
                }
                vhActionCmd.textViewPrimary.setText(R.string.action_on_off_sync);
                vhActionCmd.imageView.setImageResource(R.drawable.ic_action_cmd_sync_onoff);
                break;
            case 310:
                vhActionCmd.textViewPrimary.setText(R.string.action_on_off_switching);
                vhActionCmd.imageView.setImageResource(R.drawable.ic_action_cmd_onoff_switching);
                break;
            case 1:
                boolean isOn = cmd.getValue().getIntValue(0) == 1;
                vhActionCmd.textViewPrimary.setText(isOn ? R.string.on : R.string.off);
                vhActionCmd.imageView.setImageResource(isOn ? R.drawable.ic_event_on : R.drawable.ic_event_off);
                break;
            case 31:
                vhActionCmd.textViewPrimary.setText(R.string.action_set_color);
                vhActionCmd.imageView.setImageResource(R.drawable.ic_action_cmd_color);
                break;
            case 320:
                vhActionCmd.textViewPrimary.setText(R.string.up_brightness);
                vhActionCmd.imageView.setImageResource(R.drawable.ic_action_cmd_brightness_up);
                break;

            case 321:
                vhActionCmd.textViewPrimary.setText(R.string.down_brightness);
                vhActionCmd.imageView.setImageResource(R.drawable.ic_action_cmd_brightness_down);
                break;
            case 30:
                vhActionCmd.textViewPrimary.setText(R.string.set_brightness);
                vhActionCmd.imageView.setImageResource(R.drawable.ic_action_cmd_brightness);
                break;

            case 322:
                vhActionCmd.textViewPrimary.setText(R.string.up_kelvin);
                vhActionCmd.imageView.setImageResource(R.drawable.ic_brightness);
                break;
            case 323:
                vhActionCmd.textViewPrimary.setText(R.string.down_kelvin);
                vhActionCmd.imageView.setImageResource(R.drawable.ic_brightness);
                break;
            case 330:
                vhActionCmd.textViewPrimary.setText(R.string.working_time);
                vhActionCmd.imageView.setImageResource(R.drawable.ic_action_option_time_working);
                break;

            case 2:
                // The first int value picks the label: 0 close, 1 open, 2 stop, with gate wording
                // for device type 100. The icon shows open only for 1, so 0 and 2 both get the
                // close icon.
                boolean isOpen = cmd.getValue().getIntValue(0) == 1;
                if (cmd.getDeviceType() == 100) {//gate
                    switch (cmd.getValue().getIntValue(0)) {
                        case 0:
                            vhActionCmd.textViewPrimary.setText(R.string.close_gate);
                            break;
                        case 1:
                            vhActionCmd.textViewPrimary.setText(R.string.open_gate);
                            break;
                        case 2:
                            vhActionCmd.textViewPrimary.setText(R.string.stop_gate);
                            break;
                    }
                } else {
                    switch (cmd.getValue().getIntValue(0)) {
                        case 0:
                            vhActionCmd.textViewPrimary.setText(R.string.close_curtain);
                            break;
                        case 1:
                            vhActionCmd.textViewPrimary.setText(R.string.open_curtain);
                            break;
                        case 2:
                            vhActionCmd.textViewPrimary.setText(R.string.stop_curtain);
                            break;
                    }
                }
                vhActionCmd.imageView.setImageResource(isOpen ? R.drawable.ic_action_curtain_open : R.drawable.ic_action_curtain_close);
                break;
        }
        // Stairwell automations skip the target summary for every value type.
        if (ioTAutomation.getIoTEventAutoType() != IoTAutoEventType.StairSwitch) {
            switch (targetTo) {
                case 3://all home
                    vhActionCmd.textViewSecondary.setText(R.string.target_to_house);
                    break;
                case 2://group
                case 1://device
                    if (cmd.getTargets() == null) {
                        return;
                    }
                    // Count plus unit, e.g. three targets with targetTo 2 give "3 " followed by
                    // the group string.
                    String ms = cmd.getTargets().size() + " " + getContext().getResources().getString(targetTo == 1 ? R.string.device : R.string.group);
                    vhActionCmd.textViewSecondary.setText(ms);
                    break;
                default:
                    // Only type 330 fills the default branch. Both times zero means no range and
                    // shows all_time_short; otherwise it shows "from - to", each formatted by
                    // TimeUtil.getTimeString.
                    if (cmd.getValueType() == 330) {
                        if (cmd.getfTime() == 0 && cmd.gettTime() == 0) {
                            vhActionCmd.textViewSecondary.setText(R.string.all_time_short);
                        } else {
                            String from = TimeUtil.getTimeString(cmd.getfTime());
                            String to = TimeUtil.getTimeString(cmd.gettTime());
                            vhActionCmd.textViewSecondary.setText(from + " - " + to);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected int getItemViewType(int position) {
        // Using the position as the view type gives each row its own holder pool.
        return position;
    }

    /**
     * Holder for the row layout: icon, title and secondary text, with no delay view.
     */
    private class VhActionCmd extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView textViewPrimary;
        private TextView textViewSecondary;

        public VhActionCmd(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview);
            textViewPrimary = itemView.findViewById(R.id.textview_primary);
            textViewSecondary = itemView.findViewById(R.id.textview_secondary);
        }
    }
}
