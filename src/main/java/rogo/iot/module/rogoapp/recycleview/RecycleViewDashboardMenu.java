/*
 * Shows a fixed two-cell grid menu where each cell has a label and an icon and opens a management
 * screen when tapped. The base view calls the overrides below to get the layout, holders, item
 * count and binding. Position 0 is the location entry and position 1 is the group entry. That
 * index alone picks the text, the icon and the target activity.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import rogo.iot.module.rogoapp.ActivityManagerGroup;
import rogo.iot.module.rogoapp.ActivityManagerLocation;
import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoui.customview.IRecycleViewBase;

public class RecycleViewDashboardMenu extends IRecycleViewBase {
    public RecycleViewDashboardMenu(Context context) {
        super(context);
    }

    public RecycleViewDashboardMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleViewDashboardMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.vh_form_dashboard_menu;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View v, int viewType) {
        return new VhDashboardMenu(v);
    }

    @Override
    protected int getItemCount() {
        // The count is fixed at two to match the two branches in onBindViewHolder. Any position
        // other than 0 is treated as the group entry, so raising this count would only add more
        // group cells.
        return 2;
    }

    @Override
    protected int getItemViewType(int position) {
        return 0;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final VhDashboardMenu vh = (VhDashboardMenu) holder;
        // Position 0 gets the location string and icon, and every other position gets the group
        // ones. The click listener below uses the same test.
        vh.textViewLabel.setText(position == 0? R.string.location: R.string.group);
        vh.imageViewType.setImageResource(position == 0? R.drawable.ic_location_color: R.drawable.ic_group_color);
        // The lambda captures the position of this bind, so each rebind replaces the listener with
        // one that matches the cell now shown.
        vh.itemView.setOnClickListener(v -> {
            if(position == 0){
                getContext().startActivity(new Intent(getContext(), ActivityManagerLocation.class));
            }else{
                getContext().startActivity(new Intent(getContext(), ActivityManagerGroup.class));
            }
        });
    }

    @Override
    protected RecyclerView.LayoutManager layoutManagerRecycleView() {
        // Two spans for two items put both entries side by side on a single row.
        return new GridLayoutManager(getContext(), 2);
    }

    /**
     * Looks up the label and icon views once per inflated cell, so binding does not search the
     * layout again.
     */
    private class VhDashboardMenu extends RecyclerView.ViewHolder{
        private TextView textViewLabel;
        private ImageView imageViewType;

        public VhDashboardMenu(View itemView) {
            super(itemView);
            textViewLabel = itemView.findViewById(R.id.textview_label_menu);
            imageViewType = itemView.findViewById(R.id.imageview_menu);
        }
    }
}
