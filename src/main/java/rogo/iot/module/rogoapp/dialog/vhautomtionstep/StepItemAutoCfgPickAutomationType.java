/*
 * Lists the automation types supplied by the caller and forwards the one the user taps. The tap
 * callback is registered once in the constructor and reads the listener field only when a tap
 * arrives. pickAutomationType can therefore both replace the listener and reload the list each
 * time the step is shown, and taps are ignored until a listener has been supplied.
 */
package rogo.iot.module.rogoapp.dialog.vhautomtionstep;

import android.view.View;

import java.util.Collection;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.RecycleViewSelectAutomationType;
import rogo.iot.module.rogocore.sdk.define.IoTAutoEventType;
import rogo.iot.module.rogoui.customview.RogoStepView;

public class StepItemAutoCfgPickAutomationType extends RogoStepView.StepViewHolder {
    private RecycleViewSelectAutomationType recycleViewSelectAutomationType;
    private ItemAutoCfgPickAutomationTypeListener itemAutoCfgPickAutomationTypeListener;

    ///////////////////////////////////////////////////////// METHOD INITIALIZE /////////////////////////////////////////////////////////////////////////
    public StepItemAutoCfgPickAutomationType(View itemView) {
        super(itemView);
        this.recycleViewSelectAutomationType = (RecycleViewSelectAutomationType) itemView.findViewById(R.id.recycleview_select_automation_type);
        recycleViewSelectAutomationType.setSelectAutomationTypeListener((iotAutoEventType)->{
            if(itemAutoCfgPickAutomationTypeListener!=null){
                itemAutoCfgPickAutomationTypeListener.onAutomationTypePicked(iotAutoEventType);
            }
        });
    }

    ///////////////////////////////////////////////////////// METHOD ACTION /////////////////////////////////////////////////////////////////////////

    public void pickAutomationType(Collection<IoTAutoEventType> items, ItemAutoCfgPickAutomationTypeListener itemAutoCfgPickAutomationTypeListener){
        this.itemAutoCfgPickAutomationTypeListener = itemAutoCfgPickAutomationTypeListener;
        // The collection is passed on as given; which types appear is decided entirely by the
        // caller.
        recycleViewSelectAutomationType.setItems(items);
    }

    public interface ItemAutoCfgPickAutomationTypeListener{
        public void onAutomationTypePicked(IoTAutoEventType iotAutoEventType);
    }

}
