/*
 * Lists the IR commands for one device type in a recycler view, labelling each row from the IR
 * code resources and marking it as not learned. bindListIr stores the type and sets the row count.
 * The binder reads the same deviceType to choose between the IoTIrTv and IoTIrFan values, so the
 * two must agree. Type 17 selects the IoTIrTv values; every other type selects the IoTIrFan
 * values.
 */
package rogo.iot.module.rogoapp.activityadd.stepadddevices.irdevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.RecycleQuickCustomView;
import rogo.iot.module.rogocore.sdk.define.IoTIrFan;
import rogo.iot.module.rogocore.sdk.define.IoTIrTv;
import rogo.iot.module.rogoui.customview.RogoStepView;
import rogo.iot.module.rogoui.movetoui.IrCodeResource;

public class StepAddIrGenericGuide extends RogoStepView.StepViewHolder {
    RecycleQuickCustomView recycleQuickCustomView;
    IoTIrTv[] ioTIrTvs;
    IoTIrFan[] ioTIrFans;
    int deviceType;
    ArrayMap<Integer, Boolean> listCmdLearn;

    public StepAddIrGenericGuide(View viewStep) {
        super(viewStep);
        // Enum values are captured once, so a row position maps to a fixed array index for the
        // life of the holder.
        ioTIrTvs = IoTIrTv.values();
        ioTIrFans = IoTIrFan.values();
        // Cleared on every bindListIr call, so each bound type starts with an empty map.
        listCmdLearn = new ArrayMap<>();
        recycleQuickCustomView = (RecycleQuickCustomView) viewStep.findViewById(R.id.recycleview_custom_view);
        recycleQuickCustomView.setRecycleHorizontalViewListener(new RecycleQuickCustomView.RecycleQuickCustomViewListener() {
            @Override
            public RecyclerView.ViewHolder getViewHolder(View viewItem, int viewType) {
                return new VhImgSingleLineCheckBox(viewItem);
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.vh_option_img_combo_line;
            }

            @Override
            public void onBindView(RecyclerView.ViewHolder viewHolder, int position) {
                int[] res;
                // The position indexes whichever array deviceType selects. The row count set in
                // bindListIr has to come from that same array, or the index can run past its end.
                if (deviceType == 17) {
                    res = IrCodeResource.getResInfo(ioTIrTvs[position].getCode());
                } else {
                    res = IrCodeResource.getResInfo(ioTIrFans[position].getCode());
                }
                VhImgSingleLineCheckBox vhImgSingleLineCheckBox = (VhImgSingleLineCheckBox) viewHolder;
                // res[1] is used as a string resource for the title. When getResInfo returns null,
                // the title keeps whatever the recycled row last held, while the subtitle is
                // always reset to not learned.
                if (res != null) {
                    vhImgSingleLineCheckBox.textViewPrimary.setText(res[1]);
                }
                vhImgSingleLineCheckBox.textViewSecondary.setText(R.string.not_learned);
            }

            @Override
            public void onItemClicked(RecyclerView.ViewHolder viewHolder, int position) {
                if (deviceType == 17) {
                    IoTIrTv ioTIrTv = ioTIrTvs[position];
                } else {
                    IoTIrFan ioTIrFan = ioTIrFans[position];
                }
            }
        }, true);
    }

    /**
     * The type is stored before the row count is set, so rows bound afterwards read the new type.
     * For example, type 17 gives one row per IoTIrTv value.
     */
    public void bindListIr(int deviceType) {
        this.deviceType = deviceType;
        this.listCmdLearn.clear();
        if (deviceType == 17) {
            recycleQuickCustomView.setNumberItem(ioTIrTvs.length);
        } else {
            recycleQuickCustomView.setNumberItem(ioTIrFans.length);
        }
    }

    /**
     * Row holder for the option layout. The binder fills only the two text views and leaves the
     * image view as the layout defines it.
     */
    private class VhImgSingleLineCheckBox extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textViewPrimary;
        TextView textViewSecondary;

        public VhImgSingleLineCheckBox(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview);
            textViewPrimary = itemView.findViewById(R.id.textview_primary);
            textViewSecondary = itemView.findViewById(R.id.textview_secondary);
        }
    }
}
