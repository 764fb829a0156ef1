/*
 * Shows configuration progress as percentage text plus an optional status message, which the
 * caller updates as configuration advances.
 */
package rogo.iot.module.rogoapp.activityadd.stepadddevices;

import android.view.View;
import android.widget.TextView;

import java.util.Collection;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.define.ItemSetup;
import rogo.iot.module.rogoui.customview.RogoStepView;

public class StepAddDeviceConfigProgress extends RogoStepView.StepViewHolder {
    TextView textViewProgress, textViewConfigStatus;

    public StepAddDeviceConfigProgress(View itemView) {
        super(itemView);
        textViewProgress = itemView.findViewById(R.id.textview_progress);
        textViewConfigStatus = itemView.findViewById(R.id.textview_config_msg);
    }

    /**
     * Writes the value as given with a percent sign, for example 42 becomes 42%; the status
     * message keeps its previous text.
     */
    public void updateProgress(int progress) {
        textViewProgress.setText(progress + "%");

    }

    public void updateProgress(int progress, String status) {
        textViewProgress.setText(progress + "%");
        textViewConfigStatus.setText(status);

    }

    public void updateConfigProgress(String label, int progress) {
    }

    public void setListItemSetups(Collection<ItemSetup> itemSetups) {
    }

    public void configCompleted() {
    }
}
