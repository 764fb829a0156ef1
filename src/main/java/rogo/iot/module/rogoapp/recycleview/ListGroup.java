/*
 * Lists home groups as cards with an edit button, one per IoTGroup. Each card's title is the group
 * label, and the subtitle and picture come from the group type parsed from the group's description
 * string. Tapping the card and tapping the edit button go to the two separate callbacks of the
 * listener, which is checked at tap time.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.viewholder.VhCommonItem;
import rogo.iot.module.rogocore.sdk.define.IoTGroupType;
import rogo.iot.module.rogocore.sdk.entity.IoTGroup;
import rogo.iot.module.rogoui.customview.IRecycleView;
import rogo.iot.module.rogoui.movetoui.GroupResource;
import rogo.iot.module.rogoui.ui.utils.AppUi;

public class ListGroup extends IRecycleView<IoTGroup> {

    /**
     * Optional; when unset, taps on the card and on the edit button do nothing.
     */
    private RecycleViewListGroupListner recycleViewListGroupListner;

    public ListGroup(@NonNull Context context) {
        super(context);
    }

    public ListGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ListGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRecycleViewListGroupListner(RecycleViewListGroupListner recycleViewListGroupListner) {
        this.recycleViewListGroupListner = recycleViewListGroupListner;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.vh_item_group;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View view, int viewType) {
        return new VhCommonItem(view);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The outline shadow color setters exist only from Android 9 (API 28), so older versions
        // keep the default shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            holder.itemView.setOutlineSpotShadowColor(Color.parseColor(AppUi.hexShadowColor));
            holder.itemView.setOutlineAmbientShadowColor(Color.parseColor(AppUi.hexShadowColor));
        }
        VhCommonItem vhCommonItem = (VhCommonItem) holder;
        IoTGroup ioTGroup = getItem(position);
        vhCommonItem.textViewPrimary.setText(ioTGroup.getLabel());
        // The description is converted to a group type separately for the label and for the image
        // below; both use the same conversion.
        vhCommonItem.textViewSecondary.setText(GroupResource.getLabelRes(IoTGroupType.getGroupType(ioTGroup.getDesc())));
        vhCommonItem.imageView.setImageResource(GroupResource.getImgRes(IoTGroupType.getGroupType(ioTGroup.getDesc())));
        vhCommonItem.itemView.setOnClickListener(v -> {
            if(recycleViewListGroupListner != null) recycleViewListGroupListner.onGroupItemClick(ioTGroup);
        });
        // Icon and visibility are set on every bind so a reused holder always shows the edit
        // button.
        vhCommonItem.btnOption.setImageResource(R.drawable.ic_edit);
        vhCommonItem.btnOption.setVisibility(VISIBLE);
        vhCommonItem.btnOption.setOnClickListener(v -> {
            if(recycleViewListGroupListner != null) recycleViewListGroupListner.onGroupOptionClick(ioTGroup);
        });
    }

    @Override
    protected int getItemViewType(int position) {
        // A single view type: every row shares one layout and holder class.
        return 0;
    }

    public interface RecycleViewListGroupListner {
        void onGroupItemClick(IoTGroup group);
        void onGroupOptionClick(IoTGroup group);
    }
}
