/*
 * Bottom sheet that lists a given collection of groups for the dashboard and hands the chosen one
 * to a listener supplied on each show; the back button just closes it.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;

import java.util.Collection;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.RecycleDashboardSelectGroup;
import rogo.iot.module.rogocore.sdk.entity.IoTGroup;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

public class DialogDashboardSelectGroup extends DialogBottom {

    RecycleDashboardSelectGroup recycleDashboardSelectGroup;
    public DialogDashboardSelectGroup(Context context) {
        super(context);
        recycleDashboardSelectGroup = findViewById(R.id.recycleview_select_group);
        findViewById(R.id.btn_back).setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_dashboard_select_group;
    }

    /**
     * The listener is set before the items so rows are wired when they appear; both are replaced
     * on every call, so an earlier caller's listener is not kept.
     */
    public void show(Collection<IoTGroup> groups, RecycleDashboardSelectGroup.OnDashboardSelectGroupListener listener){
        recycleDashboardSelectGroup.setOnDashboardSelectGroupListener(listener);
        recycleDashboardSelectGroup.setItems(groups);
        super.show();
    }

}
