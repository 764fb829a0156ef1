/*
 * A selectable list of IoT groups, where each row shows the group's label and icon and has a
 * checkbox. The selection lives in one map from group uuid to a one-element TargetInfo array.
 * Binding reads the map to set each checkbox. Tapping a row or its checkbox toggles the map entry
 * and then passes the whole map to the listener. loadSelected, resetSelected and getListCheck all
 * work on that same map instance, so outside code and the view see each other's changes.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import net.igenius.customcheckbox.CustomCheckBox;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.define.entity.TargetInfo;
import rogo.iot.module.rogocore.sdk.define.IoTGroupType;
import rogo.iot.module.rogocore.sdk.entity.IoTGroup;
import rogo.iot.module.rogoui.customview.IRecycleView;
import rogo.iot.module.rogoui.movetoui.GroupResource;

public class RecycleViewPickGroups extends IRecycleView<IoTGroup> {

    private final String TAG = "RecycleViewControlDevices";

    /**
     * Key is the group uuid, so selecting a group twice keeps a single entry. The value is always
     * a fresh one-element TargetInfo array built from that uuid. The map may be null after
     * loadSelected(null); binding treats null as nothing selected.
     */
    private HashMap<String, TargetInfo[]> listCheck = new HashMap<>();
    RecycleViewSelectGroupListener selectGroupListener;

    public RecycleViewPickGroups(@NonNull Context context) {
        super(context);
    }

    public RecycleViewPickGroups(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleViewPickGroups(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the live map, not a copy, so later toggles keep changing what the caller holds.
     */
    public HashMap<String, TargetInfo[]> getListCheck() {
        return listCheck;
    }

    public interface RecycleViewSelectGroupListener {
        void onSelectedGroupChanged(HashMap<String, TargetInfo[]> selectedListGroup);
    }

    public void setSelectGroupListener(RecycleViewSelectGroupListener selectGroupListener) {
        this.selectGroupListener = selectGroupListener;
    }

    /**
     * Stores the caller's map by reference, so toggles made afterwards are written straight into
     * it. With null, no refresh happens, and the first toggle then creates a new map.
     */
    public void loadSelected(HashMap<String, TargetInfo[]> listCheck) {
        this.listCheck = listCheck;
        if (listCheck != null)
            invalideItems();
    }

    /**
     * Clears in place, so any map handed out earlier through getListCheck or loadSelected is
     * emptied too; the refresh runs even when the map is null.
     */
    public void resetSelected() {
        if (listCheck != null)
            listCheck.clear();
        invalideItems();
    }

    @Override
    protected int getItemLayoutId(int position) {
        return R.layout.vh_pick_group;
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull View itemView, int viewType) {
        return new VhGroupCommonCheckBox(itemView);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, int position) {
        final IoTGroup iotGroup = getItem(position);
        final VhGroupCommonCheckBox vh = (VhGroupCommonCheckBox) holder;
        vh.textViewPrimary.setText(iotGroup.getLabel());
        // The icon is chosen from the group's desc through IoTGroupType, not from its label.
        vh.imageView.setImageResource(GroupResource.getImgRes(IoTGroupType.getGroupType(iotGroup.getDesc())));

        if (listCheck != null) {
            vh.checkBox.setChecked(listCheck.containsKey(iotGroup.getUuid()));
        } else {
            vh.checkBox.setChecked(false);
        }

        // The checkbox and the whole row share one toggle, so a tap anywhere on the row flips the
        // selection.
        vh.checkBox.setOnClickListener(view -> switchStateCheckBox(iotGroup, vh.checkBox));

        vh.itemView.setOnClickListener(view -> switchStateCheckBox(iotGroup, vh.checkBox));
    }

    /**
     * The new state is the inverse of what the checkbox shows right now. For example, a checked
     * box becomes false and its uuid is removed from the map. The listener then gets the same live
     * map after it has been updated.
     */
    private void switchStateCheckBox(IoTGroup iotGroup, CustomCheckBox checkBox) {
        boolean select = !checkBox.isChecked();
        checkBox.setChecked(select, true);
        if (listCheck == null)
            listCheck = new HashMap<>();
        if (select) {
            listCheck.put(iotGroup.getUuid(), new TargetInfo[]{
                    new TargetInfo(iotGroup.getUuid())
            });
        } else {
            listCheck.remove(iotGroup.getUuid());
        }
        if (selectGroupListener != null) {
            selectGroupListener.onSelectedGroupChanged(listCheck);
        }
    }

    @Override
    protected int getItemViewType(int position) {
        return 0;
    }

    private class VhGroupCommonCheckBox extends RecyclerView.ViewHolder {
        CustomCheckBox checkBox;
        ImageView imageView;
        TextView textViewPrimary;
        TextView textViewSecondary;

        public VhGroupCommonCheckBox(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            imageView = itemView.findViewById(R.id.imageview);
            // Zero padding with centre-crop lets the group image fill its whole frame.
            imageView.setPadding(0, 0, 0, 0);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            textViewPrimary = itemView.findViewById(R.id.textview_primary);
            textViewSecondary = itemView.findViewById(R.id.textview_secondary);
        }
    }
}
