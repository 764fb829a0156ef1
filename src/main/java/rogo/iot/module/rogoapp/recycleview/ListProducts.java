/*
 * Shows a product catalog as a two-column grid that mixes full-width type headings, full-width
 * dividers and half-width product cards. Unlike the other lists, it keeps its own items list of
 * BaseItem entries and reports that list's size as the item count. The item's class picks the view
 * type, the view type picks the layout and holder, and binding casts the item back. Product cards
 * read an int array to choose the protocol icon, subtitle, picture and name, and pass that array
 * to the listener on tap.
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

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoui.customview.IRecycleViewBase;
import rogo.iot.module.rogoui.movetoui.ProductResource;

public class ListProducts extends IRecycleViewBase {

    private int[] deviceTypes = {10, 3, 2, 1002, 1001, 1003};

    private ListProductsListener ListProductsListener;
    /**
     * Drives the count, view types, span sizes and binding; each position must hold a BaseItem
     * subclass matching the view type derived from it.
     */
    private ArrayList<BaseItem> items = new ArrayList<>();

    public ListProducts(@NonNull Context context) {
        super(context);
    }

    public ListProducts(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ListProducts(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListProductsListener(ListProductsListener listProductsListener) {
        ListProductsListener = listProductsListener;
    }

    /**
     * Marker item with no data, shown as a divider row.
     */
    private class ItemSpace extends BaseItem {}

    private class ItemManufactureLabel extends BaseItem {
        private int deviceType;
        public ItemManufactureLabel(int deviceType) {
            this.deviceType = deviceType;
        }
    }

    private class ItemProduct extends BaseItem {
        /**
         * Product description array: indexes 0 and 1 select the picture and name, indexes 0 and 2
         * select the protocol icon and subtitle.
         */
        private int[] infor;
        public ItemProduct(int[] infor) {
            this.infor = infor;
        }
    }

    @Override
    protected int getItemViewType(int position) {
        // Returns 2 for products, 1 for spaces and 0 for everything else; getItemLayoutId and
        // onCreateViewHolder switch on the same numbers, so all three must change together.
        if(items.get(position) instanceof ItemProduct) {
            return 2;
        } else if(items.get(position) instanceof ItemSpace) {
            return 1;
        }
        return 0;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        switch (viewType) {
            case 1:
                return R.layout.vh_item_product_divider;
            case 2:
                return R.layout.vh_item_product;
            default:
                return R.layout.vh_item_product_type;
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View view, int viewType) {
        switch (viewType) {
            case 1:
                return new VhDivider(view);
            case 2:
                return new VhListProduct(view);
            default:
                return new VhLabelManufacturer(view);
        }
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseItem generic = items.get(position);
        // Type 0 rows are bound as headings and cast to ItemManufactureLabel, so any other
        // BaseItem at such a position would fail the cast. Divider rows bind nothing.
        if(holder instanceof VhLabelManufacturer) {
            VhLabelManufacturer vhLabelManufacturer = (VhLabelManufacturer) holder;
            ItemManufactureLabel itemManufactureLabel = (ItemManufactureLabel) generic;
            vhLabelManufacturer.textView.setText(ProductResource.getLabelDeviceType(itemManufactureLabel.deviceType));
        } else if(holder instanceof VhListProduct) {
            VhListProduct vhListProduct = (VhListProduct) holder;
            ItemProduct itemProduct = (ItemProduct) generic;
            // infor[0] is the middleware, infor[2] the protocol
            switch (itemProduct.infor[0]) {
                case 0:
                    if(itemProduct.infor[2] == 20) {
                        vhListProduct.imageViewProtocol.setImageResource(R.drawable.ic_protocol_wile);
                        vhListProduct.textViewSecondary.setText(R.string.ir);
                    }
                    break;
                case 10:
                    vhListProduct.imageViewProtocol.setImageResource(R.drawable.ic_protocol_hub);
                    vhListProduct.textViewSecondary.setText(R.string.smarthome_hub);
                    break;
                default:
                    if(itemProduct.infor[2] == 3) {
                        vhListProduct.imageViewProtocol.setImageResource(R.drawable.ic_protocol_bluetooth_mesh);
                        vhListProduct.textViewSecondary.setText(R.string.bluetooth_mesh);
                    } else if(itemProduct.infor[2] == 4) {
                        vhListProduct.imageViewProtocol.setImageResource(R.drawable.ic_protocol_zigbee);
                        vhListProduct.textViewSecondary.setText(R.string.zigbee);
                    } else if(itemProduct.infor[2] == 10) {
                        vhListProduct.imageViewProtocol.setImageResource(R.drawable.ic_protocol_wile);
                        vhListProduct.textViewSecondary.setText(R.string.wile);
                    }
                    break;
            }
            // The result holds the name resource at index 0 and the picture at index 1; a null
            // result leaves both views untouched.
            int[] resInfo = ProductResource.getResInfo(itemProduct.infor[0], itemProduct.infor[1]);
            if(resInfo != null) {
                vhListProduct.imageViewProduct.setImageResource(resInfo[1]);
                vhListProduct.textViewPrimary.setText(resInfo[0]);
            }
            // The listener receives the row's own infor array, not a copy.
            vhListProduct.itemView.setOnClickListener(v -> {
                if(ListProductsListener != null)
                    ListProductsListener.onProductSelect(itemProduct.infor);
            });
        }
    }

    @Override
    protected int getItemCount() {
        return items.size();
    }

    @Override
    protected RecyclerView.LayoutManager layoutManagerRecycleView() {
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Products take one of the two columns; every other row spans both. For the items
                // heading, product, product, divider, product: the heading fills a row, the two
                // products share the next row, the divider fills a row, and the last product sits
                // alone in the left column.
                if(items.get(position) instanceof ItemProduct)
                    return 1;
                else
                    return 2;
            }
        });
        return manager;
    }

    /**
     * Common base for all row items; it carries no data itself.
     */
    private class BaseItem {

    }

    private class VhDivider extends RecyclerView.ViewHolder {
        public VhDivider(@NonNull View itemView) {
            super(itemView);
        }
    }

    private class VhLabelManufacturer extends RecyclerView.ViewHolder {
        TextView textView, textViewListProductDesc;
        public VhLabelManufacturer(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textview);
        }
    }

    private class VhListProduct extends RecyclerView.ViewHolder {
        TextView textViewPrimary, textViewSecondary;
        ImageView imageViewProtocol, imageViewProduct;
        public VhListProduct(@NonNull View itemView) {
            super(itemView);
            imageViewProtocol = itemView.findViewById(R.id.imageview_protocol);
            imageViewProduct = itemView.findViewById(R.id.imageview_product);
            textViewPrimary = itemView.findViewById(R.id.textview_primary);
            textViewSecondary = itemView.findViewById(R.id.textview_secondary);
        }
    }

    public interface ListProductsListener {
        void onProductSelect(int[] infor);
    }


}
