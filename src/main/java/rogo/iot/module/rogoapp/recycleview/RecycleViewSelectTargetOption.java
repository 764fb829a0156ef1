/*
 * Shows integer target codes as a horizontal row of text buttons and highlights the one equal to
 * mCurrentTarget. Callers set the codes either as an Integer array, which selects the first code,
 * or as an int array together with a current code. A tap makes the tapped code current, tells the
 * listener and redraws with invalideItems so the highlight moves.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoui.customview.IRecycleView;

public class RecycleViewSelectTargetOption extends IRecycleView<Integer> {

    /**
     * Code of the highlighted option; it is 1 until items or a target are set.
     */
    private int mCurrentTarget = 1;
    private SelectTargetOptionListener selectTargetOptionListener;

    public SelectTargetOptionListener getSelectTargetOptionListener() {
        return selectTargetOptionListener;
    }

    public void setSelectTargetOptionListener(SelectTargetOptionListener selectTargetOptionListener) {
        this.selectTargetOptionListener = selectTargetOptionListener;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.option_type_text;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View view, int viewType) {
        return new VhOptionView(view);
    }

    /**
     * Only stores the code; the highlight changes when rows are next bound.
     */
    public void setCurrentTargetEntity(int target) {
        this.mCurrentTarget = target;
    }

    public int getCurrentTargetEntity() {
        return mCurrentTarget;
    }

    @Override
    public void setItems(Integer[] items) {
        // Resets the selection to the first code, so the array must hold at least one element.
        mCurrentTarget = items[0];
        super.setItems(items);
    }

    public void setItems(int[] items, int current) {
        // A current of 0 means no choice and falls back to the first code; with items {1, 2, 3}
        // and current 0 the first option is highlighted, with current 3 the third. The primitive
        // codes are then boxed into a new array for the base class.
        mCurrentTarget = current != 0 ? current : items[0];
        Integer[] iteminteger = new Integer[items.length];
        for (int i = 0; i < items.length; i++) {
            iteminteger[i] = items[i];
        }
        super.setItems(iteminteger);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        VhOptionView vhOptionView = (VhOptionView) holder;
        Integer item = getItem(position);
        // 1 = device, 2 = group, 3 = location
        switch (item) {
            case 1:
                vhOptionView.textView.setText(R.string.device);
                break;
            case 2:
                vhOptionView.textView.setText(R.string.group);
                break;
            case 3:
                vhOptionView.textView.setText(R.string.location);
                break;
        }
        // The int field is compared with the unboxed Integer, so this is a value comparison.
        if (mCurrentTarget == item) {
            vhOptionView.textView.setTextColor(getContext().getResources().getColor(R.color.primary_textcolor));
            vhOptionView.itemView.setBackgroundResource(R.drawable.bg_btn_yellow_rounder_full);
        } else {
            vhOptionView.textView.setTextColor(getContext().getResources().getColor(R.color.second_text_color_lighter));
            vhOptionView.itemView.setBackgroundResource(R.drawable.bg_btn_ripple_white_rounder_full);
        }
        vhOptionView.itemView.setOnClickListener(v -> {
            mCurrentTarget = item;
            // The listener is called without a null check, so it must be set before the user can
            // tap.
            selectTargetOptionListener.onSelectTargetOption(mCurrentTarget);
            invalideItems();
        });
    }

    @Override
    protected RecyclerView.LayoutManager layoutManagerRecycleView() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    public RecycleViewSelectTargetOption(Context context) {
        super(context);
    }

    public RecycleViewSelectTargetOption(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleViewSelectTargetOption(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getItemViewType(int position) {
        return 0;
    }

    public interface SelectTargetOptionListener {
        void onSelectTargetOption(int target);
    }

    private class VhOptionView extends RecyclerView.ViewHolder {
        public VhOptionView(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textview);
        }

        TextView textView;
    }

}
