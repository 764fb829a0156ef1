/*
 * Shows every IoTGroupType constant except the first as a horizontal row of single-choice labels.
 * init loads IoTGroupType.values() on construction; the count is reduced by one and each position
 * reads the constant one further on, so position 0 shows the second constant. A tap activates the
 * tapped cell, stores its type in currentItem and reports it to the listener.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.sdk.define.IoTGroupType;
import rogo.iot.module.rogoui.customview.IRecycleView;
import rogo.iot.module.rogoui.movetoui.GroupResource;

public class RecycleViewSelectGroupType extends IRecycleView<IoTGroupType> {

    private OnGroupTypeListener onGroupTypeListener;
    /**
     * Starts at Underfine and returns to it on reset; binding activates only the cell whose type
     * equals this value.
     */
    private IoTGroupType currentItem = IoTGroupType.Underfine;

    @Override
    protected int getItemCount() {
        // Drops one cell to match the +1 offset in onBindViewHolder; with values [T0, T1, T2] two
        // cells show T1 and T2.
        return super.getItemCount() - 1;
    }

    public RecycleViewSelectGroupType(Context context) {
        super(context);
        init();
    }

    public RecycleViewSelectGroupType(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecycleViewSelectGroupType(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public void setOnGroupTypeListener(OnGroupTypeListener onGroupTypeListener) {
        this.onGroupTypeListener = onGroupTypeListener;
    }

    private void init() {
        IoTGroupType[] values = IoTGroupType.values();
        setItems(values);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.vh_select_group_type;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View view, int viewType) {
        return new VhOptionView(view);
    }

    public IoTGroupType getCurrentItem() {
        return currentItem;
    }


    @Override
    protected int getItemViewType(int position) {
        // All cells share one view type and one layout.
        return 0;
    }

    public void reset() {
        currentItem = IoTGroupType.Underfine;
        invalideItems();
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VhOptionView vhOptionView = (VhOptionView) holder;
        // Shift by one to skip the first constant.
        IoTGroupType item = getItem(position + 1);

        vhOptionView.textView.setText(GroupResource.getLabelRes(item));
        vhOptionView.itemView.setActivated(item == currentItem);
        vhOptionView.itemView.setOnClickListener(v -> {

            // Every attached cell is deactivated first; detached cells are corrected from
            // currentItem when bound. Tapping the selected type again keeps it selected and
            // notifies the listener again.
            for (int i = 0; i < getChildCount(); i++) {
                View childAt = getChildAt(i);
                childAt.setActivated(false);
            }
            currentItem = item;
            vhOptionView.itemView.setActivated(true);

            if (onGroupTypeListener != null) {
                onGroupTypeListener.onGroupTypeSelected(currentItem);
            }
        });
    }

    @Override
    protected RecyclerView.LayoutManager layoutManagerRecycleView() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    }


    private class VhOptionView extends RecyclerView.ViewHolder {
        public VhOptionView(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textview_primary);
        }

        TextView textView;
    }

    public interface OnGroupTypeListener {
        void onGroupTypeSelected(IoTGroupType entity);
    }
}
