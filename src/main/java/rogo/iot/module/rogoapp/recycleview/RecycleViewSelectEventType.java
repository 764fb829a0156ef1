/*
 * Lists automation event value types for selection. Each row's label, description and icon come
 * from three separate EventTypeResource lookups on its item. A tap passes the item to the
 * listener, and all rows share one layout and view type.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.sdk.define.IoTAutoEventValueType;
import rogo.iot.module.rogoui.customview.IRecycleView;
import rogo.iot.module.rogoui.movetoui.EventTypeResource;

public class RecycleViewSelectEventType extends IRecycleView<IoTAutoEventValueType> {
    private SelectEventTypeListener selectEventTypeListener;

    public RecycleViewSelectEventType(Context context) {
        super(context);
    }

    public RecycleViewSelectEventType(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleViewSelectEventType(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSelectEventTypeListener(SelectEventTypeListener selectEventTypeListener) {
        this.selectEventTypeListener = selectEventTypeListener;
    }

    @Override
    protected int getItemLayoutId(int position) {
        return R.layout.vh_select_event_type_item;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View view, int viewType) {
        return new VhSelectEventType(view);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IoTAutoEventValueType eventType = getItem(position);

        VhSelectEventType vh = (VhSelectEventType) holder;
        // Each of the three texts and images comes from its own lookup on the same item.
        vh.textViewPrimary.setText(EventTypeResource.getLabel(eventType));
        vh.textViewSecondary.setText(EventTypeResource.getDesc(eventType));
        vh.imageView.setImageResource(EventTypeResource.getIcon(eventType));

        // The listener is read at click time, so a listener set after binding is used; with no
        // listener the tap is ignored.
        vh.itemView.setOnClickListener(view -> {
            if (selectEventTypeListener != null) selectEventTypeListener.onEventTypeSelect(eventType);
        });
    }

    @Override
    protected int getItemViewType(int position) {
        // All rows share the single vh_select_event_type_item layout, so one view type is enough.
        return 0;
    }

    private class VhSelectEventType extends RecyclerView.ViewHolder {
        private TextView textViewPrimary, textViewSecondary;
        private ImageView imageView;
        public VhSelectEventType(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview);
            textViewPrimary = itemView.findViewById(R.id.textview_primary);
            textViewSecondary = itemView.findViewById(R.id.textview_secondary);
        }
    }

    public interface SelectEventTypeListener {
        void onEventTypeSelect(IoTAutoEventValueType eventType);
    }
}
