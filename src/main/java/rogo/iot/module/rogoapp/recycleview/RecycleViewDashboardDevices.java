/*
 * Shows a home's IoT devices as a two-column dashboard, either for all devices or for one group.
 * loadItems indexes the devices in dashboardDevices and sorts each index by group id and by a
 * normalised device type into groupDevices. showListBy then walks the fixed orders array to turn
 * one group's buckets into row descriptors, each an int array whose first element is a TypeView
 * ordinal. onBindViewHolder reads both collections again, plus live state from SmartSdk, to fill
 * tiles, counts and click handlers, so loadItems has to run before showListBy and the two must
 * stay in step.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.define.IoTFeature;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.sdk.entity.IoTProduct;
import rogo.iot.module.rogocore.sdk.entity.IoTState;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.TimeUtil;
import rogo.iot.module.rogocore.utils.TimerDelay;
import rogo.iot.module.rogoui.customview.IRecycleView;
import rogo.iot.module.rogoui.movetoui.DeviceTypeResource;
import rogo.iot.module.rogoui.movetoui.ProductResource;
import rogo.iot.module.rogoui.ui.widget.SwitchView;

/**
 * Each row is an int array: [TypeView ordinal, device type] for section tiles, plus a third
 * element, the index into dashboardDevices, for single-device rows.
 */
public class RecycleViewDashboardDevices extends IRecycleView<int[]> {
    private final String TAG = "RecycleViewDashboardGroupDevices";
    /**
     * Created once in init; its callback redraws every row, and newStateChange feeds it.
     */
    TimerDelay timerDelay;

    /**
     * Set by showListBy only when the shown group has a temperature section, so refreshTempView
     * can skip redraws otherwise.
     */
    private boolean isHasViewTempSensor = false;
    /**
     * The group being shown; showListBy stores "all" instead of null, and getCurrentGroupId turns
     * "all" back into null.
     */
    private String mFilterGroupId;

    /**
     * Maps a group id (or "all") to a device type, then to the single-device rows of that bucket;
     * the size of a bucket is the count shown on group tiles.
     */
    private HashMap<String, HashMap<Integer, ArrayList<int[]>>> groupDevices = new HashMap<>();
    /**
     * Devices in load order; the third element of every single-device row is an index into this
     * list, valid only until the next loadItems.
     */
    private ArrayList<IoTDevice> dashboardDevices = new ArrayList<>();

    private RecycleViewDashboardDevicesListener recycleViewDashboardDevicesListener;

    /**
     * Every constructor calls init so the timer exists before newStateChange can be called.
     */
    public RecycleViewDashboardDevices(Context context) {
        super(context);
        init();
    }

