/*
 * View holder for the schedule page. It connects its list to the listener when constructed and
 * loads SmartSdk.scheduleHandler().getAll() on the first bind, or on a later bind only when
 * forceReload is true.
 */
package rogo.iot.module.rogoapp.dasboard;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.RecycleViewSchedule;
import rogo.iot.module.rogocore.sdk.SmartSdk;

public class TabDashboardSchedule extends RecyclerView.ViewHolder {

    RecycleViewSchedule mRecycleViewSchedule;
    boolean mIsItemLoaded = false;

    public TabDashboardSchedule(View view, RecycleViewSchedule.RecycleViewSchedulesListener listener) {
        super(view);
        mRecycleViewSchedule = view.findViewById(R.id.recycleview_schedule);
        mRecycleViewSchedule.setRecycleViewSchedulesListener(listener);
    }

    public void bindView(boolean forceReload) {
        // Every bind after the first is skipped unless DashboardContent marked this page for
        // reload.
        if(!mIsItemLoaded || forceReload) {
            mIsItemLoaded = true;
            mRecycleViewSchedule.setItems(SmartSdk.scheduleHandler().getAll());
        }
    }
}
