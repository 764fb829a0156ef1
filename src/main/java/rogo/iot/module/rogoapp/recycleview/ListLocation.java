/*
 * Shows locations as rows with a location icon, a title, an optional type subtitle and an edit
 * button. Each row reads its IoTLocation from the IRecycleView base. A tap on the row and a tap on
 * the edit button go to the two methods of the listener, which may be unset.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.sdk.define.IoTLocationType;
import rogo.iot.module.rogocore.sdk.entity.IoTLocation;
import rogo.iot.module.rogoui.customview.IRecycleView;
import rogo.iot.module.rogoui.movetoui.LocationResource;

public class ListLocation extends IRecycleView<IoTLocation> {

    private final String TAG = "RecycleViewLocation";

    private RecycleViewLocationListener recycleViewLocationListener;

    public ListLocation(@NonNull Context context) {
        super(context);
    }

    public ListLocation(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ListLocation(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRecycleViewLocationListener(RecycleViewLocationListener recycleViewLocationListener) {
        this.recycleViewLocationListener = recycleViewLocationListener;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.vh_location_item;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View view, int viewType) {
        return new VhLocation(view);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VhLocation vhLocation = (VhLocation) holder;
        IoTLocation ioTLocation = getItem(position);
        vhLocation.imageViewCommon.setImageResource(R.drawable.ic_location);
        // A null label shows the fallback string resource instead of a title; an empty but
        // non-null label is shown as is.
        if(ioTLocation.getLabel() != null) {
            vhLocation.textViewPrimary.setText(ioTLocation.getLabel());
        } else {
            vhLocation.textViewPrimary.setText(R.string.underfine);
        }
        // A null or whitespace-only description hides the subtitle. Otherwise the description must
        // be the exact name of an IoTLocationType value, which picks the subtitle text. Visibility
        // is set in both branches because a reused row may have been hidden by an earlier bind.
        if(ioTLocation.getDesc() == null || ioTLocation.getDesc().trim().length() == 0) {
            vhLocation.textViewSecondary.setVisibility(GONE);
        } else {
            vhLocation.textViewSecondary.setText(LocationResource.getLabelRes(IoTLocationType.valueOf(ioTLocation.getDesc())));
            vhLocation.textViewSecondary.setVisibility(VISIBLE);
        }
        // The edit button's icon, handler and visibility are set on every bind, so recycled rows
        // don't depend on earlier state.
        vhLocation.imageButtonOption.setImageResource(R.drawable.ic_edit);
        vhLocation.imageButtonOption.setOnClickListener(v -> {
            if(recycleViewLocationListener != null) {
                recycleViewLocationListener.onEditLocationSelect(ioTLocation);
            }
        });
        vhLocation.imageButtonOption.setVisibility(VISIBLE);
        // Both click handlers capture this bind's location and read the listener only when tapped.
        vhLocation.itemView.setOnClickListener(v -> {
            if(recycleViewLocationListener != null) {
                recycleViewLocationListener.onLocationSelect(ioTLocation);
            }
        });
    }

    @Override
    protected int getItemViewType(int position) {
        // One layout and holder for every row.
        return 0;
    }

    /**
     * Looks up the row's four views once when the holder is created.
     */
    private class VhLocation extends RecyclerView.ViewHolder {
        ImageView imageViewCommon;
        TextView textViewPrimary, textViewSecondary;
        ImageButton imageButtonOption;
        public VhLocation(@NonNull View itemView) {
            super(itemView);
            imageViewCommon = itemView.findViewById(R.id.imageview);
            textViewPrimary = itemView.findViewById(R.id.textview_vh_primary);
            textViewSecondary = itemView.findViewById(R.id.textview_vh_secondary);
            imageButtonOption = itemView.findViewById(R.id.btn_option);
        }
    }

    public interface RecycleViewLocationListener {
        void onLocationSelect(IoTLocation ioTLocation);
        void onEditLocationSelect(IoTLocation ioTLocation);
    }
}
