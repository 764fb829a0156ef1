/*
 * View holder for the device page. It shows a label, loads all devices into its list and filters
 * that list by the selected group's uuid, or shows everything for null. Tapping the group selector
 * opens a dialog that is created once and then reused. Picking a different group, or moving to or
 * from no group, updates mIoTGroup, calls onGroupChange and rebinds with refreshGroup when the
 * dialog dismisses. Picking the current group only closes the dialog. Devices are fetched on the
 * first bind or when forceReload is true, while group changes refilter without refetching.
 */
package rogo.iot.module.rogoapp.dasboard;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.dialog.DialogDashboardSelectGroup;
import rogo.iot.module.rogoapp.recycleview.RecycleViewDashboardDevices;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.entity.IoTGroup;
import rogo.iot.module.rogocore.sdk.entity.IoTLocation;

public class TabDashboardHome extends RecyclerView.ViewHolder {

    public interface TabDashboardHomeListener extends RecycleViewDashboardDevices.RecycleViewDashboardDevicesListener {
        void onGroupChange(String uuid);
    }

    RecycleViewDashboardDevices mRecycleViewDashboardDevices;
    boolean mIsItemLoaded = false;
    TextView mTextViewGroupLabel;
    DialogDashboardSelectGroup mDialogDashboardSelectGroup;
    /**
     * Null means no group filter, so showListBy receives null and the label falls back to the
     * location.
     */
    private IoTGroup mIoTGroup = null;
    TabDashboardHomeListener mTabDashboardHomeListener;

    public TabDashboardHome(View view, TabDashboardHomeListener listener) {
        super(view);
        mTabDashboardHomeListener = listener;
        mRecycleViewDashboardDevices = view.findViewById(R.id.recycleview_rg_dashboard_devices);
        mRecycleViewDashboardDevices.setRecycleViewDashboardDevicesListener(listener);

        mTextViewGroupLabel = view.findViewById(R.id.textview_current_group);

        view.findViewById(R.id.view_select_group).setOnClickListener(v -> {
            // The dialog is built on the first tap and reused on later taps.
            if(mDialogDashboardSelectGroup == null) {
                mDialogDashboardSelectGroup = new DialogDashboardSelectGroup(view.getContext());
            }
            mDialogDashboardSelectGroup.show(SmartSdk.groupHandler().getAll(), group -> {
                // Covers every transition involving null. For example, going from null to group G
                // stores G and reports G's uuid, while going from G to null reports null. Choosing
                // null when the current group is already null still reports null and rebinds.
                if(mIoTGroup == null || group == null) {
                    mIoTGroup = group;
                    mDialogDashboardSelectGroup.dismiss(() -> {
                        bindView(false, true);
                    });
                    mTabDashboardHomeListener.onGroupChange(mIoTGroup != null ? mIoTGroup.getUuid() : null);
                } else if (mIoTGroup != null && group != null){
                    // Groups are compared by uuid, so picking a group equal to the current one
                    // only closes the dialog.
                    if(!mIoTGroup.getUuid().equals(group.getUuid())) {
                        mIoTGroup = group;
                        mTabDashboardHomeListener.onGroupChange(mIoTGroup.getUuid());
                        mDialogDashboardSelectGroup.dismiss(() -> {
                            bindView(false, true);
                        });
                    } else {
                        mDialogDashboardSelectGroup.dismiss();
                    }
                }
            });
        });
    }

    /**
     * Passes straight to the device list; DashboardContent calls it only once this holder exists.
     */
    public void refreshTempView() {
        mRecycleViewDashboardDevices.refreshTempView();
    }

    public void refreshBattery(String mac) {
        mRecycleViewDashboardDevices.refreshBatteryView(mac);
    }

    public void bindView(boolean forceReload, boolean refreshGroup) {
        // Label priority is the selected group's label, then the current location's label, then
        // the R.string.home resource.
        if(mIoTGroup != null) {
            mTextViewGroupLabel.setText(mIoTGroup.getLabel());
        } else {
            IoTLocation currentLocation = SmartSdk.locationHandler().getCurrentLocation();
            if(currentLocation != null) {
                mTextViewGroupLabel.setText(currentLocation.getLabel());
            } else {
                mTextViewGroupLabel.setText(R.string.home);
            }
        }

        // When refreshGroup is true, filtering is left to the block below, so it runs once and not
        // twice.
        if(!mIsItemLoaded || forceReload) {
            mIsItemLoaded = true;
            mRecycleViewDashboardDevices.loadItems(SmartSdk.deviceHandler().getAll());
            if(!refreshGroup) {
                mRecycleViewDashboardDevices.showListBy(mIoTGroup != null ? mIoTGroup.getUuid() : null);
            }
        }

        // A group change refilters the list it already holds without fetching devices again.
        if(refreshGroup) {
            mRecycleViewDashboardDevices.showListBy(mIoTGroup != null ? mIoTGroup.getUuid() : null);
        }
    }
}