    public RecycleViewDashboardDevices(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecycleViewDashboardDevices(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // Display order of device type sections; 1001 collects miscellaneous types, -1 unknown types
    int[] orders = new int[]{
        30,
        10,
        2,
        3,
        6,
        5,
        100,
        4,
        16,
        18,
        17,
        1001,
        -1
    };

    public void setRecycleViewDashboardDevicesListener(RecycleViewDashboardDevicesListener recycleViewDashboardDevicesListener) {
        this.recycleViewDashboardDevicesListener = recycleViewDashboardDevicesListener;
    }

    /**
     * Ordinals of these constants are stored in row arrays and returned as view types, and
     * values()[n] turns them back, so both uses must read the same enum.
     */
    private enum TypeView {
        Empty,
        TempView,
        GroupDeviceLight,
        GroupDeviceBox,
        GroupDeviceCommon,
        Title,
        SingleDevice
    }

    /**
     * The null check keeps a second call from replacing the timer.
     */
    private void init() {
        if (timerDelay == null) {
            timerDelay = new TimerDelay(aLong -> {
                invalideItems();
            });
        }
    }

    /**
     * Returns null for the all-devices view, so SDK group state lookups and group power calls
     * receive null there.
     */
    public String getCurrentGroupId() {
        if (mFilterGroupId == null || mFilterGroupId.equals("all")) {
            return null;
        }
        return mFilterGroupId;
    }

    /**
     * Rebuilds both lookup structures from scratch; rows already on screen still hold indexes into
     * the cleared list until showListBy runs again. Each device is filed under "all" and under its
     * own group with a normalised type: for example a type 19 device with subtype 30 becomes type
     * 5 and joins the type 5 common tile, type 20 becomes 1001 and is listed one by one under a
     * title, and an unlisted type such as 7 becomes -1.
     */
    public void loadItems(Collection<IoTDevice> items) {
        LogR.E("BIND1", items.size());
        dashboardDevices.clear();
        groupDevices.clear();
        for (IoTDevice ioTDevice : items) {
            String groupId = ioTDevice.getGroupId();
            // Read before the add, so it is the position the device is about to take.
            int index = dashboardDevices.size();
            dashboardDevices.add(ioTDevice);

            int type = ioTDevice.getDevType();
            int subType = ioTDevice.getDevSubType();
            switch (type) {
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 16:
                case 17:
                case 18:
                case 30:
                    break;
                case 10:
                    // Devices with a temperature feature are also shown in the temperature section
                    if (ioTDevice.containtFeature(IoTFeature.TEMP_EVT)) {
                        addDeviceToFilter("all", index, 30);
                        addDeviceToFilter(groupId, index, 30);
                    }
                    break;
                case 19:
                    // Subtype 31 maps to 100, which has its own tile with the curtain icon; any
                    // other subtype keeps type 19, which orders does not list, so showListBy never
                    // shows such devices.
                    if (subType == 30) type = 5;
                    else if (subType == 31) type = 100;
                    break;
                case 20:
                case 21:
                case 31:
                case 32:
                case 33:
                    type = 1001;
                    break;
                default:
                    type = -1;
            }
            // A type 10 device with a temperature feature is thus filed twice per group, under 30
            // and under 10, and counts in both the temperature tile and the box tile.
            addDeviceToFilter("all", index, type);
            addDeviceToFilter(groupId, index, type);
        }
    }

    /**
     * Creates the nested map and bucket on first use. A null group id is ignored, so ungrouped
     * devices appear only under "all". Rows carry the normalised type, not the raw device type.
     */
    private void addDeviceToFilter(String groupId, int index, int type) {
        if (groupId == null) return;
        if (!groupDevices.containsKey(groupId)) {
            groupDevices.put(groupId, new HashMap<>());
        }
        if (!groupDevices.get(groupId).containsKey(type)) {
            groupDevices.get(groupId).put(type, new ArrayList<>());
        }
        groupDevices.get(groupId).get(type).add(new int[]{
            TypeView.SingleDevice.ordinal(), type, index
        });
    }

    /**
     * Does not redraw directly; it passes a delay of 500 to the timer created in init, whose
     * callback calls invalideItems.
     */
    public void newStateChange(String uuid) {
        timerDelay.activeNewTime(500l);
    }

    /**
     * Builds the rows for one group in the order of orders. Types 2, 3 to 6, 10, 16 to 18, 30 and
     * 100 each become one summary tile, while 1001 and -1 become a title row followed by every
     * device row of that bucket. A group id with no bucket, or a bucket with none of the listed
     * types, yields a single Empty row.
     */
    public void showListBy(String groupFilterId) {
        // Reset first so a group without sensors does not keep the flag from a group shown
        // earlier.
        isHasViewTempSensor = false;
        this.mFilterGroupId = groupFilterId == null ? "all" : groupFilterId;
        ArrayList newItems = new ArrayList<>();
        if (groupDevices.containsKey(this.mFilterGroupId)) {
            for (int type : orders) {
                if (groupDevices.get(this.mFilterGroupId).containsKey(type)) {
                    switch (type) {
                        case 2:
                            newItems.add(new int[]{TypeView.GroupDeviceLight.ordinal(), type});
                            break;
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 100:
                        case 16:
                        case 17:
                        case 18:
                            newItems.add(new int[]{TypeView.GroupDeviceCommon.ordinal(), type});
                            break;
                        case 10:
                            newItems.add(new int[]{TypeView.GroupDeviceBox.ordinal(), type});
                            break;
                        case 30:
                            isHasViewTempSensor = true;
                            newItems.add(new int[]{TypeView.TempView.ordinal(), type});
                            break;
                        default:
                            newItems.add(new int[]{TypeView.Title.ordinal(), type});
                            newItems.addAll(groupDevices.get(this.mFilterGroupId).get(type));
                            break;
                    }
                }
            }
        }
        if (newItems.size() == 0) {
            // The second element is a placeholder so onBindViewHolder can read index 1 for every
            // row.
            newItems.add(new int[]{TypeView.Empty.ordinal(), 1});
        }
        setItems(newItems);
        scheduleLayoutAnimation();
    }

    /**
     * Redraws only position 0: 30 is first in orders, so when a temperature section exists its
     * tile is always the first row.
     */
    public void refreshTempView() {
        if (isHasViewTempSensor) {
            invalideItems(0);
        }
    }

    /**
     * Only single-device rows carry a device index, so a device shown only inside a summary tile
     * triggers no redraw. One match is enough to redraw every row.
     */
    public void refreshBatteryView(String uuid) {
        boolean hasChange = false;
        for (int[] item : getItems()) {
            if (item[0] == TypeView.SingleDevice.ordinal()) {
                IoTDevice dt = dashboardDevices.get(item[2]);
                if (dt != null && dt.getUuid().equals(uuid)) {
                    hasChange = true;
                    break;
                }
            }
        }
        if (hasChange) invalideItems();
    }

    /**
     * Returns the TypeView ordinal stored first in the row.
     */
    @Override
    protected int getItemViewType(int position) {
        return getItem(position)[0];
    }

    /**
     * The argument is used as a TypeView ordinal, as returned by getItemViewType. Box and common
     * tiles use different layouts, but both must hold the three ids their holders look up.
     */
    @Override
    protected int getItemLayoutId(int position) {
        switch (TypeView.values()[position]) {
            case Empty:
                return R.layout.vh_dashboard_device_empty;
            case TempView:
                return R.layout.vh_dashboard_group_temp;
            case GroupDeviceLight:
                return R.layout.vh_dashboard_device_group_light;
            case GroupDeviceBox:
                return R.layout.vh_dashboard_device_group_common;
            case GroupDeviceCommon:
                return R.layout.vh_dashboard_device_group_common_small;
            case Title:
                return R.layout.vh_dashboard_device_section_title;
            default:
                return R.layout.vh_dashboard_device_single;
        }
    }

    /**
     * Same ordinal mapping as getItemLayoutId; each holder must match the layout chosen there,
     * since onBindViewHolder casts by TypeView.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View itemView, int position) {
        switch (TypeView.values()[position]) {
            case TempView:
                return new VhTempHumid(itemView);
            case GroupDeviceLight:
                return new VhDeviceGroupLight(itemView);
            case GroupDeviceBox:
                return new VhDeviceGroupCommon(itemView);
            case GroupDeviceCommon:
                return new VhDeviceGroupCommonSmall(itemView);
            case Title:
                return new VhDeviceSectionTitle(itemView);
            case Empty:
                return new VhDeviceEmpty(itemView);
            default:
                return new VhSingleDevice(itemView);
        }
    }

    /**
     * Element 1 of each row is the normalised device type (1 for the Empty row) and selects the
     * bucket in groupDevices for the current filter. Click lambdas read groupDevices when tapped,
     * so they see the lists as they are at that moment.
     */
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        int[] viewData = getItem(pos);
        TypeView type = TypeView.values()[viewData[0]];
        int subType = viewData[1];
        switch (type) {
            case GroupDeviceLight: {
                enableShadowDarkItem(viewHolder);
                VhDeviceGroupLight holder = ((VhDeviceGroupLight) viewHolder);
                // Keyed by getCurrentGroupId, which is null in the all view; when no state comes
                // back the switch keeps its previous look.
                IoTState groupState = SmartSdk.stateHandler().getState(getCurrentGroupId());
                if (groupState != null) {
                    holder.switchView.setEnable(groupState.isPowerOn());
                }
                int number = groupDevices.get(mFilterGroupId).get(subType).size();
                holder.textView.setText(number + " " + getContext().getString(R.string.device));

                // The control call runs on a new thread so the UI thread is not blocked; 2 is the
                // same light type this tile stands for.
                holder.switchView.setSwitchViewListener(isOn -> {
                    new Thread(() -> {
                        SmartSdk.controlHandler().controlGroupPower(getCurrentGroupId(), isOn, 2);
                    }).start();
                });
                // Collects the light devices of the current filter and hands them to the listener
                // together with the type.
                holder.itemView.setOnClickListener(v -> {
                    if (recycleViewDashboardDevicesListener != null) {
                        ArrayList<IoTDevice> devices = new ArrayList<>();
                        for (int[] itemOfGroup : groupDevices.get(mFilterGroupId).get(subType)) {
                            devices.add(dashboardDevices.get(itemOfGroup[2]));
                        }
                        recycleViewDashboardDevicesListener.onGroupDeviceSelect(subType, devices);
                    }
                });
                viewHolder.itemView.setOnClickListener(v -> {
                    if (recycleViewDashboardDevicesListener != null) {
                        ArrayList<IoTDevice> devices = new ArrayList<>();
                        for (int[] itemOfGroup : groupDevices.get(mFilterGroupId).get(subType)) {
                            devices.add(dashboardDevices.get(itemOfGroup[2]));
                        }
                        recycleViewDashboardDevicesListener.onGroupDeviceSelect(subType, devices);
                    }
                });
                break;
            }
            case GroupDeviceBox: {
                VhDeviceGroupCommon holder = ((VhDeviceGroupCommon) viewHolder);
                holder.textViewGroupDeviceLabel.setText(DeviceTypeResource.getLabel(subType));
                int number = groupDevices.get(mFilterGroupId).get(subType).size();
                holder.textViewNumberDevice.setText(String.valueOf(number));
                holder.textViewNumberDevice.setBackgroundResource(R.drawable.bg_btn);

                // Only type 10 reaches this tile, so the image and background are fixed.
                holder.imageViewGroupDevice.setImageResource(R.drawable.series_playbox);
                holder.itemView.setBackgroundResource(R.drawable.selector_gradient_playbox);
                viewHolder.itemView.setOnClickListener(v -> {
                    if (recycleViewDashboardDevicesListener != null) {
                        ArrayList<IoTDevice> devices = new ArrayList<>();
                        for (int[] itemOfGroup : groupDevices.get(mFilterGroupId).get(subType)) {
                            devices.add(dashboardDevices.get(itemOfGroup[2]));
                        }
                        recycleViewDashboardDevicesListener.onGroupDeviceSelect(subType, devices);
                    }
                });
                break;
            }
            case GroupDeviceCommon: {
                VhDeviceGroupCommonSmall holder = ((VhDeviceGroupCommonSmall) viewHolder);
                holder.textViewGroupDeviceLabel.setText(DeviceTypeResource.getLabel(subType));
                int number = groupDevices.get(mFilterGroupId).get(subType).size();
                holder.textViewNumberDevice.setText(String.valueOf(number));
                holder.textViewNumberDevice.setBackgroundResource(R.drawable.bg_btn);

                holder.itemView.setBackgroundResource(R.drawable.bg_device_group_common_30dp);
                // Picks the icon by type; 5 and 100 share the curtain icon.
                switch (subType) {
                    case 3:
                        holder.imageViewGroupDevice.setImageResource(R.drawable.ic_switch_general);
                        break;
                    case 4:
                        holder.imageViewGroupDevice.setImageResource(R.drawable.ic_plug_general);
                        break;
                    case 5:
                        holder.imageViewGroupDevice.setImageResource(R.drawable.ic_curtain_general);
                        break;
                    case 100:
                        holder.imageViewGroupDevice.setImageResource(R.drawable.ic_curtain_general);
                        break;
                    case 16:
                        holder.imageViewGroupDevice.setImageResource(R.drawable.model_ac_general);
                        break;
                    case 17:
                        holder.imageViewGroupDevice.setImageResource(R.drawable.ic_tv_general);
                        break;
                    case 18:
                        holder.imageViewGroupDevice.setImageResource(R.drawable.ic_fan_general);
                        break;
                }
                viewHolder.itemView.setOnClickListener(v -> {
                    if (recycleViewDashboardDevicesListener != null) {
                        ArrayList<IoTDevice> devices = new ArrayList<>();
                        for (int[] itemOfGroup : groupDevices.get(mFilterGroupId).get(subType)) {
                            devices.add(dashboardDevices.get(itemOfGroup[2]));
                        }
                        recycleViewDashboardDevicesListener.onGroupDeviceSelect(subType, devices);
                    }
                });
                break;
            }
            case SingleDevice: {
                VhSingleDevice holder = ((VhSingleDevice) viewHolder);
                IoTDevice ioTDevice = dashboardDevices.get(viewData[2]);

                // Single-device rows span both columns of the staggered grid.
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
                // Type 11 is shown as a Zigbee USB dongle accessory, with fixed texts and no
                // status icon.
                if (ioTDevice.getDevType() != 11) {
                    holder.imageViewDesc.setVisibility(VISIBLE);
                    IoTProduct productModel = SmartSdk.getProductModel(ioTDevice.getProductId());
                    IoTState state = SmartSdk.stateHandler().getState(ioTDevice.getUuid());
                    // An extra-info power value of 1 shows the mains icon and no text. Otherwise
                    // the battery level from state is shown, and a missing state gives -1, which
                    // leaves the text empty; for example a battery of 82 shows "82%".
                    if (productModel != null && productModel.getExtraInfo().getPower() == 1) {
                        holder.textViewDesc.setText("");
                        holder.imageViewDesc.setImageResource(R.drawable.ic_ac_power);
                    } else {
                        int battery = state != null ? state.getBattery() : -1;
                        holder.imageViewDesc.setImageResource(R.drawable.ic_battery_75);
                        holder.textViewDesc.setText(battery > -1 ? battery + "%" : "");
                    }
                    holder.textViewGroupDeviceLabel.setText(ioTDevice.getLabel());
                } else {
                    holder.imageViewDesc.setVisibility(GONE);
                    holder.textViewDesc.setText(R.string.device_accessories);
                    holder.textViewGroupDeviceLabel.setText(R.string.usb_dongle_zigbee_device);
                }
                // The image comes from the product code for every device, the dongle included.
                holder.imageViewGroupDevice.setImageResource(ProductResource.getResImage(ioTDevice.getProductCode()));
                viewHolder.itemView.setOnClickListener(v -> {
                    if (recycleViewDashboardDevicesListener != null)
                        recycleViewDashboardDevicesListener.onDeviceSelect(ioTDevice);
                });
                break;
            }
            case Title: {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
                VhDeviceSectionTitle holder = ((VhDeviceSectionTitle) viewHolder);
                holder.textViewDeviceSectionTitle.setText(DeviceTypeResource.getLabel(subType));
                break;
            }
            case TempView: {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
                VhTempHumid holder = ((VhTempHumid) viewHolder);
                // Holds every sensor in the temperature bucket, including ones without a reading,
                // and is passed whole to the click listener.
                final ArrayList<IoTDevice> listTempDevice = new ArrayList<>();
                if (groupDevices.get(mFilterGroupId).containsKey(30)) {
                    for (int[] item : groupDevices.get(mFilterGroupId).get(30))
                        listTempDevice.add(dashboardDevices.get(item[2]));
                    // Only the first sensor with a reading other than -1 fills the tile; the loop
                    // breaks after it.
                    for (IoTDevice device : listTempDevice) {
                        IoTState state = SmartSdk.stateHandler().getState(device.getUuid());
                        float temp = state != null ? state.getTemp() : -1;
                        if (temp == -1) continue;
                        long lastUpdateTime = state.getUpdateAt();
                        if (lastUpdateTime > 0) {
                            // The age of the reading is shown in the largest whole unit: 4000
                            // seconds gives 66 minutes, then 1 hour, so the hour format is used
                            // with 1; 100000 seconds gives 1666 minutes, then 27 hours, then 1
                            // day.
                            int sTime = TimeUtil.getSecondsFromTime(lastUpdateTime);
                            if (sTime < 60)
                                holder.textViewPrimary.setText(String.format(getContext().getString(R.string.format_second_ago), sTime));
                            else {
                                int mTime = sTime / 60;
                                if (mTime < 60)
                                    holder.textViewPrimary.setText(String.format(getContext().getString(R.string.format_minute_ago), mTime));
                                else {
                                    int hTime = mTime / 60;
                                    if (hTime < 24)
                                        holder.textViewPrimary.setText(String.format(getContext().getString(R.string.format_hour_ago), hTime));
                                    else {
                                        int dTime = hTime / 24;
                                        holder.textViewPrimary.setText(String.format(getContext().getString(R.string.format_day_ago), dTime));
                                    }
                                }
                            }
                        } else {
                            // An update time of 0 or less counts as unknown.
                            holder.textViewPrimary.setText(R.string.underfine);
                        }
                        if (temp != -1) {
                            // Shown with one decimal, so 23.46 becomes "23.5 °".
                            holder.textViewTemp.setText(String.format("%.1f", temp) + " °");
                            holder.textViewHumid.setText(state.getHumid() + "%");
                        } else {
                            holder.textViewTemp.setText("-- °");
                            holder.textViewHumid.setText("--%");
                        }
                        break;
                    }
                }
                viewHolder.itemView.setOnClickListener(v -> {
                    if (recycleViewDashboardDevicesListener != null)
                        recycleViewDashboardDevicesListener.onGroupSensorDeviceSelect(30, listTempDevice);
                });
                break;
            }
            case Empty: {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
                VhDeviceEmpty holder = ((VhDeviceEmpty) viewHolder);
                // The Empty row wires only the add button; the row itself gets no click handler.
                holder.btnAdd.setOnClickListener(v -> {
                    if (recycleViewDashboardDevicesListener != null)
                        recycleViewDashboardDevicesListener.onRequestAddNewDevice();
                });
                break;
            }
        }
        setFadeAnimation(viewHolder.itemView);
    }

    @Override
    protected RecyclerView.LayoutManager layoutManagerRecycleView() {
        // Two vertical columns; rows that set full span take the whole width, while group tiles
        // sit side by side.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    /**
     * Holder for the light tile: the device count text and the group power switch.
     */
    private class VhDeviceGroupLight extends RecyclerView.ViewHolder {

        TextView textView;
        SwitchView switchView;

        public VhDeviceGroupLight(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textview_secondary);
            switchView = itemView.findViewById(R.id.switchview);
        }
    }

    /**
     * Holder for the smaller common tile; it reads the same ids as VhDeviceGroupCommon, from a
     * different layout.
     */
    private class VhDeviceGroupCommonSmall extends RecyclerView.ViewHolder {

        ImageView imageViewGroupDevice;
        TextView textViewGroupDeviceLabel;
        TextView textViewNumberDevice;

        public VhDeviceGroupCommonSmall(View itemView) {
            super(itemView);
            imageViewGroupDevice = itemView.findViewById(R.id.imageview_group_device_type);
            textViewGroupDeviceLabel = itemView.findViewById(R.id.textview_group_device_label);
            textViewNumberDevice = itemView.findViewById(R.id.textview_number_device);
        }
    }

    private class VhDeviceGroupCommon extends RecyclerView.ViewHolder {

        ImageView imageViewGroupDevice;
        TextView textViewGroupDeviceLabel;
        TextView textViewNumberDevice;

        public VhDeviceGroupCommon(View itemView) {
            super(itemView);
            imageViewGroupDevice = itemView.findViewById(R.id.imageview_group_device_type);
            textViewGroupDeviceLabel = itemView.findViewById(R.id.textview_group_device_label);
            textViewNumberDevice = itemView.findViewById(R.id.textview_number_device);
        }
    }


    /**
     * Holder for a single device row; textview_secondary carries the battery text or the accessory
     * label.
     */
    private class VhSingleDevice extends RecyclerView.ViewHolder {

        TextView textViewGroupDeviceLabel;
        ImageView imageViewGroupDevice;
        TextView textViewDesc;
        ImageView imageViewDesc;

        public VhSingleDevice(View itemView) {
            super(itemView);
            imageViewGroupDevice = itemView.findViewById(R.id.imageview_group_device_type);
            textViewGroupDeviceLabel = itemView.findViewById(R.id.textview_group_device_label);
            textViewDesc = itemView.findViewById(R.id.textview_secondary);
            imageViewDesc = itemView.findViewById(R.id.imageview_desc);
        }
    }

    /**
     * Holder for the temperature tile: age of the reading, temperature and humidity.
     */
    private class VhTempHumid extends RecyclerView.ViewHolder {
        TextView textViewPrimary;
        TextView textViewTemp;
        TextView textViewHumid;

        public VhTempHumid(View itemView) {
            super(itemView);
            textViewPrimary = itemView.findViewById(R.id.textview_primary);
            textViewTemp = itemView.findViewById(R.id.textview_temp);
            textViewHumid = itemView.findViewById(R.id.textview_humid);
        }
    }

    /**
     * Holder for the placeholder row, whose only control is the add button.
     */
    private class VhDeviceEmpty extends RecyclerView.ViewHolder {
        ImageButton btnAdd;

        public VhDeviceEmpty(View itemView) {
            super(itemView);
            btnAdd = itemView.findViewById(R.id.btn_add_new_item);
        }
    }

    /**
     * Holder for the title row placed above the devices of a 1001 or -1 section.
     */
    private class VhDeviceSectionTitle extends RecyclerView.ViewHolder {
        TextView textViewDeviceSectionTitle;

        public VhDeviceSectionTitle(View itemView) {
            super(itemView);
            textViewDeviceSectionTitle = itemView.findViewById(R.id.textview_device_section_title);
        }
    }

    /**
     * Callbacks for taps; the group and sensor variants receive the normalised type and the
     * devices in that bucket for the current filter.
     */
    public interface RecycleViewDashboardDevicesListener {
        void onRequestAddNewDevice();
        void onDeviceSelect(IoTDevice device);
        void onGroupDeviceSelect(int deviceType, ArrayList<IoTDevice> devices);
        void onGroupSensorDeviceSelect(int deviceType, ArrayList<IoTDevice> devices);
    }
}
