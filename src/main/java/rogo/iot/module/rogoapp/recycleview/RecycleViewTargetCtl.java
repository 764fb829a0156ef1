/*
 * Shows the targets of one IoT command as a two-column grid, each cell with an icon and a label.
 * setItems flattens the command's target arrays into a map keyed by target id and copies the keys
 * into a list that fixes the order of the cells. At bind time each id is looked up in the SmartSdk
 * location, group or device handler, picked by the command's target type, and that object supplies
 * the icon and the text.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.define.entity.TargetInfo;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.define.IoTGroupType;
import rogo.iot.module.rogocore.sdk.entity.IoTCmd;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.sdk.entity.IoTGroup;
import rogo.iot.module.rogocore.sdk.entity.IoTLocation;
import rogo.iot.module.rogoui.customview.IRecycleViewBase;
import rogo.iot.module.rogoui.movetoui.GroupResource;
import rogo.iot.module.rogoui.movetoui.ProductResource;

public class RecycleViewTargetCtl extends IRecycleViewBase {
    /**
     * Maps a target id to the element array from its TargetInfo; its size is the item count, so
     * the grid is empty until setItems runs.
     */
    private HashMap<String, int[]> targets = new HashMap<>();
    /**
     * Holds the map's keys in position order, so it holds exactly as many entries as targets after
     * each setItems.
     */
    private ArrayList<String> ids = new ArrayList<>();
    /**
     * Its target type decides which handler onBindViewHolder queries, so it must be set before any
     * cell is bound.
     */
    private IoTCmd ioTCmd;

    public RecycleViewTargetCtl(Context context) {
        super(context);
    }

    public RecycleViewTargetCtl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleViewTargetCtl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.vh_target_ctl;
    }

    @Override
    protected int getItemCount() {
        return targets.size();
    }

    /**
     * A null command returns early and keeps the previous items on screen. The order of the cells
     * follows the HashMap's key iteration, not the order of the command's targets.
     */
    public void setItems(IoTCmd cmd) {
        if (cmd == null) {
            return;
        }
        // A new map, so ids left over from an earlier command are dropped; an id that appears in
        // more than one TargetInfo array keeps only the elements of the last one put.
        targets = new HashMap<>();
        for (TargetInfo[] infos : cmd.getTargets().values()) {
            for (TargetInfo info : infos) {
                targets.put(info.getId(), info.getElements());
            }
        }
        ids.clear();
        ids.addAll(targets.keySet());
        ioTCmd = cmd;
        invalideItems();
    }


    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View view, int viewType) {
        return new VhTargetClt(view);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VhTargetClt vhTargetClt = (VhTargetClt) holder;
        // The position indexes the id list built in setItems, not the map.
        String targetId = ids.get(position);
        // target type: 1 = device, 2 = group, 3 = location
        switch (ioTCmd.getTargetTo()) {
            case 3: {
                // A location cell shows a fixed home icon and a generic location string, not a
                // name from the location; if the lookup returns null, nothing on the holder is
                // set.
                IoTLocation location = (IoTLocation) SmartSdk.locationHandler().get(targetId);
                if (location != null) {
                    vhTargetClt.imageView.setImageResource(R.drawable.ic_tab_home);
                    vhTargetClt.textViewPrimary.setText(R.string.location);
                }
                break;
            }
            case 2: {
                IoTGroup group = SmartSdk.groupHandler().get(targetId);
                if (group != null) {
                    // The icon comes from a group type parsed from the group's description, and
                    // the text is the group's label.
                    vhTargetClt.imageView.setImageResource(GroupResource.getImgRes(IoTGroupType.getGroupType(group.getDesc())));
                    vhTargetClt.textViewPrimary.setText(group.getLabel());
                }
                break;
            }
            case 1: {
                IoTDevice device = SmartSdk.deviceHandler().get(targetId);
                if (device != null) {
                    // A product with no known resource gets no image; setting null clears any
                    // image left in a recycled holder.
                    ProductResource productResource = ProductResource.find(device.getProductId());
                    if (productResource != null) {
                        vhTargetClt.imageView.setImageResource(productResource.getImageRes());
                    } else {
                        vhTargetClt.imageView.setImageDrawable(null);
                    }
                    vhTargetClt.textViewPrimary.setText(device.getLabel());
                }
            }
            default:
                break;
        }
    }

    @Override
    protected RecyclerView.LayoutManager layoutManagerRecycleView() {
        // Two columns, stacked vertically.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    protected int getItemViewType(int position) {
        return 0;
    }

    private class VhTargetClt extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView textViewPrimary;

        public VhTargetClt(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageview);
            textViewPrimary = (TextView) itemView.findViewById(R.id.textview_primary);
        }
    }
}
