/*
 * View holder for the automation page. It connects its list to the listener when constructed and
 * fills it from SmartSdk.automationHandler().getAll() on the first bind, or on a later bind only
 * when forceReload is true.
 */
package rogo.iot.module.rogoapp.dasboard;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.RecycleViewAutomations;
import rogo.iot.module.rogocore.sdk.SmartSdk;

public class TabDashboardAutomation extends RecyclerView.ViewHolder {

    RecycleViewAutomations mRecycleViewAutomation;
    boolean mIsItemLoaded = false;

    public TabDashboardAutomation(View view, RecycleViewAutomations.RecycleViewAutomationListener listener) {
        super(view);
        mRecycleViewAutomation = view.findViewById(R.id.recycleview_automations);
        mRecycleViewAutomation.setRecycleViewAutomationListener(listener);
    }

    public void bindView(boolean forceReload) {
        // Every bind after the first is skipped unless a reload was requested through
        // DashboardContent.
        if(!mIsItemLoaded || forceReload) {
            mIsItemLoaded = true;
            mRecycleViewAutomation.setItems(SmartSdk.automationHandler().getAll());
        }
    }
}
