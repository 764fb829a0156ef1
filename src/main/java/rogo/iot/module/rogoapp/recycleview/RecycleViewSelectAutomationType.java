/*
 * Lists automation event types, one row per item. Each row takes its label, description and icon
 * from the array that AutomationTypeResource.getLabelDesc returns for the item. A tap passes that
 * item to the listener. Every row uses the same layout and view type.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.sdk.define.IoTAutoEventType;
import rogo.iot.module.rogoui.customview.IRecycleView;
import rogo.iot.module.rogoui.movetoui.AutomationTypeResource;

public class RecycleViewSelectAutomationType extends IRecycleView<IoTAutoEventType> {
    private SelectAutomationTypeListener selectAutomationTypeListener;

    public RecycleViewSelectAutomationType(Context context) {
        super(context);
    }

    public RecycleViewSelectAutomationType(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleViewSelectAutomationType(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSelectAutomationTypeListener(SelectAutomationTypeListener selectAutomationTypeListener) {
        this.selectAutomationTypeListener = selectAutomationTypeListener;
    }

    @Override
    protected int getItemLayoutId(int position) {
        return R.layout.vh_automation_type;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View view, int viewType) {
        return new VhAutomationType(view);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VhAutomationType vh = (VhAutomationType) holder;
        IoTAutoEventType eventType = getItem(position);
        // The array is read as index 0 for the label text, 1 for the description text and 2 for
        // the icon image resource.
        int[] labelDesc = AutomationTypeResource.getLabelDesc(eventType);
        vh.textViewPrimary.setText(labelDesc[0]);
        vh.textViewSecondary.setText(labelDesc[1]);
        vh.imageView.setImageResource(labelDesc[2]);

        // The listener field is read at click time, so a listener set after binding still receives
        // taps; with none set, the tap does nothing.
        vh.itemView.setOnClickListener(view -> {
            if (selectAutomationTypeListener != null) selectAutomationTypeListener.onAutomationTypeSelect(eventType);
        });
    }

    @Override
    protected int getItemViewType(int position) {
        // One layout is used for every row, so a single view type is enough.
        return 0;
    }

    private class VhAutomationType extends RecyclerView.ViewHolder {
        TextView textViewPrimary, textViewSecondary;
        ImageView imageView;

        public VhAutomationType(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview_auto_type);
            textViewPrimary = itemView.findViewById(R.id.textview_primary);
            textViewSecondary = itemView.findViewById(R.id.textview_secondary);
        }
    }

    public interface SelectAutomationTypeListener {
        void onAutomationTypeSelect(IoTAutoEventType eventType);
    }
}
