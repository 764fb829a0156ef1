/*
 * Runs one step of a stepper in which the user picks an IR device type and then a manufacturer,
 * and hands both to a listener. A quick list with two rows shows the current picks: row 0 is the
 * device type and row 1 is the manufacturer. Tapping a row records its position in selectionType,
 * loads that row's options from SmartSdk's IR config handler and opens one shared dialog. The
 * dialog's bind and click callbacks read selectionType to choose between deviceTypes and
 * manufacture3rds. The finish button is shown only when both picks are set, and it passes them to
 * the listener.
 */
package rogo.iot.module.rogoapp.activityadd.stepadddevices.irdevice;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.dialog.DialogListCustomView;
import rogo.iot.module.rogoapp.recycleview.RecycleQuickCustomView;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.define.IotManufacture3rd;
import rogo.iot.module.rogoui.customview.RogoStepView;

public class StepAddIrSelectTypeDevice extends RogoStepView.StepViewHolder {

    /**
     * Stays 0 until a type is picked, and both the row binding and the finish-button check treat 0
     * as "not selected".
     */
    int deviceType;
    /**
     * Null until a manufacturer is picked, and reset to null whenever a different device type is
     * chosen.
     */
    IotManufacture3rd manufacturer;

    public int getDeviceType() {
        return deviceType;
    }

    public IotManufacture3rd getManufacturer() {
        return manufacturer;
    }

    RecycleQuickCustomView recycleQuickCustomView;
    DialogListCustomView dialogListCustomView;
    /**
     * Refilled each time the manufacturer row is tapped; the dialog indexes into it by position
     * while selectionType is 1.
     */
    ArrayList<IotManufacture3rd> manufacture3rds = new ArrayList<>();
    /**
     * Holds the position of the tapped row, 0 or 1, so the shared dialog knows which list it is
     * showing.
     */
    int selectionType = 0;
    ImageButton imageButton;
    /**
     * Stays null until the device-type row is first tapped, so the dialog must not bind type items
     * before then.
     */
    int[] deviceTypes;

