/*
 * View holder for the scenario page. It connects its list to the listener when constructed and
 * loads SmartSdk.scenarioHandler().getAll() on the first bind, or on a later bind only when
 * forceReload is true.
 */
package rogo.iot.module.rogoapp.dasboard;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.RecycleViewScenarios;
import rogo.iot.module.rogocore.sdk.SmartSdk;

public class TabDashboardScenario extends RecyclerView.ViewHolder {

    RecycleViewScenarios mRecycleViewScenarios;
    boolean mIsItemLoaded = false;

    public TabDashboardScenario(View view, RecycleViewScenarios.RecycleViewScenariosListener listener) {
        super(view);
        mRecycleViewScenarios = view.findViewById(R.id.recycleview_scenario);
        mRecycleViewScenarios.setRecycleViewScenariosListener(listener);
    }

    public void bindView(boolean forceReload) {
        // Every bind after the first is skipped unless DashboardContent marked this page for
        // reload.
        if(!mIsItemLoaded || forceReload) {
            mIsItemLoaded = true;
            mRecycleViewScenarios.setItems(SmartSdk.scenarioHandler().getAll());
        }
    }
}
