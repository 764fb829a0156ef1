/*
 * Shows controllable devices as a two-column picker grid and records which elements of each device
 * the user has checked. loadDevices builds two parallel lists per device-type key, with key 0
 * holding every row: one list of device uuids and one of row descriptors. getItemCount,
 * getItemViewType, onBindViewHolder and the span lookup all read these lists under the current
 * filter key. Row clicks go through isEnableCheckBox, which updates mElementChecks according to
 * the multi- or single-select mode, and then the listener is told whether anything is still
 * checked. loadDevices must run before the list is drawn, because key 0 only exists after loading.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.igenius.customcheckbox.CustomCheckBox;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.define.entity.TargetInfo;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.define.IoTProductId;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.sdk.entity.IoTGroup;
import rogo.iot.module.rogocore.sdk.entity.IoTProduct;
import rogo.iot.module.rogocore.utils.ArrayUtils;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogoui.customview.IRecycleViewBase;
import rogo.iot.module.rogoui.movetoui.ProductResource;

public class RecycleViewPickDevices extends IRecycleViewBase {
    private final String TAG = "RecycleViewControlDevices";

    /**
     * Maps uuid to device for lookups at bind time. It holds only devices that passed the filters
     * in loadDevices.
     */
    private HashMap<String, IoTDevice> devices;
    /**
     * Product model per uuid. Its orientation picks the icon variant for element rows.
     */
    private HashMap<String, IoTProduct> devicesProductModel;
    /**
     * Filter key (device type, 0 meaning all) to the uuid shown at each adapter position. Space
     * rows store an empty string. This list always has the same length as the matching list in
     * positionToViewType, because addUuidToPosition appends to both.
     */
    private HashMap<Integer, ArrayList<String>> positionToUuid;
    /**
     * Row descriptors per filter key: slot 0 is a ViewHolderType ordinal, and for Full and Haft
     * rows slot 1 is the index into the device's getElementIds. Title and Space descriptors have
     * only slot 0.
     */
    private HashMap<Integer, ArrayList<int[]>> positionToViewType;

    /**
     * Selects which key of the two position maps drives the adapter.
     */
    private int mfilterDeviceType = 0;//Default show all devices
    private boolean isMultiSelect = true;
    /**
     * Checked element ids per device uuid. A device appears only while it has a checked element,
     * since emptied entries are removed in isEnableCheckBox.
     */
    private HashMap<String, int[]> mElementChecks = new HashMap<>();

    /**
     * The ordinal is the view type int given to the RecyclerView and decoded with values(). Haft
     * rows take one grid column and all others take two.
     */
    private enum ViewHolderType
    {
        Title, Full, Haft, Space
    }

    /**
     * Called after each row click with true when at least one device still has a checked element.
     */
    public interface ListSelectDeviceListener{
        void onDeviceSelected(boolean hasSelected);
    }
    private ListSelectDeviceListener listSelectDeviceListener;

    /**
     * Returns the field itself, so changes made by a caller alter the picker's selection state.
     */
    public HashMap<String, int[]> getElementChecks(){
        return mElementChecks;
    }

    /**
     * Wraps each checked entry as a one-element TargetInfo array under the same uuid. For example,
     * {"a": [1, 2]} becomes {"a": [TargetInfo("a", [1, 2])]}. loadFilterDevices with an input map
     * reads back index 0, so the two methods round-trip.
     */
    public HashMap<String, TargetInfo[]> buildToTarget(){
        HashMap<String, TargetInfo[]> result = new HashMap<>();
        for(Map.Entry<String, int[]> entry:mElementChecks.entrySet()){
            result.put(entry.getKey(), new TargetInfo[]{new TargetInfo(entry.getKey(), entry.getValue())});
        }
        return result;
    }

    /**
     * Switching mode does not trim existing checks. Pass true to redraw rows right away.
     */
    public void setMultiSelect(boolean isMultiSelect, boolean invalidateItem){
        this.isMultiSelect = isMultiSelect;
        if(invalidateItem)invalideItems();
    }

    /**
     * Every constructor creates empty maps. Key 0 is only added by loadDevices.
     */
    public RecycleViewPickDevices(Context context) {
        super(context);
        devices = new HashMap<>();
        devicesProductModel = new HashMap<>();
        positionToUuid = new HashMap<>();
        positionToViewType = new HashMap<>();
    }

    public RecycleViewPickDevices(Context context, AttributeSet attrs) {
        super(context, attrs);
        devices = new HashMap<>();
        devicesProductModel = new HashMap<>();
        positionToUuid = new HashMap<>();
        positionToViewType = new HashMap<>();
    }

    public RecycleViewPickDevices(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        devices = new HashMap<>();
        devicesProductModel = new HashMap<>();
        positionToUuid = new HashMap<>();
        positionToViewType = new HashMap<>();
    }

    @Override
    protected int getItemCount() {
        // Filter 0 reads the all-devices list directly. Any other filter returns 0 when no loaded
        // device mapped to that type.
        if((mfilterDeviceType == 0)){
            return positionToUuid.get(mfilterDeviceType).size();
        }else if(positionToUuid.containsKey(mfilterDeviceType)){
            return positionToUuid.get(mfilterDeviceType).size();
        }else{
            return 0;
        }
    }

    @Override
    protected int getItemViewType(int position) {
        // The view type is slot 0 of the descriptor at this position under the current filter.
        return positionToViewType.get(mfilterDeviceType).get(position)[0];
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // Turns a view type ordinal back into its layout, or -1 for a value outside the enum's
        // cases.
        switch (ViewHolderType.values()[viewType]){
            case Title:
                return R.layout.vh_pick_device_title;
            case Full:
                return R.layout.vh_pick_device;
            case Haft:
                return R.layout.vh_pick_element_device;
            case Space:
                return R.layout.vh_pick_device_space;
            default:
                return -1;
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View view, int viewType) {
        switch (ViewHolderType.values()[viewType]){
            case Title:
                return new VhPickDeviceTitle(view);
            case Full:
                return new VhPickDevice(view);
            case Haft:
                return new VhPickElementDevice(view);
            case Space:
                return new VhPickDeviceSpace(view);
            default:
                return null;
        }
    }

    /**
     * Loads devices only while the device map is empty, so later device changes need an explicit
     * loadDevices call. Existing checks are kept.
     */
    public void loadFilterDevices(int mfilterDeviceType){
        LogR.D("loadFilterDevices", mfilterDeviceType);

        if(devices.size()==0)loadDevices();
        this.mfilterDeviceType = mfilterDeviceType;
        invalideItems();
    }

    /**
     * Replaces the checks with the elements of the first TargetInfo under each uuid. A null map
     * changes nothing, not even the filter.
     */
    public void loadFilterDevices(int mfilterDeviceType, HashMap<String, TargetInfo[]> inputValueList){
        LogR.D("loadFilterDevices", mfilterDeviceType);
        if(inputValueList!=null){
            LogR.D("loadFilterDevices:elementChecks != null");
            if(devices.size()==0)loadDevices();
            this.mfilterDeviceType = mfilterDeviceType;
            mElementChecks.clear();
            for(Map.Entry<String, TargetInfo[]> entry:inputValueList.entrySet()){
                mElementChecks.put(entry.getKey(), entry.getValue()[0].getElements());
            }
            invalideItems();
        }
    }

    public void setListSelectDeviceListener(ListSelectDeviceListener listSelectDeviceListener) {
        this.listSelectDeviceListener = listSelectDeviceListener;
    }

    /**
     * Loads from the SDK's controllable devices.
     */
    public void loadDevices(){
        loadDevices(SmartSdk.deviceHandler().getByControlable());
    }

    /**
     * Rebuilds all four maps from scratch. Each device adds its rows to key 0 and to its own type
     * key, and every device ends with a Space row. For example, a type 3 device with three
     * elements adds Title, Haft(0), Haft(1), Haft(2), Space, which is five rows under both key 0
     * and key 3.
     */
    public void loadDevices(Collection<IoTDevice> collection){
        devices.clear();
        devicesProductModel.clear();
        positionToUuid.clear();
        positionToViewType.clear();

        // Key 0 holds every device
        positionToViewType.put(0, new ArrayList<>());
        positionToUuid.put(0, new ArrayList<>());

        for(IoTDevice device:collection){

            // Devices with this product code get no rows.
            if(device.getProductCode() == IoTProductId.RGIR00100001)        continue;

            ViewHolderType viewHolderType;
            int devType = device.getDevType();
            // Type 19 is regrouped under key 5 or 100 by its sub type, and other sub types are
            // dropped before being stored. The device's own getDevType stays 19; only the grouping
            // key changes.
            if(devType==19)
            {
                // Sensors are grouped by their sub type
                if(device.getDevSubType()==30)            devType = 5;
                else if(device.getDevSubType() == 31)     devType = 100;
                else continue;
            }

            // Stored before any row is added, so each non-Space row's uuid resolves at bind time.
            devices.put(device.getUuid(), device);
            devicesProductModel.put(device.getUuid(), SmartSdk.getProductModel(device.getProductId()));

             // Creates both lists for a type key the first time a device of that type appears.
             if(!positionToUuid.containsKey(devType)){
                 positionToUuid.put(devType, new ArrayList<>());
                 positionToViewType.put(devType, new ArrayList<>());
            }

            // These types always get one Full row, whatever their element count. The row stores
            // element index 0.
            switch (devType){
                case 2:
                case 5:
                case 100:
                case 10:
                case 11:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                    viewHolderType = ViewHolderType.Full;
                    addUuidToPosition(device.getUuid(), devType,
                            new int[]{viewHolderType.ordinal(), 0});
                    // The empty uuid makes devices.get return null at bind time. The Space case
                    // does nothing with the device.
                    addUuidToPosition("", devType, new int[]{ViewHolderType.Space.ordinal()});
                    break;
                default:
                    // A device with one element gets a Full row. Otherwise it gets a Title header
                    // plus one half-width row per element.
                    viewHolderType = (device.getElementIds().length == 1) ? ViewHolderType.Full : ViewHolderType.Haft;
                    if(viewHolderType==ViewHolderType.Haft)        addUuidToPosition(device.getUuid(), devType, new int[]{ViewHolderType.Title.ordinal()});
                    for(int index=0;index<device.getElementIds().length;index++){
                        addUuidToPosition(device.getUuid(), devType, new int[]{viewHolderType.ordinal(), index});
                    }
                    addUuidToPosition("", devType, new int[]{ViewHolderType.Space.ordinal()});
                    break;
            }
        }
    }

    /**
     * The same descriptor array goes into both lists. Its position differs between key 0 and the
     * type key, so positions must always be read under the active filter.
     */
    private void addUuidToPosition(String deviceUDID, int deviceType, int[] value){
        positionToUuid.get(0).add(deviceUDID);
        positionToUuid.get(deviceType).add(deviceUDID);

        positionToViewType.get(0).add(value);
        positionToViewType.get(deviceType).add(value);
    }

    /**
     * Clears every check and redraws. The listener is not called.
     */
    public void resetSelected() {
        mElementChecks.clear();
        invalideItems();
    }

    /**
     * Header above a multi-element device, showing its label, product icon and group.
     */
    private class VhPickDeviceTitle extends RecyclerView.ViewHolder{
        TextView textViewPrimary, textViewSecondary;
        ImageView imageView;
        public VhPickDeviceTitle(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview);
            textViewPrimary = itemView.findViewById(R.id.textview_primary);
            textViewSecondary = itemView.findViewById(R.id.textview_secondary);
        }

    }

    /**
     * Row for a device picked as a whole. The checkbox is not clickable, so the row's click
     * listener alone sets it.
     */
    private class VhPickDevice extends RecyclerView.ViewHolder{
        CustomCheckBox checkBox;
        ImageView imageView;
        TextView textViewPrimary, textViewSecondary;
        View viewCheckBoxGenericType;
        public VhPickDevice(@NonNull View itemView) {
            super(itemView);
            viewCheckBoxGenericType = itemView.findViewById(R.id.view_checkbox_generic_type);
            checkBox = itemView.findViewById(R.id.checkbox);
            checkBox.setClickable(false);
            imageView = itemView.findViewById(R.id.imageview);
            textViewPrimary = itemView.findViewById(R.id.textview_primary);
            textViewSecondary = itemView.findViewById(R.id.textview_secondary);
        }
    }

    /**
     * Half-width row for one element of a multi-element device. Its checkbox is also driven only
     * by the row click.
     */
    private class VhPickElementDevice extends RecyclerView.ViewHolder{
        CustomCheckBox checkBox;
        ImageView imageView;
        TextView textViewPrimary;
        public VhPickElementDevice(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            checkBox.setClickable(false);
            imageView = itemView.findViewById(R.id.imageview);
            textViewPrimary = itemView.findViewById(R.id.textview_primary);
        }
    }

    private class VhPickDeviceSpace extends RecyclerView.ViewHolder{
        public VhPickDeviceSpace(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The descriptor and the uuid come from the same position under the current filter. Space
        // rows give a null device.
        int[] viewInfo = positionToViewType.get(mfilterDeviceType).get(position);
        ViewHolderType viewHolderType = ViewHolderType.values()[viewInfo[0]];
        IoTDevice device = devices.get(positionToUuid.get(mfilterDeviceType).get(position));

        switch (viewHolderType){
            case Title:{
                VhPickDeviceTitle vh = (VhPickDeviceTitle)holder;
                vh.textViewPrimary.setText(device.getLabel());
                vh.imageView.setImageResource(ProductResource.getResImage(device.getProductCode()));
                setSecondText(device, vh.textViewSecondary);
            }break;

            case Full:{
                // A Full row always toggles the device's first element id.
                int selectedElement = device.getElementIds()[0];
                VhPickDevice vh = (VhPickDevice)holder;
                vh.textViewPrimary.setText(device.getLabel());
                vh.textViewSecondary.setVisibility(View.VISIBLE);

                // Shows checked when any element of the device is checked, not only the first.
                vh.checkBox.setChecked(mElementChecks.containsKey(device.getUuid()));
                vh.imageView.setImageResource(ProductResource.getResImage(device.getProductCode()));
                setSecondText(device, vh.textViewSecondary);

                // In single-select mode the other rows are redrawn so a previously checked device
                // clears. In multi-select mode only this row's checkbox changes.
                vh.itemView.setOnClickListener(v ->{
                    vh.checkBox.setChecked(isEnableCheckBox(device.getUuid(), selectedElement));
                    if(listSelectDeviceListener!=null)        listSelectDeviceListener.onDeviceSelected(mElementChecks.size()>0);
                    if(!isMultiSelect)        invalideItems();
                });
            }break;

            case Haft:{
                // Slot 1 is an index into the element ids, and this line turns it into the element
                // id.
                int selectedElement = device.getElementIds()[viewInfo[1]];
                VhPickElementDevice vh = (VhPickElementDevice)holder;

                vh.imageView.setImageResource(getIconElementDeviceResId(device,
                        devicesProductModel.get(device.getUuid()), viewInfo[1]));

                if(mElementChecks.containsKey(device.getUuid()))
                {
                    // Checked when this element id is in the device's checked array.
                    vh.checkBox.setChecked(ArrayUtils.containt(mElementChecks.get(device.getUuid()), selectedElement));
                }else
                {
                    vh.checkBox.setChecked(false);
                }

                // The device's own type is read here, so type 19 sensors keep 19 even when grouped
                // under 5 or 100.
                int deviceType = device.getDevType();
                // Types 3 and 21 use the switch label with a numbered fallback. Other types use the
                // element label, or the device label when none is set.
                if((deviceType==3) || (deviceType==21)){
                    vh.textViewPrimary.setText(getLabelSwitch(device, selectedElement, viewInfo[1]));
                }else{
                    String label = device.getElementLabel(selectedElement);
                    vh.textViewPrimary.setText(label != null ? label : device.getLabel());
                }

                // Every click on an element row redraws all rows, in both modes.
                vh.itemView.setOnClickListener(v ->{
                    vh.checkBox.setChecked(isEnableCheckBox(device.getUuid(), selectedElement));
                    if(listSelectDeviceListener!=null)        listSelectDeviceListener.onDeviceSelected(mElementChecks.size()>0);
                    invalideItems();
                });
            }break;

            case Space:{

            }break;
        }
    }

    /**
     * Updates mElementChecks for a click and returns the clicked row's new checkbox state. In
     * multi-select mode the device's array passes through ArrayUtils.removeOrAppend. The result
     * replaces the old array, or the device is removed when the result is empty. It returns true
     * while the device keeps any checked element. In single-select mode, with {A:[5]}, clicking B
     * element 7 gives {B:[7]} and true, and clicking B 7 again gives {} and false.
     */
    private boolean isEnableCheckBox(String deviceUuid, int selectedElement){
        if(isMultiSelect){
            if(mElementChecks.containsKey(deviceUuid))
            {
                int[] oldCheckList = mElementChecks.get(deviceUuid);
                int[] newCheckList = ArrayUtils.removeOrAppend(oldCheckList, selectedElement);
                if(newCheckList.length > 0){
                    mElementChecks.put(deviceUuid, newCheckList);
                    return true;
                }else{
                    mElementChecks.remove(deviceUuid);
                    return false;
                }
            }else
            {
                mElementChecks.put(deviceUuid, new int[]{selectedElement});
                return true;
            }

        }else{
            if(mElementChecks.containsKey(deviceUuid)){
                int value = mElementChecks.get(deviceUuid)[0];
                if(value == selectedElement){
                    mElementChecks.remove(deviceUuid);
                    return false;
                }else{
                    // Overwrites the stored array in place, so the same device moves its single
                    // check to the new element.
                    mElementChecks.get(deviceUuid)[0] = selectedElement;
                    return true;
                }
            }else{
                // Clearing first leaves at most this one device checked in single-select mode.
                mElementChecks.clear();
                mElementChecks.put(deviceUuid, new int[]{selectedElement});
                return true;
            }
        }
    }

    /**
     * Shows the group label, or the not-set string when the device has no group id or the group
     * lookup returns null.
     */
    private void setSecondText(IoTDevice device, TextView textView){
        if(device.getGroupId()!=null){
            IoTGroup group = SmartSdk.groupHandler().get(device.getGroupId());
            if(group !=null ) {
                textView.setText(group.getLabel());
            }else{
                textView.setText(R.string.group_not_setted);
            }
        }else{
            textView.setText(R.string.group_not_setted);
        }
    }

    /**
     * Linear search for the id in the array. A null array yields false.
     */
    private boolean containElements(int mElementId, @Nullable int[] elementIds){
        if(elementIds != null)
        {
            for (int id : elementIds)
            {
                if (id == mElementId)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the element label when it is set. Otherwise it builds the touch_switch string plus the
     * 1-based position, so position 1 reads as "... 2".
     */
    private String getLabelSwitch(IoTDevice device, int selectedElement, int position){
        String label = device.getElementLabel(selectedElement);
        if(label == null)    label = getContext().getString(R.string.touch_switch) + " " + (position + 1);
        return label;
    }

    /**
     * Picks an element icon from the device type, the sub type and the element index. A product
     * orientation of 1 selects vertical icons. An index past the named cases gets the last icon of
     * the set. For example, type 3, sub type 203, position 2 and a horizontal product give
     * ic_switch_h_3_3. Unlisted combinations return -1. The product and its extra info must be
     * present, because orientation is read before any type check.
     */
    public static int getIconElementDeviceResId(IoTDevice iotDevice, IoTProduct iotProduct, int position){

        boolean isVertical = iotProduct.getExtraInfo().getOrientation() == 1;

        switch (iotDevice.getDevType())
        {
            case 3:
                switch (iotDevice.getDevSubType())
                {
                    case 201:
                        return  isVertical ? R.drawable.ic_switch_v_1_1 : R.drawable.ic_switch_h_1_1;

                    case 202:
                        return (position == 0) ?
                                isVertical ? R.drawable.ic_switch_v_2_1 : R.drawable.ic_switch_h_2_1 :
                                isVertical ? R.drawable.ic_switch_v_2_2 : R.drawable.ic_switch_h_2_2;

                    case 203: {
                        switch (position)
                        {
                            case 0:
                                return isVertical ? R.drawable.ic_switch_v_3_1 : R.drawable.ic_switch_h_3_1;

                            case 1:
                                return isVertical ? R.drawable.ic_switch_v_3_2 : R.drawable.ic_switch_h_3_2;

                            default:
                                return isVertical ? R.drawable.ic_switch_v_3_3 : R.drawable.ic_switch_h_3_3;
                        }
                    }

                    case 204: {
                        switch (position)
                        {
                            case 0:
                                return isVertical ? R.drawable.ic_switch_v_4_1 : R.drawable.ic_switch_h_4_1;

                            case 1:
                                return isVertical ? R.drawable.ic_switch_v_4_2 : R.drawable.ic_switch_h_4_2;

                            case 2:
                                return isVertical ? R.drawable.ic_switch_v_4_3 : R.drawable.ic_switch_h_4_3;

                            default:
                                return isVertical ? R.drawable.ic_switch_v_4_4 : R.drawable.ic_switch_h_4_4;
                        }
                    }

                    case 206:
                        switch (position)
                        {
                            case 0:
                                return isVertical ? R.drawable.ic_switch_v_6_1 : R.drawable.ic_switch_h_6_1;

                            case 1:
                                return isVertical ? R.drawable.ic_switch_v_6_2 : R.drawable.ic_switch_h_6_2;

                            case 2:
                                return isVertical ? R.drawable.ic_switch_v_6_3 : R.drawable.ic_switch_h_6_3;

                            case 3:
                                return isVertical ? R.drawable.ic_switch_v_6_4 : R.drawable.ic_switch_h_6_4;

                            case 4:
                                return isVertical ? R.drawable.ic_switch_v_6_5 : R.drawable.ic_switch_h_6_5;

                            default:
                                return isVertical ? R.drawable.ic_switch_v_6_6 : R.drawable.ic_switch_h_6_6;
                        }

                    default:
                        return -1;
                }

            // Sub type 116 shares the six-key icon set of type 3 sub type 206. Wall switch sub
            // types ignore orientation, and other sub types fall through to -1.
            case 21:
                switch (iotDevice.getDevSubType())
                {
                    case 116:
                        switch (position)
                        {
                            case 0:
                                return isVertical ? R.drawable.ic_switch_v_6_1 : R.drawable.ic_switch_h_6_1;

                            case 1:
                                return isVertical ? R.drawable.ic_switch_v_6_2 : R.drawable.ic_switch_h_6_2;

                            case 2:
                                return isVertical ? R.drawable.ic_switch_v_6_3 : R.drawable.ic_switch_h_6_3;

                            case 3:
                                return isVertical ? R.drawable.ic_switch_v_6_4 : R.drawable.ic_switch_h_6_4;

                            case 4:
                                return isVertical ? R.drawable.ic_switch_v_6_5 : R.drawable.ic_switch_h_6_5;

                            default:
                                return isVertical ? R.drawable.ic_switch_v_6_6 : R.drawable.ic_switch_h_6_6;
                        }
                    case 111:        return R.drawable.ic_switchwall_1_1;
                    case 112:
                        return (position == 0) ? R.drawable.ic_switchwall_2_1 : R.drawable.ic_switchwall_2_2;
                    case 113:
                        if(position == 0)  return R.drawable.ic_switchwall_3_1;
                        if(position == 1) return R.drawable.ic_switchwall_3_2;
                        return R.drawable.ic_switchwall_3_3;
                }

                return -1;

            // Sensor icons ignore orientation. Type 33 shows motion for element 0 and lux for any
            // other element.
            case 30:            return R.drawable.ic_sensor_temp;
            case 31:            return R.drawable.ic_device_door_sensor;
            case 32:            return R.drawable.ic_sensor_motion;
            case 33:
                return (position == 0) ? R.drawable.ic_sensor_motion : R.drawable.ic_sensor_lux;
        }

        return -1;
    }

    @Override
    protected RecyclerView.LayoutManager layoutManagerRecycleView(){
        // Uses two columns, so Haft rows sit in pairs while Title, Full and Space rows span the
        // full width. For example, a three-element device lays out as Title, then two Haft rows
        // side by side, then one Haft row, then Space on its own line.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(
                new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int[] viewInfo = positionToViewType.get(mfilterDeviceType).get(position);
                        ViewHolderType viewHolderType = ViewHolderType.values()[viewInfo[0]];
                        switch (viewHolderType){
                            case Haft:
                                return 1;
                            default:
                                return 2;
                        }
                    }
                }
        );

        return layoutManager;
    }
}