    public StepAddIrSelectTypeDevice(View itemView, SelectDeviceTypeListener selectDeviceTypeListener) {
        super(itemView);
        imageButton = itemView.findViewById(R.id.btn_finish);
        imageButton.setOnClickListener(view1 -> {
            // Sends whatever picks are current; onItemClicked makes the button visible only once
            // both picks are set.
            selectDeviceTypeListener.onDeviceTypeSelected(deviceType, manufacturer);
        });
        dialogListCustomView = new DialogListCustomView(itemView.getContext()) {
            @Override
            public RecyclerView.ViewHolder getViewHolder(View v, int layoutId) {
                return new DialogListCustomView.VhSingleLine(v);
            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.vh_option_type_single_line;
            }

            @Override
            public void onBindView(RecyclerView.ViewHolder h, int position) {
                DialogListCustomView.VhSingleLine vh = (DialogListCustomView.VhSingleLine) h;
                if (selectionType == 0) {
                    // 16: AC, 17: TV, 18: fan
                    switch (deviceTypes[position]) {
                        case 16:
                            vh.textViewPrimary.setText(R.string.ac_device);
                            break;
                        case 17:
                            vh.textViewPrimary.setText(R.string.tv_device);
                            break;
                        case 18:
                            vh.textViewPrimary.setText(R.string.fan_device);
                            break;
                    }
                } else {
                    // Reached when selectionType is 1, so position indexes the manufacturer list
                    // loaded when the dialog opened.
                    IotManufacture3rd man3rd = manufacture3rds.get(position);
                    vh.textViewPrimary.setText(getCapText(man3rd.name()));
                }
            }


            @Override
            public void onItemClicked(RecyclerView.ViewHolder view, int position) {
                if (selectionType == 0) {
                    // A manufacturer list depends on the type, so the pick is cleared only on a
                    // real change; choosing the same type again keeps it.
                    if (deviceType != deviceTypes[position]) {
                        deviceType = deviceTypes[position];
                        manufacturer = null;
                    }
                } else {
                    manufacturer = manufacture3rds.get(position);
                }
                // Rebinds the two rows so they show the new picks.
                recycleQuickCustomView.invalideItems();
                // The button stays hidden until both are set: picking a new type with no
                // manufacturer hides it, and a later manufacturer pick shows it.
                if (deviceType == 0 || manufacturer == null) {
                    imageButton.setVisibility(View.GONE);
                } else {
                    imageButton.setVisibility(View.VISIBLE);
                }
                dialogListCustomView.dismiss();

            }

            // Skipping the dialog changes no selection.
            @Override
            protected void onSkiped() {

            }
        };
        recycleQuickCustomView = itemView.findViewById(R.id.recycleview_custome);
        RecycleQuickCustomView.RecycleQuickCustomViewListener quickCustomRecycleViewListener = new RecycleQuickCustomView.RecycleQuickCustomViewListener() {
            @Override
            public RecyclerView.ViewHolder getViewHolder(View v, int layoutId) {
                return new VhOption(v);
            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.vh_option_type_1;
            }

            @Override
            public void onBindView(RecyclerView.ViewHolder h, int position) {
                VhOption vh = (VhOption) h;
                vh.imageView.setImageResource(R.drawable.ic_device_hub_type);
                // Row positions match selectionType values, so this test mirrors the one used in
                // the dialog callbacks.
                if (position == 0) {
                    vh.textViewSecondary.setText(R.string.device_type);
                    if (deviceType == 0) {
                        vh.textViewPrimary.setText(R.string.not_select);
                    } else {
                        switch (deviceType) {
                            case 16:
                                vh.textViewPrimary.setText(R.string.ac_device);
                                break;
                            case 17:
                                vh.textViewPrimary.setText(R.string.tv_device);
                                break;
                            case 18:
                                vh.textViewPrimary.setText(R.string.fan_device);
                                break;
                        }
                    }
                } else {
                    vh.textViewSecondary.setText(R.string.manufacturer);
                    if (manufacturer == null) {
                        vh.textViewPrimary.setText(R.string.not_select);
                    } else {
                        vh.textViewPrimary.setText(getCapText(manufacturer.name()));
                    }
                }
            }

            @Override
            public void onItemClicked(RecyclerView.ViewHolder view, int selectionType) {
                // The click position becomes selectionType; it must be set before show() so the
                // dialog's bind calls read the right list.
                StepAddIrSelectTypeDevice.this.selectionType = selectionType;
                if (selectionType == 0) {
                    // Fetched again on every tap, so the dialog count and deviceTypes always
                    // match.
                    deviceTypes = SmartSdk.configIrDeviceHandler().getSupportIrDeviceType();
                    dialogListCustomView.show(R.string.select_device_type, deviceTypes.length);
                } else if (selectionType == 1) {
                    // Cleared first so reopening the dialog does not add duplicate entries; the
                    // list is filtered by the deviceType current at tap time.
                    manufacture3rds.clear();
                    manufacture3rds.addAll(SmartSdk.configIrDeviceHandler().getSupportIrManufacturer3rd(deviceType));
                    dialogListCustomView.show(R.string.select_manufacturer, manufacture3rds.size());
                }
            }
        };
        recycleQuickCustomView.setRecycleHorizontalViewListener(quickCustomRecycleViewListener, true);
        // Fixed at two rows, one for the type and one for the manufacturer.
        recycleQuickCustomView.setNumberItem(2);

    }


    private class VhOption extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textViewPrimary, textViewSecondary;

        public VhOption(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview);
            textViewPrimary = itemView.findViewById(R.id.textview_primary);
            textViewSecondary = itemView.findViewById(R.id.textview_secondary);
        }
    }

    private String getCapText(String txt) {
        // Capitalizes only the first letter and lowercases the rest, e.g. "ABC_DEF" becomes
        // "Abc_def"; an empty string throws at substring(0, 1).
        return txt.substring(0, 1).toUpperCase() + txt.substring(1).toLowerCase();
    }

    public interface SelectDeviceTypeListener {

        /**
         * Receives the type code and manufacturer exactly as held when the finish button is
         * clicked.
         */
        void onDeviceTypeSelected(int deviceType, IotManufacture3rd manufacture);
    }
}
