/*
 * Bottom sheet built from dialog_learn_ir_data that finds its RogoStepView and attaches a step
 * builder. The builder answers every step with layout 0, no view holder and an empty bind.
 * STEPLEARN lists five step names, from TYPEDEVICE to LEARN_AC.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.view.View;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoui.customview.RogoStepView;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

public class DialogLearnIrData extends DialogBottom {
    RogoStepView rogoStepView;

    public DialogLearnIrData(Context context) {
        super(context);
        rogoStepView = findViewById(R.id.rogo_step_view);
        rogoStepView.setStepViewBuilder(new RogoStepView.StepViewBuilder() {
            @Override
            public int getStepViewLayout(int i) {
                return 0;
            }

            @Override
            public RogoStepView.StepViewHolder getStepViewHolder(View view, int i) {
                return null;
            }

            @Override
            public void onBindStepViewHolder(int i) {

            }
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_learn_ir_data;
    }

    private enum STEPLEARN {
        TYPEDEVICE, MANUFACTURER, LIST_GENERIC_IR_COMMAND, LEARN_IR, LEARN_AC;
    }


}
