/*
 * Lets the user choose one device element from a supplied device list. The picker is put in single
 * selection. When it reports a selection, the step reads the picker's checked map and resolves the
 * first entry's device through the SDK's device handler. It passes that device and the entry's
 * first element to the listener registered by pickDevice.
 */
package rogo.iot.module.rogoapp.dialog.vhautomtionstep;

import android.view.View;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.RecycleViewPickDevices;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogoui.customview.RogoStepView;

public class StepItemAutoCfgPickDevice extends RogoStepView.StepViewHolder {
    RecycleViewPickDevices recycleViewPickDevices;

    ItemAutoCfgPickDeviceListener itemAutoCfgPickDeviceListener;

    public StepItemAutoCfgPickDevice(View itemView) {
        super(itemView);
        this.recycleViewPickDevices = (RecycleViewPickDevices) itemView.findViewById(R.id.recycleview_pick_devices);
        recycleViewPickDevices.setMultiSelect(false,false);
        this.recycleViewPickDevices.setListSelectDeviceListener((hasSelect)->{
            if(hasSelect&&itemAutoCfgPickDeviceListener!=null){
                Set<Map.Entry<String,int[]>> entries = recycleViewPickDevices.getElementChecks().entrySet();
                // Only the first map entry and the first int of its array are used. The loop exits
                // after one pass, so if several entries are checked, the map's iteration order
                // decides the result.
                for(Map.Entry<String,int[]> entry : entries){
                    IoTDevice ioTDevice = SmartSdk.deviceHandler().get(entry.getKey());
                    int element = entry.getValue()[0];
                    itemAutoCfgPickDeviceListener.onItemSelected(ioTDevice,element);
                    break;
                }
            }
        });
    }

    public void pickDevice(Collection<IoTDevice> items,ItemAutoCfgPickDeviceListener itemAutoCfgPickDeviceListener){
        this.itemAutoCfgPickDeviceListener = itemAutoCfgPickDeviceListener;
        recycleViewPickDevices.loadDevices(items);
    }

    public void reset(){
        recycleViewPickDevices.resetSelected();
    }

    public interface ItemAutoCfgPickDeviceListener{
        public void onItemSelected(IoTDevice ioTDevice,int element);
    }
}
