/*
 * One step of a step view that lists command extensions and submits them. The list's own callbacks
 * go straight to the supplied listener, and that listener also receives the full item collection
 * when finish is pressed. After setItems loads a fresh list, finish stays disabled until an
 * update, or a removal that leaves at least one item, enables it again.
 */
package rogo.iot.module.rogoapp.dialog.vhautomtionstep;

import android.view.View;
import android.widget.Button;

import java.util.Collection;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.RecycleViewListCommandExt;
import rogo.iot.module.rogocore.sdk.entity.IoTCmdExt;
import rogo.iot.module.rogoui.customview.RogoStepView;

public class StepItemAutoCfgCommand extends RogoStepView.StepViewHolder {
    RecycleViewListCommandExt recycleViewListCommandExt;
    Button buttonFinish;

    StepItemAutoCfgCommandListener stepItemAutoCfgCommandListener;

    public StepItemAutoCfgCommand(View itemView, StepItemAutoCfgCommandListener stepItemAutoCfgCommandListener) {
        super(itemView);
        this.stepItemAutoCfgCommandListener = stepItemAutoCfgCommandListener;
        recycleViewListCommandExt = (RecycleViewListCommandExt) itemView.findViewById(R.id.recycleview_list_command_ext);
        // The step listener also serves as the list listener, because its interface extends the
        // list's listener interface, so list events need no adapter here.
        recycleViewListCommandExt.setRecycleViewListCommandExtListener(stepItemAutoCfgCommandListener);
        this.buttonFinish = (Button) itemView.findViewById(R.id.btn_finish);
        this.buttonFinish.setOnClickListener((view)->{
            // Reads the items at press time, so the collection reflects every update and removal
            // made since setItems.
            stepItemAutoCfgCommandListener.onRequestCreateOrUpdate(recycleViewListCommandExt.getItems());
        });
    }

    public void removeCommandExt(IoTCmdExt commandExt){
        recycleViewListCommandExt.removeCommandExt(commandExt);
        // Checked after the removal, so removing the last remaining item disables finish.
        if(recycleViewListCommandExt.getItems().size() == 0){
            buttonFinish.setEnabled(false);
        }else{
            buttonFinish.setEnabled(true);
        }
    }

    public void updateCommandExt(IoTCmdExt commandExt){
        this.buttonFinish.setEnabled(true);
        recycleViewListCommandExt.updateCommandExt(commandExt);
    }

    public void setItems(Collection<IoTCmdExt> items){
        this.buttonFinish.setEnabled(false);
        recycleViewListCommandExt.setItems(items);
    }

    public interface StepItemAutoCfgCommandListener extends RecycleViewListCommandExt.RecycleViewListCommandExtListener{
        public void onRequestCreateOrUpdate(Collection<IoTCmdExt> items);
    }
}
