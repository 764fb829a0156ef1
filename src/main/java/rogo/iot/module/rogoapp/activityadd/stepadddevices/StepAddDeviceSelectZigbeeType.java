/*
 * Product-type picker shown for a chosen gateway: setListProducts shows the gateway's icon and
 * label and fills a two-column grid with one tile per product series code, and tapping a tile
 * reports that code to the listener. The grid reads codes from ioTProductSeries by position for
 * both binding and clicks, so the list and the item count given to the grid must change together,
 * as setListProducts does. deviceType is a separate value that the caller sets and reads;
 * setListProducts resets it to 0.
 */
package rogo.iot.module.rogoapp.activityadd.stepadddevices;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.RecycleQuickCustomView;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogoui.customview.RogoStepView;
import rogo.iot.module.rogoui.movetoui.ProductResource;

public class StepAddDeviceSelectZigbeeType  extends RogoStepView.StepViewHolder{
    ImageView imageViewGateway;
    TextView textViewGateway;
    SelectProductTypeListener selectProductTypeListener;
    RecycleQuickCustomView recycleQuickCustomView;
    /**
     * Copy of the series codes owned by this step, indexed by grid position.
     */
    ArrayList<Integer> ioTProductSeries = new ArrayList<>();
    int ioTProductType;
    int deviceType;

    public StepAddDeviceSelectZigbeeType(View itemView) {
        super(itemView);
        imageViewGateway = itemView.findViewById(R.id.imageview);
        textViewGateway = itemView.findViewById(R.id.textview_gateway_label);
        recycleQuickCustomView = itemView.findViewById(R.id.recycleview_list_products);
        recycleQuickCustomView.setCustomLayoutManager(new GridLayoutManager(itemView.getContext(),2));
        // Every tile uses ProductItemVh with the same layout, whatever its position.
        recycleQuickCustomView.setRecycleHorizontalViewListener(new RecycleQuickCustomView.RecycleQuickCustomViewListener() {
            @Override
            public RecyclerView.ViewHolder getViewHolder(View view, int i) {
                return new ProductItemVh(view);
            }

            @Override
            public int getLayoutId(int i) {
                return R.layout.vh_select_product_series;
            }

            @Override
            public void onBindView(RecyclerView.ViewHolder viewHolder, int i) {
                ProductItemVh productItemVh = (ProductItemVh) viewHolder;
                @DrawableRes int resDevice = 0;
                @StringRes int resDeviceName = 0;
                // Product series code to model image and name
                switch (ioTProductSeries.get(i)) {
                    case 3:
                        resDevice = R.drawable.model_dqswzb06000101;
                        resDeviceName = R.string.switch_device;
                        break;
                    case 4:
                        resDevice = R.drawable.model_dqskzb01000101;
                        resDeviceName = R.string.plug_device;
                        break;
                    case 19:
                        resDevice = R.drawable.model_dqctzb01000101;
                        resDeviceName = R.string.motor_control_device;
                        break;
                    case 33:
                        resDevice = R.drawable.model_dqmlzb02000101;
                        resDeviceName = R.string.motion_device;
                        break;
                    case 31:
                        resDevice = R.drawable.model_dqdszb01000101;
                        resDeviceName = R.string.doorsensor_device;
                        break;
                    case 21:
                        resDevice = R.drawable.model_dqsszb01000101;
                        resDeviceName = R.string.switch_scene_device;
                        break;
                }
                // Both resources come only from the switch above, so adding a series code to the
                // lists passed in needs a matching case there.
                productItemVh.imageViewProduct.setImageResource(resDevice);
                productItemVh.textViewProduct.setText(resDeviceName);
            }

            @Override
            public void onItemClicked(RecyclerView.ViewHolder viewHolder, int i) {
                // Without a listener a tap does nothing, not even recording ioTProductType; with
                // one, the code at the tapped position is stored and then passed on, so tapping
                // the tile for code 19 calls onProductSelected(19).
                if(selectProductTypeListener!=null){
                    ioTProductType = ioTProductSeries.get(i);
                    selectProductTypeListener.onProductSelected(ioTProductSeries.get(i));
                }
            }
        }, true);
    }

    public void setSelectProductTypeListener(SelectProductTypeListener selectProductTypeListener) {
        this.selectProductTypeListener = selectProductTypeListener;
    }

    /**
     * gateway must be non-null, since its product code and label are read. The incoming codes are
     * copied into the field list, so later changes to the caller's collection do not reach the
     * grid, and the new size is passed to the grid as its item count; for example, codes {3, 4,
     * 33} give three tiles at positions 0 to 2.
     */
    public void setListProducts(IoTDevice gateway, Collection<Integer> ioTProductSeries) {
        imageViewGateway.setImageResource(ProductResource.getResIcon(gateway.getProductCode()));
        textViewGateway.setText(gateway.getLabel());
        deviceType = 0;
        this.ioTProductSeries.clear();
        this.ioTProductSeries.addAll(ioTProductSeries);
        recycleQuickCustomView.setNumberItem(this.ioTProductSeries.size());
    }

    /**
     * Holds the image and label views of one product tile, looked up once when the tile is
     * created.
     */
    private class ProductItemVh extends RecyclerView.ViewHolder {
        ImageView imageViewProduct;
        TextView textViewProduct;

        public ProductItemVh(@NonNull View itemView) {
            super(itemView);
            imageViewProduct = itemView.findViewById(R.id.imageview_product);
            textViewProduct = itemView.findViewById(R.id.textview_product);
        }
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public static interface SelectProductTypeListener {
        void onProductSelected(int productType);
    }


}
