/*
 * Lists IoT devices as rows that show the device label, a product icon and the name of the
 * device's group, and forwards row taps to an optional listener. Each bind looks up the icon in
 * ProductResource and the group in SmartSdk's group handler, so both are read fresh whenever a row
 * is bound. removeDevice builds a new list without the given device and passes it back to the base
 * view through setItems.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.sdk.entity.IoTGroup;
import rogo.iot.module.rogoui.customview.IRecycleView;
import rogo.iot.module.rogoui.movetoui.ProductResource;
import rogo.iot.module.rogoui.ui.widget.SwitchView;

public class RecycleViewDevices extends IRecycleView<IoTDevice> {
    private final String TAG = "RecycleViewDevices";

    public RecycleViewDevices(Context context) {
        super(context);
    }

    public RecycleViewDevices(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleViewDevices(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Optional listener. The click handler checks it for null, so taps do nothing until one is
     * set.
     */
    private RecycleViewListDevicesListener recycleViewListDevicesListener;
    public void setRecycleViewListDevicesListener(RecycleViewListDevicesListener recycleViewListDevicesListener) {
        this.recycleViewListDevicesListener = recycleViewListDevicesListener;
    }

    /**
     * Matches by uuid rather than by object identity, so a different IoTDevice instance for the
     * same device still removes it. Every entry with that uuid is dropped, and if none match, the
     * same contents are set again. Example: items A, B and C with B's uuid passed give [A, C].
     */
    public void removeDevice(IoTDevice iotDevice){
        ArrayList<IoTDevice> remaining = new ArrayList<>();
        for(IoTDevice d: getItems())
            if(!d.getUuid().equals(iotDevice.getUuid()))
                remaining.add(d);
        setItems(remaining);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.vh_device;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View v, int viewType) {
        return new VhDevice(v);
    }

    @Override
    protected int getItemViewType(int position) {
        return 0;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VhDevice vh = (VhDevice) holder;

        final IoTDevice rogoDevice = getItem(position);
        vh.textViewLabelDevice.setText(rogoDevice.getLabel());
        // A product id with no ProductResource clears the icon, so a recycled holder does not keep
        // another device's image.
        ProductResource pr = ProductResource.find(rogoDevice.getProductId());
        if (pr != null) {
            vh.imageViewIcDevice.setImageResource(pr.getImageRes());
        } else {
            vh.imageViewIcDevice.setImageDrawable(null);
        }
        // The description falls back to group_not_setted in two cases: when the device has no
        // group id, and when the group handler returns no group for that id.
        if(rogoDevice.getGroupId() != null) {
            IoTGroup group = SmartSdk.groupHandler().get(rogoDevice.getGroupId());
            if(group != null)
                vh.textViewDescDevice.setText(group.getLabel());
            else
                vh.textViewDescDevice.setText(R.string.group_not_setted);
        }else{
            vh.textViewDescDevice.setText(R.string.group_not_setted);
        }
        vh.itemView.setOnClickListener(v -> {
            if(recycleViewListDevicesListener != null)
                recycleViewListDevicesListener.onItemClick(rogoDevice);
        });
    }

    /**
     * Sends a power on or power off command for the given device through SmartSdk's control
     * handler.
     */
    private static void controlPower(final IoTDevice rogoDevice, boolean on){
        SmartSdk.controlHandler().controlDevicePower(rogoDevice, on);
    }

    /**
     * Holds the icon, label, description and power switch views found once in vh_device, so they
     * can be reused across binds.
     */
    private class VhDevice extends RecyclerView.ViewHolder{
        ImageView imageViewIcDevice;
        TextView textViewLabelDevice;
        TextView textViewDescDevice;
        SwitchView switchView;
        public VhDevice(View itemView) {
            super(itemView);
            imageViewIcDevice = itemView.findViewById(R.id.imageview_device_icon);
            textViewLabelDevice = itemView.findViewById(R.id.textview_primary);
            textViewDescDevice = itemView.findViewById(R.id.textview_secondary);
            switchView = itemView.findViewById(R.id.btn_power);
        }
    }

    public interface RecycleViewListDevicesListener{
        void onItemClick(IoTDevice rogoDevice);
    }

}
