/*
 * Shows groups as a list of rows with an icon, label and checkbox, and keeps one of them selected
 * by its uuid. A caller passes the groups, the uuid to start selected and a listener through the
 * three-argument setItems, and binding then checks the row whose uuid matches. Tapping a row or
 * its checkbox moves the selection to that group, tells the listener and calls invalideItems so
 * the rows are drawn again against the new uuid.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collection;

import net.igenius.customcheckbox.CustomCheckBox;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.define.entity.RogoGroup;
import rogo.iot.module.rogocore.sdk.define.IoTGroupType;
import rogo.iot.module.rogoui.customview.IRecycleView;
import rogo.iot.module.rogoui.movetoui.GroupResource;
import rogo.iot.module.rogoui.ui.utils.AppUi;

public class RecycleViewSelectGroup extends IRecycleView<RogoGroup> {

    private final String TAG = "RecycleViewControlDevices";
    SelectGroupListener selectGroupListener;
    /**
     * Uuid of the selected group; null leaves every row unchecked.
     */
    String groupIdSelected;

    /**
     * Selection and listener are stored before the items are handed to the base setItems, so the
     * first bind already sees them.
     */
    public void setItems(Collection<RogoGroup> items, String groupIdSelected, SelectGroupListener selectGroupListener) {
        this.groupIdSelected = groupIdSelected;
        this.selectGroupListener = selectGroupListener;
        this.setItems(items);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.vh_pick_device;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View view, int viewType) {
        return new VhCommonCheckBox(view);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The outline shadow color setters exist only from Android 9 (API 28), so older versions
        // get no elevation at all rather than a default-colored shadow; rewriting the current
        // elevation leaves it unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            holder.itemView.setElevation(holder.itemView.getElevation());
            holder.itemView.setOutlineSpotShadowColor(Color.parseColor(AppUi.hexShadowColorLight));
            holder.itemView.setOutlineAmbientShadowColor(Color.parseColor(AppUi.hexShadowColorLight));
        } else {
            holder.itemView.setElevation(0);
        }
        RogoGroup item = getItem(position);

        VhCommonCheckBox commonCheckBox = (VhCommonCheckBox) holder;
        commonCheckBox.textViewPrimary.setText(item.getLabel());

        // A null selection or a uuid mismatch leaves the row unchecked; rows are recycled, so the
        // false branch is needed to clear a check left from an earlier bind.
        if (groupIdSelected != null && groupIdSelected.equals(item.getUuid()))
            commonCheckBox.checkBox.setChecked(true, true);
        else
            commonCheckBox.checkBox.setChecked(false, true);
        // The icon comes from the group type parsed from the group's desc, not from its label.
        IoTGroupType iotGroupType = IoTGroupType.getGroupType(item.getDesc());
        commonCheckBox.imageView.setImageResource(GroupResource.getImgRes(iotGroupType));
        // Tapping the group that is already selected keeps it selected and notifies the listener
        // again with the same group, so the selection cannot be cleared from the list.
        commonCheckBox.checkBox.setOnClickListener(v -> {
            groupIdSelected = item.getUuid();
            if (selectGroupListener != null) {
                selectGroupListener.onSelectedGroup(item);
            }
            invalideItems();
        });
        // Same handling as the checkbox, so a tap anywhere on the row selects the group.
        commonCheckBox.itemView.setOnClickListener(v -> {
            groupIdSelected = item.getUuid();
            if (selectGroupListener != null) {
                selectGroupListener.onSelectedGroup(item);
            }
            invalideItems();
        });
    }

    @Override
    protected int getItemViewType(int position) {
        // Every row uses one view type and one layout.
        return 0;
    }

    public RecycleViewSelectGroup(Context context) {
        super(context);
    }

    public RecycleViewSelectGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleViewSelectGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface SelectGroupListener {
        void onSelectedGroup(RogoGroup rogoGroup);
    }


    /**
     * Padding is cleared and center crop is set once here, so each bound group image fills the
     * image view edge to edge.
     */
    private class VhCommonCheckBox extends RecyclerView.ViewHolder {

        public VhCommonCheckBox(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            imageView = itemView.findViewById(R.id.imageview);

            imageView.setPadding(0, 0, 0, 0);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            textViewPrimary = itemView.findViewById(R.id.textview_primary);
            textViewSecondary = itemView.findViewById(R.id.textview_secondary);
        }

        CustomCheckBox checkBox;
        ImageView imageView;
        TextView textViewPrimary;
        TextView textViewSecondary;

    }

}
