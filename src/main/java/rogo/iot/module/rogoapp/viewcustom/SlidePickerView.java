package rogo.iot.module.rogoapp.viewcustom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import rogo.iot.module.rogoui.customview.IRecycleView;

/**
 * A list view of Integer items built on IRecycleView; the constructors pass straight to the
 * parent, and the adapter hooks below return fixed values instead of building item views.
 */
public class SlidePickerView extends IRecycleView<Integer> {

    public SlidePickerView(Context context) {
        super(context);
    }

    public SlidePickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // Returns 0 as the item layout id for every view type.
        return 0;
    }

    @Override
    protected int getItemViewType(int position) {
        // Every position reports view type 0, so all items share one type.
        return 0;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View layoutView, int viewType) {
        // Returns null for every view type instead of a holder built from the layout view.
        return null;
    }
}
