/*
 * Lists string pairs as two-line rows, showing the first entry as primary text and the second as
 * secondary text. Each item is a String array supplied through the generic base, and entries after
 * index 1 are not shown.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoui.customview.IRecycleView;

public class RecycleViewInformation extends IRecycleView<String[]>{

    public RecycleViewInformation(Context context) {
        super(context);
    }

    public RecycleViewInformation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleViewInformation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.vh_information;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View v, int viewType) {
        return new VhInformation(v);
    }

    @Override
    protected int getItemViewType(int position) {
        return 0;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VhInformation vh = (VhInformation) holder;

        String[] info = getItem(position);
        // Arrays with fewer than two entries skip both setText calls, so the views are left as
        // they were.
        if(info.length > 1) {
            vh.textViewPrimary.setText(info[0]);
            vh.textViewSecondary.setText(info[1]);
        }
    }


    /**
     * Caches the primary and secondary text views from vh_information once per inflated row.
     */
    private class VhInformation extends RecyclerView.ViewHolder{
        private TextView textViewPrimary;
        private TextView textViewSecondary;
        public VhInformation(View itemView) {
            super(itemView);
            textViewPrimary = (TextView) itemView.findViewById(R.id.textview_primary);
            textViewSecondary = (TextView) itemView.findViewById(R.id.textview_secondary);
        }
    }
}
