/*
 * Keeps a device given to loadInfors but reports zero items, so the list it hosts has no rows. The
 * layout id and view type are fixed at 0, and the holder factory returns null. VhDeviceInfor wraps
 * an item view and looks up no child views.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogoui.customview.IRecycleViewBase;

public class RemoveRecycleViewDeviceInfo extends IRecycleViewBase {
    private IoTDevice deviceItem;

    public RemoveRecycleViewDeviceInfo(Context context) {
        super(context);
    }

    public RemoveRecycleViewDeviceInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemoveRecycleViewDeviceInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only stores the reference; it does not refresh the list, and the item count stays 0 either
     * way.
     */
    public void loadInfors(IoTDevice device){
        deviceItem = device;

    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return 0;
    }

    @Override
    protected int getItemViewType(int position) {
        return 0;
    }

    @Override
    protected int getItemCount() {
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View viewItemInflated, int viewType) {
        return null;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    private class VhDeviceInfor extends RecyclerView.ViewHolder {

        public VhDeviceInfor(View itemView) {
            super(itemView);
        }
    }


}
