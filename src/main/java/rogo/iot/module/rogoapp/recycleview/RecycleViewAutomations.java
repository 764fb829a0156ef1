/*
 * Lists one row for each known device that has automations, showing the device label, group name,
 * product image and number of automations. When no automation qualifies, it shows a single
 * empty-state row with an add button instead. setItems groups the automations by device id into
 * devices and automations, sets isEmptyView, drops the attached views when the mode flips, and
 * calls invalideItems. The item count, layout, holder class and binding all branch on isEmptyView,
 * so it must agree with the contents of devices. Row clicks and the add button go to the
 * RecycleViewAutomationListener, read at click time.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.entity.IoTAutomation;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.sdk.entity.IoTGroup;
import rogo.iot.module.rogoui.customview.IRecycleViewBase;
import rogo.iot.module.rogoui.movetoui.ProductResource;

public class RecycleViewAutomations extends IRecycleViewBase {
    private final String TAG = "ListAutomation";

    /**
     * Starts true, so before the first setItems the list shows the single empty-state row.
     */
    private boolean isEmptyView = true;

    /**
     * Holds device ids in the order they first appear in setItems' input. Row position indexes
     * this list, and each id is a key of automations.
     */
    private ArrayList<String> devices = new ArrayList<>();
    private ArrayMap<String, ArrayList<IoTAutomation>> automations = new ArrayMap<>();

    public RecycleViewAutomations(Context context) {
        super(context);
        // Nested scrolling is turned off in every constructor.
        setNestedScrollingEnabled(false);
    }

    public RecycleViewAutomations(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    public RecycleViewAutomations(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(false);
    }

    private RecycleViewAutomationListener recycleViewAutomationListener;

    public void setRecycleViewAutomationListener(RecycleViewAutomationListener recycleViewAutomationListener) {
        this.recycleViewAutomationListener = recycleViewAutomationListener;
    }

    @Override
    protected int getItemCount() {
        return isEmptyView ? 1 : devices.size();
    }

    public void setItems(Collection<IoTAutomation> datas) {
        // Counts devices before the rebuild; zero means the list was in empty mode, which decides
        // below whether the mode changes.
        int oldsize = automations.size();
        automations.clear();
        devices.clear();

        for (IoTAutomation item : datas) {
            String deviceid = item.getDeviceId();
            IoTDevice tmpDevice = SmartSdk.deviceHandler().get(deviceid);
            // keep only automations whose device is still known
            if (tmpDevice != null) {
                // Example: automations A1 on device x, A2 on y and A3 on x give devices [x, y] and
                // automations x -> [A1, A3], y -> [A2]. That makes two rows showing counts 2 and
                // 1.
                if (!automations.containsKey(deviceid)) {
                    devices.add(deviceid);
                    automations.put(deviceid, new ArrayList<>());
                }
                automations.get(deviceid).add(item);
            }
        }

        // Attached views are dropped only when the mode flips from empty to filled or back. Both
        // modes give the first row view type 0, and the holder is created and cast by the current
        // mode, so a view built for the other mode would not match.
        if (automations.size() > 0) {
            isEmptyView = false;
            if (oldsize == 0) {
                removeAllViews();
            }
        } else {
            isEmptyView = true;
            if (oldsize > 0) {
                removeAllViews();
            }
        }
        invalideItems();
    }


    @Override
    protected int getItemLayoutId(int position) {
        return isEmptyView ? R.layout.vh_dashboard_automation_empty : R.layout.vh_number_device_automation;
    }

    @Override
    protected int getItemViewType(int position) {
        return position;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View rootView, int viewType) {
        // The holder class follows the current mode, not viewType.
        return isEmptyView ? new VhAutomationEmpty(rootView) : new VhPickDeviceTitle(rootView);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isEmptyView) {
            VhAutomationEmpty holderRoot = (VhAutomationEmpty) holder;
            holderRoot.btnAdd.setOnClickListener((view) -> {
                if (this.recycleViewAutomationListener != null) {
                    this.recycleViewAutomationListener.onNewAutomationRequest();
                }
            });
        } else {
            VhPickDeviceTitle vht = (VhPickDeviceTitle) holder;
            // Row position indexes devices directly, as getItemCount is devices.size() in this
            // mode.
            String deviceid = devices.get(position);
            // Looked up again at bind time; setItems only checked that the device existed when it
            // ran, so it may have been removed since.
            IoTDevice device = SmartSdk.deviceHandler().get(deviceid);
            if (device != null) {
                vht.textViewPrimary.setText(device.getLabel());
                vht.imageView.setImageResource(ProductResource.getResImage(device.getProductCode()));
                setSecondText(device, vht.textViewSecondary);
            } else {
                vht.textViewPrimary.setText("");
                vht.textViewSecondary.setText("");
            }
            // Never null here: setItems gave every id in devices its own list.
            vht.textViewNumber.setText(String.valueOf(this.automations.get(deviceid).size()));
            vht.itemView.setOnClickListener((view) -> {
                if (this.recycleViewAutomationListener != null) {
                    // The list is fetched from automations when the row is clicked, so it reflects
                    // the latest setItems.
                    this.recycleViewAutomationListener.onDeviceAutomationSelect(deviceid, this.automations.get(deviceid));
                }
            });
        }
    }

    /**
     * Shows the group label when the device has a group id that groupHandler still resolves;
     * otherwise it shows the group_not_setted string.
     */
    private void setSecondText(IoTDevice device, TextView textView) {
        if (device.getGroupId() != null) {
            IoTGroup group = SmartSdk.groupHandler().get(device.getGroupId());
            if (group != null) {
                textView.setText(group.getLabel());
            } else {
                textView.setText(R.string.group_not_setted);
            }
        } else {
            textView.setText(R.string.group_not_setted);
        }
    }

    private class VhPickDeviceTitle extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textViewPrimary, textViewSecondary, textViewNumber;

        public VhPickDeviceTitle(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageview);
            textViewPrimary = (TextView) itemView.findViewById(R.id.textview_primary);
            textViewSecondary = (TextView) itemView.findViewById(R.id.textview_secondary);
            textViewNumber = (TextView) itemView.findViewById(R.id.textview_primary_number);
        }
    }

    private class VhAutomationEmpty extends RecyclerView.ViewHolder {
        ImageButton btnAdd;

        public VhAutomationEmpty(View itemView) {
            super(itemView);
            btnAdd = (ImageButton) itemView.findViewById(R.id.btn_add_new_item);
        }
    }

    public interface RecycleViewAutomationListener {
        void onDeviceAutomationSelect(String deviceid, ArrayList<IoTAutomation> automations);

        void onNewAutomationRequest();
    }
}
