/*
 * Shows the event values that a chosen device supports for a chosen event type, and forwards the
 * value the user taps. The selection callback is wired once in the constructor and reads the
 * listener field only when a tap arrives. Each call to pickItemAutoCfgEventType therefore swaps
 * the receiver and reloads the list, and taps before the first call are dropped.
 */
package rogo.iot.module.rogoapp.dialog.vhautomtionstep;

import android.view.View;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.RecycleViewSelectEventType;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.define.IoTAutoEventType;
import rogo.iot.module.rogocore.sdk.define.IoTAutoEventValueType;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogoui.customview.RogoStepView;

public class StepItemAutoCfgEventType extends RogoStepView.StepViewHolder {
    RecycleViewSelectEventType recycleViewSelectEventType;

    ItemAutoCfgEventTypeListener itemAutoCfgEventTypeListener;

    public StepItemAutoCfgEventType(View itemView) {
        super(itemView);
        this.recycleViewSelectEventType = (RecycleViewSelectEventType) itemView.findViewById(R.id.recycleview_select_event_type);
        this.recycleViewSelectEventType.setSelectEventTypeListener((iotAutoEventValueType)->{
            if(itemAutoCfgEventTypeListener != null){
                itemAutoCfgEventTypeListener.onEventTypeSelected(iotAutoEventValueType);
            }
        });
    }

    public void pickItemAutoCfgEventType(IoTDevice ioTDevice, IoTAutoEventType eventType, ItemAutoCfgEventTypeListener itemAutoCfgEventTypeListener){
        this.itemAutoCfgEventTypeListener = itemAutoCfgEventTypeListener;
        // Items come from the SDK's automation handler for this device and event type pair, and
        // each call replaces the list.
        recycleViewSelectEventType.setItems(SmartSdk.automationHandler().getListEventStateSupport(ioTDevice,eventType));
    }

    public interface ItemAutoCfgEventTypeListener{
        public void onEventTypeSelected(IoTAutoEventValueType iotAutoEventValueType);
    }
}
