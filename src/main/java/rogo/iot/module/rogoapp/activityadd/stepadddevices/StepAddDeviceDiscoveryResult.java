/*
 * Result step that shows either a list of scanned devices with a count or a not-found view, wired
 * to start and retry actions supplied by the caller. The device list allows several devices to be
 * checked, and getListItemSetup reads the setups back from it for the next step.
 */
package rogo.iot.module.rogoapp.activityadd.stepadddevices;

import android.view.View;
import android.widget.TextView;

import java.util.Collection;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.define.ItemScanned;
import rogo.iot.module.rogoapp.define.ItemSetup;
import rogo.iot.module.rogoapp.recycleview.RecycleViewDeviceScanned;
import rogo.iot.module.rogoui.customview.RogoStepView;

public class StepAddDeviceDiscoveryResult extends RogoStepView.StepViewHolder {
    View viewDeviceScanned, viewNotFound, btnNext;
    TextView textViewFoundNumberDevice;
    RecycleViewDeviceScanned recycleViewDeviceScanned;

    public StepAddDeviceDiscoveryResult(View itemView) {
        super(itemView);
        viewDeviceScanned = itemView.findViewById(R.id.view_devices_scanned);
        viewNotFound = itemView.findViewById(R.id.view_not_found);
        textViewFoundNumberDevice = itemView.findViewById(R.id.textview_found_number_device);
        recycleViewDeviceScanned = itemView.findViewById(R.id.form_label_device);
        recycleViewDeviceScanned.setMultiCheck(true);
        btnNext = itemView.findViewById(R.id.btn_finish);
    }

    /**
     * Only toggles the two views and the count text; for example, three items show 3 followed by a
     * space. An empty collection shows the not-found view and leaves the old count text.
     */
    public void setListDeviceFound(Collection<ItemScanned> itemScanneds) {
        if (itemScanneds.size() > 0) {
            viewNotFound.setVisibility(View.GONE);
            viewDeviceScanned.setVisibility(View.VISIBLE);
            textViewFoundNumberDevice.setText(itemScanneds.size() + " ");
        } else {
            viewDeviceScanned.setVisibility(View.GONE);
            viewNotFound.setVisibility(View.VISIBLE);
        }
    }

    public void setOnClickStartConfig(View.OnClickListener onClickStartConfig){
        btnNext.setOnClickListener(onClickStartConfig);
    }

    public void setOnClickRetry(View.OnClickListener onClickRetry){
        // The retry button is looked up in the root view on each call rather than kept in a field.
        rootView.findViewById(R.id.btn_try_scanning_again).setOnClickListener(onClickRetry);
    }

    public Collection<ItemSetup> getListItemSetup(){
        return recycleViewDeviceScanned.getItemSetups();
    }
}
