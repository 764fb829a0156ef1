/*
 * Lets the user pick a dashboard scope from a list whose first row is the current location,
 * followed by one row per IoTGroup. The count and positions are shifted by one to fit that extra
 * row. Each tap reports to the listener either null for the location row or the chosen group.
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

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.define.IoTGroupType;
import rogo.iot.module.rogocore.sdk.entity.IoTGroup;
import rogo.iot.module.rogoui.customview.IRecycleView;
import rogo.iot.module.rogoui.movetoui.GroupResource;

public class RecycleDashboardSelectGroup extends IRecycleView<IoTGroup> {

    /**
     * Optional; while it is unset, taps on any row, including the location row, do nothing.
     */
    private OnDashboardSelectGroupListener onDashboardSelectGroupListener;

    public void setOnDashboardSelectGroupListener(OnDashboardSelectGroupListener onDashboardSelectGroupListener) {
        this.onDashboardSelectGroupListener = onDashboardSelectGroupListener;
    }

    public RecycleDashboardSelectGroup(@NonNull Context context) {
        super(context);
    }

    public RecycleDashboardSelectGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleDashboardSelectGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // The first entry stands for the whole home (current location)
    @Override
    protected int getItemCount() {
        // One more than the base count; with 3 groups the list has 4 rows.
        return super.getItemCount() + 1;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.vh_dashboard_group_selection;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View view, int viewType) {
        return new VhDashboardGroupSelection(view);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VhDashboardGroupSelection v = (VhDashboardGroupSelection) holder;
        // Row 0 is built from SmartSdk's current location label with a fixed home picture, and its
        // tap passes null instead of a group.
        if(position == 0) {
            v.textViewPrimary.setText(SmartSdk.locationHandler().getCurrentLocation().getLabel());
            v.imageView.setImageResource(R.drawable.img_group_home);
            v.itemView.setOnClickListener(view -> {
                if(onDashboardSelectGroupListener != null)
                    onDashboardSelectGroupListener.onGroupSelect(null);
            });
        } else {
            // Shifts back by one to index the group list: with 3 groups, position 3 binds group
            // index 2, and position 0 never reaches here.
            IoTGroup ioTGroup = getItem(position-1);
            v.textViewPrimary.setText(ioTGroup.getLabel());
            // The picture comes from the group type parsed from the group's description string.
            v.imageView.setImageResource(GroupResource.getImgRes(IoTGroupType.getGroupType(ioTGroup.getDesc())));
            v.itemView.setOnClickListener(view -> {
                if(onDashboardSelectGroupListener != null)
                    onDashboardSelectGroupListener.onGroupSelect(ioTGroup);
            });
        }
    }

    @Override
    protected int getItemViewType(int position) {
        // The location row and the group rows share one layout and holder.
        return 0;
    }

    private class VhDashboardGroupSelection extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textViewPrimary, textViewSecondary;
        public VhDashboardGroupSelection(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview);
            textViewPrimary = itemView.findViewById(R.id.textview_primary);
            textViewSecondary = itemView.findViewById(R.id.textview_secondary);
        }
    }

    public interface OnDashboardSelectGroupListener {
        void onGroupSelect(IoTGroup ioTGroup);
    }
}
