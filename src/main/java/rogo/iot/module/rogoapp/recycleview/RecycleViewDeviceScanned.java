/*
 * Lists scanned items as rows that show a product type label, an icon and an address, and reports
 * a tapped row to a listener. Items come from the generic base through getItem. Each bind resolves
 * the item's product id to a ProductResource to get the type text and icon. The click handler
 * calls the listener given to setRecycleViewDeviceScannedListener with no null check, so that
 * listener must be set before any row can be tapped.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collection;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.define.ItemScanned;
import rogo.iot.module.rogoapp.define.ItemSetup;
import rogo.iot.module.rogoui.customview.IRecycleView;
import rogo.iot.module.rogoui.movetoui.ProductResource;

public class RecycleViewDeviceScanned extends IRecycleView<ItemScanned>{
    private final String TAG = "RecycleViewDeviceScanned";

    public RecycleViewDeviceScanned(Context context) {
        super(context);
        init();
    }

    public RecycleViewDeviceScanned(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecycleViewDeviceScanned(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){

    }

    /**
     * Receives the item of a tapped row. It is kept until the setter replaces it.
     */
    private RecycleViewDeviceScannedListener recycleViewDeviceScannedListener;
    public void setRecycleViewDeviceScannedListener(RecycleViewDeviceScannedListener recycleViewDeviceScannedListener) {
        this.recycleViewDeviceScannedListener = recycleViewDeviceScannedListener;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.vh_device_scanned;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View v, int viewType) {
        return new VHDeviceScanned(v);
    }

    @Override
    protected int getItemViewType(int position) {
        return 0;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item is captured as final, so the click lambda reports the item bound here and not
        // whatever the holder shows after it is reused.
        final ItemScanned item = getItem(position);
        VHDeviceScanned vh = (VHDeviceScanned) holder;

        vh.itemView.setOnClickListener(v -> recycleViewDeviceScannedListener.onItemSelected(item));

        // Type label and icon are set only when a ProductResource is found for the product id.
        // Otherwise those two views are cleared, and the address below is set either way.
        ProductResource pr = ProductResource.find(item.getRogoProduct().getProductId());
        if(pr != null) {
            vh.textViewDeviceType.setText(pr.getLabel());
            vh.imageViewIconItem.setImageResource(pr.getImageRes());
        } else {
            vh.textViewDeviceType.setText(null);
            vh.imageViewIconItem.setImageDrawable(null);
        }
        vh.textViewAddress.setText(item.getAddress());
    }

    public void setMultiCheck(boolean multiCheck){

    }

    public Collection<ItemSetup> getItemSetups(){
        return null;
    }
    private void onListItemSetupChange(){

    }

    /**
     * Caches the icon, type and address views from vh_device_scanned. The address goes into the
     * view with id textview_mac.
     */
    private class VHDeviceScanned extends RecyclerView.ViewHolder{
        private ImageView imageViewIconItem;
        private TextView textViewDeviceType;
        private TextView textViewAddress;
        public VHDeviceScanned(View itemView) {
            super(itemView);
            imageViewIconItem = (ImageView) itemView.findViewById(R.id.imageview);
            textViewDeviceType = (TextView) itemView.findViewById(R.id.textview_type);
            textViewAddress = (TextView) itemView.findViewById(R.id.textview_mac);
        }
    }

    /**
     * Callback for row taps. Its argument is the ItemScanned bound to the tapped row.
     */
    public interface RecycleViewDeviceScannedListener{
        void onItemSelected(ItemScanned iotDevice);
    }
}
