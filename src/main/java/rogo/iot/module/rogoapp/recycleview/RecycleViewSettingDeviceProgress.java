/*
 * Lists devices being set up, each row showing the product icon, label, address and a progress
 * value with a check mark at completion. updateProgress finds a row by the scanned item's id,
 * stores the new value on that ItemSetup and asks invalideItems to redraw just that row. Binding
 * reads progress from the item rather than the view, so a redraw always shows the latest stored
 * value.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.igenius.customcheckbox.CustomCheckBox;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.define.ItemSetup;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.LogUsage;
import rogo.iot.module.rogoui.customview.IRecycleView;
import rogo.iot.module.rogoui.movetoui.ProductResource;

public class RecycleViewSettingDeviceProgress extends IRecycleView<ItemSetup> {

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.vh_setting_device_progress;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View view, int viewType) {
        return new VhSettingProgress(view);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VhSettingProgress vhProgress = (VhSettingProgress) holder;
        ItemSetup itemSetup = getItem(position);
        // The icon is looked up by the product id of the scanned item.
        ProductResource productResource = ProductResource.find(itemSetup.getItemScanned().getRogoProduct().getProductId());
        // When no ProductResource matches, the icon is cleared.
        if (productResource != null) {
            vhProgress.imageViewIconItem.setImageResource(productResource.getImageRes());
        } else {
            vhProgress.imageViewIconItem.setImageDrawable(null);
        }
        vhProgress.textViewLabel.setText(itemSetup.getLabel());
        vhProgress.textViewAddress.setText(itemSetup.getItemScanned().getAddress());
        // Progress above 0 is shown as a percent, and exactly 100 turns green and checks the box;
        // for example 45 shows "45%" in the primary color with the box unchecked.
        if (itemSetup.getProgress() > 0) {
            vhProgress.textViewProgress.setTextColor(getContext().getResources().getColor(
                    itemSetup.getProgress() == 100 ? R.color.df_green_light : R.color.colorPrimary));
            vhProgress.textViewProgress.setText(itemSetup.getProgress() + "%");
            vhProgress.checkBox.setChecked(itemSetup.getProgress() == 100);
        } else if (itemSetup.getProgress() == -1) {
            vhProgress.textViewProgress.setTextColor(getContext().getResources().getColor(R.color.colorError));
            vhProgress.textViewProgress.setText(R.string.error);
            vhProgress.checkBox.setChecked(false);
        } else {
            vhProgress.textViewProgress.setTextColor(getContext().getResources().getColor(R.color.primary_textcolor));
            vhProgress.textViewProgress.setText("0%");
            vhProgress.checkBox.setChecked(false);
        }
    }

    @Override
    protected int getItemViewType(int position) {
        return 0;
    }

    /**
     * Linear search by id where only the first match is updated and an unknown id changes nothing.
     * index counts the items passed before the match, so it equals the adapter position: a match
     * on the third item redraws position 2.
     */
    public void updateProgress(String id, int progress) {
        boolean isUpdate = false;
        int index = 0;

        LogR.E(LogUsage.DEBU, id + ":updateProgress:" + progress);

        for (ItemSetup itemSetup : getItems()) {
            if (itemSetup.getItemScanned().getId().equals(id)) {
                itemSetup.setProgress(progress);
                isUpdate = true;
                break;
            }
            index++;
        }
        if (isUpdate) {
            invalideItems(index);
        }
    }

    public RecycleViewSettingDeviceProgress(Context context) {
        super(context);
    }

    public RecycleViewSettingDeviceProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleViewSettingDeviceProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private class VhSettingProgress extends RecyclerView.ViewHolder {
        public VhSettingProgress(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            // The check mark is display only; it follows progress and does not respond to taps.
            checkBox.setClickable(false);
            textViewProgress = itemView.findViewById(R.id.textview_progress);
            imageViewIconItem = itemView.findViewById(R.id.imageview);
            textViewLabel = itemView.findViewById(R.id.textview_primary);
            textViewAddress = itemView.findViewById(R.id.textview_secondary);
        }

        CustomCheckBox checkBox;
        private TextView textViewProgress;
        private ImageView imageViewIconItem;
        private TextView textViewLabel;
        private TextView textViewAddress;
    }
}
