/*
 * A single-choice device picker with optional online status. setItems stores the preselected uuid
 * and the listener before passing the devices to the base list. The checkbox is checked only on
 * the row whose uuid equals deviceIdSelected. Tapping a row or its checkbox stores the new uuid,
 * notifies the listener and redraws every row, so the earlier check clears. The status line
 * appears only while showDeviceStatus is true; it shows online for uuids in deviceOnlines and
 * unknown for all others.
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
import java.util.HashSet;

import net.igenius.customcheckbox.CustomCheckBox;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.LogUsage;
import rogo.iot.module.rogoui.customview.IRecycleView;
import rogo.iot.module.rogoui.movetoui.ProductResource;
import rogo.iot.module.rogoui.ui.utils.AppUi;

public class RecycleViewSelectDevice extends IRecycleView<IoTDevice> {
    private final String TAG = "RecycleViewControlDevices";
    /**
     * The uuid of the chosen device; null means no row is checked.
     */
    String deviceIdSelected;
    SelectDeviceListener selectDeviceListener;
    /**
     * Holds the uuids reported online; a uuid that is absent is shown as unknown rather than
     * offline.
     */
    HashSet<String> deviceOnlines = new HashSet<>();
    boolean showDeviceStatus = false;
    public RecycleViewSelectDevice(Context context) {
        super(context);
    }

    public RecycleViewSelectDevice(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleViewSelectDevice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setItems(Collection<IoTDevice> collection, String deviceIdSelected, SelectDeviceListener selectDeviceListener) {
        this.deviceIdSelected = deviceIdSelected;
        this.selectDeviceListener = selectDeviceListener;
        setItems(collection);
    }

    /**
     * Any status update also turns the status line on. Each call redraws the whole list, so a
     * batch of updates means a redraw for each one.
     */
    public void setDeviceStatus(String uuid, boolean isOnline) {
        this.showDeviceStatus = true;
        if (isOnline) deviceOnlines.add(uuid);
        else deviceOnlines.remove(uuid);
        LogR.E(LogUsage.DEBU,"deviceId::"+uuid);
        this.invalideItems();
    }

    /**
     * Clears every known status but leaves showDeviceStatus as it is, so a visible status line
     * then reads unknown on every row.
     */
    public void resetDeviceStatus() {
        deviceOnlines.clear();
        this.invalideItems();
    }

    public void showDeviceStatus(boolean showDeviceStatus) {
        this.showDeviceStatus = showDeviceStatus;
        this.invalideItems();
    }

    public boolean isDeviceOnline(String uuid) {
        return deviceOnlines.contains(uuid);
    }

    @Override
    protected int getItemLayoutId(int position) {
        return R.layout.vh_pick_device;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View view, int viewType) {
        return new VhCommonCheckBox(view);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Shadow colours can be set from API 28 on; older devices get zero elevation instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            holder.itemView.setElevation(holder.itemView.getElevation());
            holder.itemView.setOutlineSpotShadowColor(Color.parseColor(AppUi.hexShadowColorLight));
            holder.itemView.setOutlineAmbientShadowColor(Color.parseColor(AppUi.hexShadowColorLight));
        } else holder.itemView.setElevation(0f);

        IoTDevice device = getItem(position);
        VhCommonCheckBox vh = (VhCommonCheckBox) holder;
        if (device.getDevType() == 11) {
            vh.textViewPrimary.setText(R.string.usb_dongle_zigbee_device);
        } else {
            vh.textViewPrimary.setText(device.getLabel());
        }

        // Online rows are shown in green with the online text, and every other row uses the
        // lighter grey with the unknown text.
        if (showDeviceStatus) {
            boolean isOnline = deviceOnlines.contains(device.getUuid());
            vh.textViewSecondary.setVisibility(View.VISIBLE);
            vh.textViewSecondary.setTextColor(getContext().getResources().getColor(isOnline ? R.color.color_green : R.color.second_text_color_lighter));
            vh.textViewSecondary.setText(isOnline ? R.string.online : R.string.unknown);
        } else {
            vh.textViewSecondary.setVisibility(View.GONE);
        }

        // The null check leaves every row unchecked when nothing is selected.
        if (deviceIdSelected != null && deviceIdSelected.equals(device.getUuid())) {
            vh.checkBox.setChecked(true, true);
        } else {
            vh.checkBox.setChecked(false, true);
        }

        vh.imageView.setImageResource(ProductResource.getResImage(device.getProductCode()));
        // The checkbox and the row use the same handler. The uuid is stored before the callback,
        // so getDeviceSelected already returns it inside onSelectedDevice. Tapping the row that is
        // already selected notifies the listener again.
        vh.checkBox.setOnClickListener(view -> {
            deviceIdSelected = device.getUuid();
            if (selectDeviceListener != null) selectDeviceListener.onSelectedDevice(device);
            invalideItems();
        });
        vh.itemView.setOnClickListener(view -> {
            deviceIdSelected = device.getUuid();
            if (selectDeviceListener != null) selectDeviceListener.onSelectedDevice(device);
            invalideItems();
        });
    }

    public String getDeviceSelected() {
        return deviceIdSelected;
    }

    @Override
    protected int getItemViewType(int position) {
        return 0;
    }

    private class VhCommonCheckBox extends RecyclerView.ViewHolder {
        CustomCheckBox checkBox;
        ImageView imageView;
        TextView textViewPrimary, textViewSecondary;

        public VhCommonCheckBox(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            imageView = itemView.findViewById(R.id.imageview);
            // Padding is removed and the image is centre-cropped so the product image fills its
            // view.
            imageView.setPadding(0, 0, 0, 0);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            textViewPrimary = itemView.findViewById(R.id.textview_primary);
            textViewSecondary = itemView.findViewById(R.id.textview_secondary);
        }
    }

    public interface SelectDeviceListener {
        void onSelectedDevice(IoTDevice device);
    }
}
