/*
 * Shows a two-column grid of IoTCmdExt commands with a fixed "add" tile at adapter position 0, so
 * each adapter position is one more than its item index. Binding a command tile sets a title and
 * icon from the command's value type, an optional delay line and a target summary. Clicks go to
 * the listener: the add tile calls onRequestNewCommand, and each command tile passes its own
 * command to onItemClicked. removeCommandExt and updateCommandExt rebuild the item list by
 * matching command ids and hand the new list back through setItems.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.define.DeviceType;
import rogo.iot.module.rogocore.sdk.entity.IoTCmdExt;
import rogo.iot.module.rogoui.customview.IRecycleView;

public class RecycleViewListCommandExt extends IRecycleView<IoTCmdExt> {

    private final String TAG = "RecycleViewActionCmd";
    /**
     * Optional callback. Both click handlers check it for null when the click happens, so it can
     * be set or replaced after rows are bound.
     */
    private RecycleViewListCommandExtListener recycleViewListCommandExtListener;

    public RecycleViewListCommandExt(Context context) {
        super(context);
    }

    public RecycleViewListCommandExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleViewListCommandExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRecycleViewListCommandExtListener(RecycleViewListCommandExtListener recycleViewListCommandExtListener) {
        this.recycleViewListCommandExtListener = recycleViewListCommandExtListener;
    }

    @Override
    protected int getItemCount() {
        // Adds one slot for the add tile, so three commands fill four grid cells.
        return super.getItemCount() + 1;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // The view type equals the position (see getItemViewType), so only position 0 inflates the
        // add layout.
        if (viewType == 0) {
            return R.layout.vh_action_cmd_add;
        } else {
            return R.layout.vh_action_cmd;
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View view, int viewType) {
        // The holder choice must match the layout choice above, because onBindViewHolder casts
        // every nonzero position to VhActionCmd.
        if (viewType == 0) {
            return new VhActionCmdAdd(view);
        } else {
            return new VhActionCmd(view);
        }
    }

    /**
     * Keeps every command whose id differs from cmd's id, so all entries sharing that id are
     * dropped. An id with no match leaves the same commands in place.
     */
    public void removeCommandExt(IoTCmdExt cmd) {
        List<IoTCmdExt> cmds = new ArrayList<>();
        for (IoTCmdExt cmdTmp : getItems()) {
            if (!cmdTmp.getId().equals(cmd.getId())) {
                cmds.add(cmdTmp);
            }
        }
        setItems(cmds);
    }

    /**
     * Works as remove-then-append: the matching entry leaves its old place and cmd goes last. For
     * example, [A, B, C] updated with B' becomes [A, C, B']. If no id matches, cmd is simply added
     * at the end.
     */
    public void updateCommandExt(IoTCmdExt cmd) {
        List<IoTCmdExt> cmds = new ArrayList<>();
        for (IoTCmdExt cmdTmp : getItems()) {
            if (!cmdTmp.getId().equals(cmd.getId())) {
                cmds.add(cmdTmp);
            }
        }
        cmds.add(cmd);
        setItems(cmds);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the add tile. It has no command, so it returns before any item lookup.
        if (position == 0) {
            holder.itemView.setOnClickListener((view) -> {
                if (recycleViewListCommandExtListener != null) {
                    recycleViewListCommandExtListener.onRequestNewCommand();
                }
            });
            return;
        }
        // Shifts by one to skip the add tile, so position 1 binds item 0.
        IoTCmdExt cmd = getItem(position - 1);
        VhActionCmd vhActionCmd = (VhActionCmd) holder;
        // The delay is divided by 1000 with integer division, so 2500 shows as "2s". A delay of
        // zero or less hides the line.
        if (cmd.getDelay() > 0) {
            vhActionCmd.textViewDelay.setText(getContext().getText(R.string.delay) + " " + (cmd.getDelay() / 1000) + "s");
            vhActionCmd.textViewDelay.setVisibility(View.VISIBLE);
        } else {
            vhActionCmd.textViewDelay.setVisibility(View.GONE);
        }
        int targetTo = cmd.getTargetTo();

        // The value type selects the title and icon. A type with no case leaves both as the layout
        // inflated them.
        switch (cmd.getValue().getType()) {
            case 311:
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
            // For type 2 the first int value picks the label: 0 close, 1 open, 2 stop. Device type
            // 100 gets gate wording and any other device type gets curtain wording. The icon shows
            // open only for 1, so both 0 and 2 get the close icon.
            case 2:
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

        // The secondary line summarises the targets. Any other targetTo value leaves it as
        // inflated.
        switch (targetTo) {
            case 3://all home
                vhActionCmd.textViewSecondary.setText(R.string.target_to_house);
                break;
            case 2://group
            case 1://device
                if (cmd.getTargets() == null) {
                    return;
                }
                // Builds a count followed by a unit. For example, two targets with targetTo 1 give
                // "2 " followed by the device string; targetTo 2 uses the group string.
                String ms = cmd.getTargets().size() + " " + getContext().getResources().getString(targetTo == 1 ? R.string.device : R.string.group);
                vhActionCmd.textViewSecondary.setText(ms);
                break;

        }

        // The lambda captures this bind's cmd, so a tap reports the command currently bound at
        // this position.
        vhActionCmd.itemView.setOnClickListener((view) -> {
            if (recycleViewListCommandExtListener != null) {
                recycleViewListCommandExtListener.onItemClicked(cmd);
            }
        });
    }

    @Override
    protected int getItemViewType(int position) {
        // Returning the position makes each position its own view type, which keeps the add tile's
        // holder apart from command holders.
        return position;
    }

    @Override
    protected LayoutManager layoutManagerRecycleView() {
        // Two columns, so the first command sits beside the add tile.
        return new GridLayoutManager(getContext(), 2);
    }

    /**
     * Maps LIGHT, SWITCH and ALL to their resource strings; any other type gives an empty string.
     */
    private String getLabel(DeviceType type) {
        switch (type) {
            case LIGHT:
                return getContext().getResources().getString(R.string.light_device);
            case SWITCH:
                return getContext().getResources().getString(R.string.switch_device);
            case ALL:
                return getContext().getResources().getString(R.string.all);
            default:
                return "";
        }
    }

    /**
     * Holder for the add tile. It needs no child views, because binding only sets a click listener
     * on itemView.
     */
    private class VhActionCmdAdd extends RecyclerView.ViewHolder {

        public VhActionCmdAdd(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the four child views of the command layout, looked up once when the holder is created.
     */
    private class VhActionCmd extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView textViewDelay;
        private TextView textViewPrimary;
        private TextView textViewSecondary;

        public VhActionCmd(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview);
            textViewDelay = itemView.findViewById(R.id.textview_time_delay);
            textViewPrimary = itemView.findViewById(R.id.textview_primary);
            textViewSecondary = itemView.findViewById(R.id.textview_secondary);
        }
    }

    /**
     * Callback contract: onItemClicked receives the tapped command, and onRequestNewCommand fires
     * from the add tile.
     */
    public interface RecycleViewListCommandExtListener {
        void onItemClicked(IoTCmdExt cmd);

        void onRequestNewCommand();
    }
}
