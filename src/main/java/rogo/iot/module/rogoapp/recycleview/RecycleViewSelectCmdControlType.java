/*
 * Shows a menu of command control types that are given as int codes. setItems boxes the codes into
 * Integer for the base list and stores the listener passed with them. getResInfo maps each code to
 * an icon, a title and a description for its row. A tap passes the row's code to the listener.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoui.customview.IRecycleView;

public class RecycleViewSelectCmdControlType extends IRecycleView<Integer> {
    /**
     * Assigned only through setItems(int[], listener), so rows report taps only after that call.
     */
    SelectActionCmdTypeListener selectActionCmdTypeListener;

    public RecycleViewSelectCmdControlType(Context context) {
        super(context);
    }

    public RecycleViewSelectCmdControlType(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleViewSelectCmdControlType(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The listener is stored before the items are handed over, so rows bound afterwards already
     * see it. Boxing is needed because the base list holds Integer items.
     */
    public void setItems(int[] types, SelectActionCmdTypeListener selectActionCmdTypeListener) {
        this.selectActionCmdTypeListener = selectActionCmdTypeListener;
        Integer[] iTypes = new Integer[types.length];
        for (int i = 0; i < types.length; i++) {
            iTypes[i] = types[i];
        }
        setItems(iTypes);
    }

    @Override
    protected int getItemLayoutId(int position) {
        return R.layout.vh_select_action_cmd_type;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View view, int viewType) {
        return new VhSelectActionCmdType(view);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VhSelectActionCmdType vh = (VhSelectActionCmdType) holder;
        int cmdType = getItem(position);
        // The order differs from the other pickers: index 0 is the icon, 1 the title and 2 the
        // description.
        int[] resInfo = getResInfo(cmdType);
        vh.textViewPrimary.setText(resInfo[1]);
        vh.textViewSecondary.setText(resInfo[2]);
        vh.imageView.setImageResource(resInfo[0]);

        vh.itemView.setOnClickListener(view -> {
            if (selectActionCmdTypeListener != null) {
                selectActionCmdTypeListener.onItemSelected(cmdType);
            }
        });
    }

    /**
     * Only codes 1 to 9 have entries; codes 5, 6 and 9 share the brightness icon. Any other code
     * returns null.
     */
    private int[] getResInfo(int cmdType) {
        switch (cmdType) {
            case 1:
                return new int[]{R.drawable.ic_action_cmd_stair_switch, R.string.action_stair_switch, R.string.action_stair_switch_desc};
            case 2:
                return new int[]{R.drawable.ic_action_cmd_sync_onoff, R.string.action_on_off_sync, R.string.action_on_off_sync_desc};
            case 3:
                return new int[]{R.drawable.ic_action_cmd_on_off, R.string.action_on_off, R.string.action_on_off_desc};
            case 4:
                return new int[]{R.drawable.ic_action_cmd_onoff_switching, R.string.action_on_off_switching, R.string.action_on_off_switching_desc};
            case 5:
                return new int[]{R.drawable.ic_action_cmd_brightness, R.string.action_up_down_brightness, R.string.action_up_down_brightness_desc};
            case 6:
                return new int[]{R.drawable.ic_action_cmd_brightness, R.string.action_set_brightness, R.string.action_set_brightness_desc};
            case 7:
                return new int[]{R.drawable.ic_action_cmd_color, R.string.action_set_color, R.string.action_set_color_desc};
            case 8:
                return new int[]{R.drawable.ic_action_cmd_open_close, R.string.action_open_close, R.string.action_open_close_desc};
            case 9:
                return new int[]{R.drawable.ic_action_cmd_brightness, R.string.action_up_down_kelvin, R.string.action_up_down_kelvin_desc};
        }
        return null;
    }

    @Override
    protected int getItemViewType(int position) {
        // A single layout serves every row, so all rows share view type 0.
        return 0;
    }

    private class VhSelectActionCmdType extends RecyclerView.ViewHolder {
        private TextView textViewPrimary, textViewSecondary;
        private ImageView imageView;

        public VhSelectActionCmdType(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview);
            textViewPrimary = itemView.findViewById(R.id.textview_primary);
            textViewSecondary = itemView.findViewById(R.id.textview_secondary);
        }
    }

    /**
     * Receives the int code of the tapped row, exactly as it was passed to setItems.
     */
    public interface SelectActionCmdTypeListener {
        void onItemSelected(int cmdType);
    }
}
