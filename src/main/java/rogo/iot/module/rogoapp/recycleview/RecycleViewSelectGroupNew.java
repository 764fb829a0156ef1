/*
 * Shows a horizontal strip whose first cell asks to create a new group and whose later cells are
 * groups that can be selected or deselected one at a time. Adapter positions are shifted by one:
 * cell 0 is the create tile and cell n shows item n-1, which is why the count is one higher than
 * the item list. The selected group lives in currentItem; binding marks the matching cell
 * activated and checked, and a tap toggles it and reports the result, which can be null, to the
 * listener.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.igenius.customcheckbox.CustomCheckBox;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.sdk.define.IoTGroupType;
import rogo.iot.module.rogocore.sdk.entity.IoTGroup;
import rogo.iot.module.rogoui.customview.IRecycleView;
import rogo.iot.module.rogoui.movetoui.GroupResource;

public class RecycleViewSelectGroupNew extends IRecycleView<IoTGroup> {

    private final String TAG = RecycleViewSelectGroupNew.class.getSimpleName();
    private OnGroupDevicesListener onGroupDevicesListener;
    /**
     * Selected group, compared by uuid; null means nothing is selected.
     */
    private IoTGroup currentItem = null;

    @Override
    protected int getItemCount() {
        // One extra cell for the create tile at position 0, so with an empty list the strip still
        // shows that tile.
        return super.getItemCount() + 1;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        if (viewType == 0) {
            return R.layout.vh_select_new_group_request;
        }
        return R.layout.vh_select_group_new;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View view, int viewType) {
        if (viewType == 0) {
            return new VhNewGroupRequest(view);
        }
        return new VhOptionView(view);
    }

    @Override
    protected int getItemViewType(int position) {
        // Position is used as the view type, so only position 0 gets type 0 and the create layout;
        // every other position gets its own type but the same group layout.
        return position;
    }

    /**
     * Only stores the group; cells show it when they are next bound.
     */
    public void setCurrentItem(IoTGroup currentItem) {
        this.currentItem = currentItem;
    }

    public IoTGroup getCurrentItem() {
        return currentItem;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            holder.itemView.setOnClickListener(v -> {
                if (onGroupDevicesListener != null) {
                    onGroupDevicesListener.onRequestCreateNewGroup();
                }
            });
        } else {
            VhOptionView vhOptionView = (VhOptionView) holder;
            // Shift back by one because cell 0 is the create tile; position 3 reads item 2.
            IoTGroup item = getItem(position - 1);
            vhOptionView.textView.setText(item.getLabel());

            boolean isChecked = false;
            if (currentItem != null) {
                isChecked = currentItem.getUuid().equals(item.getUuid());
            }
            vhOptionView.itemView.setActivated(isChecked);
            vhOptionView.checkBox.setChecked(isChecked);
            IoTGroupType iotGroupType = IoTGroupType.getGroupType(item.getDesc());
            vhOptionView.imageView.setImageResource(GroupResource.getImgRes(iotGroupType));
            vhOptionView.itemView.setOnClickListener(v -> {
                // Only attached children are cleared here; cells off screen pick up the new state
                // from currentItem when they are bound. Cells without a checkbox, such as the
                // create tile, are skipped.
                for (int i = 0; i < getChildCount(); i++) {
                    CustomCheckBox checkBox = getChildAt(i).findViewById(R.id.checkbox);
                    if (checkBox != null) {
                        getChildAt(i).setActivated(false);
                        checkBox.setChecked(false);
                    }
                }
                // Toggle by uuid: tapping the selected group clears currentItem, tapping any other
                // group selects it. For example with A selected, tapping A leaves null and tapping
                // B leaves B.
                if (currentItem != null) {
                    if (currentItem.getUuid().equals(item.getUuid())) {
                        currentItem = null;
                        vhOptionView.itemView.setActivated(false);
                    } else {
                        currentItem = item;
                        vhOptionView.itemView.setActivated(true);
                    }
                } else {
                    currentItem = item;
                    vhOptionView.itemView.setActivated(true);
                }
                // The loop above unchecked every attached box, so this one is checked again only
                // when a group remains selected.
                vhOptionView.checkBox.setChecked(currentItem != null, true);
                if (onGroupDevicesListener != null) {
                    onGroupDevicesListener.onGroupDevicesSelected(currentItem);
                }
            });
        }
    }

    /**
     * Clears the selection and redraws so no cell stays activated.
     */
    public void reset() {
        currentItem = null;
        invalideItems();
    }

    public RecycleViewSelectGroupNew(Context context) {
        super(context);
        init();
    }

    public RecycleViewSelectGroupNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecycleViewSelectGroupNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    protected RecyclerView.LayoutManager layoutManagerRecycleView() {
        // Cells are laid out left to right in a single row.
        return new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    public void setOnGroupDevicesListener(OnGroupDevicesListener onGroupDevicesListener) {
        this.onGroupDevicesListener = onGroupDevicesListener;
    }


    private class VhOptionView extends RecyclerView.ViewHolder {
        public VhOptionView(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textview_primary);
            imageView = itemView.findViewById(R.id.imageview);
            checkBox = itemView.findViewById(R.id.checkbox);
            // The checkbox does not take taps, so a tap on it falls through to the row's click
            // listener and the selection logic runs in one place.
            checkBox.setClickable(false);
        }

        TextView textView;
        ImageView imageView;
        CustomCheckBox checkBox;
    }

    private class VhNewGroupRequest extends RecyclerView.ViewHolder {
        public VhNewGroupRequest(View itemView) {
            super(itemView);

        }
    }


    public interface OnGroupDevicesListener {
        /**
         * Receives null when the user deselects the current group.
         */
        void onGroupDevicesSelected(IoTGroup group);

        void onRequestCreateNewGroup();
    }

}
