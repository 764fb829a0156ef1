/*
 * A horizontally scrolling list that shows four snapping pages: devices at position 0, scenarios
 * at 1, schedules at 2 and automations at 3. It reports no items until bind stores the listener,
 * and that listener is passed into each page holder when the holder is created. The reload methods
 * set one bit per page in pendingReloadPages and pass the page's position to invalideItems.
 * onBindViewHolder reads and clears that bit, so the page refetches its data on that bind only.
 * When a scroll goes idle, the layout manager reports a new page through onDashboardPageChange.
 * refreshTempView and refreshBattery reach the home page holder once it has been created.
 */
package rogo.iot.module.rogoapp.dasboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.RecycleViewAutomations;
import rogo.iot.module.rogoapp.recycleview.RecycleViewScenarios;
import rogo.iot.module.rogoapp.recycleview.RecycleViewSchedule;
import rogo.iot.module.rogoui.customview.IRecycleViewBase;

public class DashboardContent extends IRecycleViewBase {

    /**
     * Joins the callbacks of all four pages and the page-change callback, so one object can be
     * handed to every holder constructor.
     */
    public interface DashboardListener extends TabDashboardHome.TabDashboardHomeListener,
                                               RecycleViewScenarios.RecycleViewScenariosListener,
                                               RecycleViewSchedule.RecycleViewSchedulesListener,
                                               RecycleViewAutomations.RecycleViewAutomationListener {
        void onDashboardPageChange(int index);
    }

    /**
     * Makes a fling settle on a single page; each constructor attaches it to this view.
     */
    SnapHelper snapHelper = new PagerSnapHelper();
    private DashboardListener mDashboardListener;
    PickerLayoutManager pickerLayoutManager;
    /**
     * Last page index known here. smoothScrollToPosition and the idle scroll check update it, and
     * the check compares against it to decide whether to report a change.
     */
    private int mCurrentIndex = 0;
    /**
     * Null until the holder for position 0 is created, so refresh calls made earlier do nothing.
     */
    private TabDashboardHome tabDashboardHome;
    /**
     * While true, getItemCount returns 0, so no holder is built before a listener is stored.
     */
    private boolean unBind = true;
    /**
     * Reload flag for the page being bound. onBindViewHolder takes it from pendingReloadPages and
     * clears it after binding.
     */
    private boolean forceReloadItem = false;
    /**
     * One bit per page index, set by the reload methods and cleared when that page next binds.
     */
    private int pendingReloadPages = 0;

    public DashboardContent(Context context) {
        super(context);
        snapHelper.attachToRecyclerView(this);
        // Lets children draw into the padding area instead of being clipped at the padding edge.
        this.setClipToPadding(false);
    }

    public DashboardContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        snapHelper.attachToRecyclerView(this);
        this.setClipToPadding(false);
    }

    public DashboardContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        snapHelper.attachToRecyclerView(this);
        this.setClipToPadding(false);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        // Setting the target first means the idle check finds the index unchanged when the scroll
        // lands there, so a scroll started in code does not fire onDashboardPageChange.
        mCurrentIndex = position;
        super.smoothScrollToPosition(position);
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void refreshTempView() {
        if(tabDashboardHome != null) {
            tabDashboardHome.refreshTempView();
        }
    }

    public void refreshBattery(String mac) {
        if(tabDashboardHome != null) {
            tabDashboardHome.refreshBattery(mac);
        }
    }

    @Override
    protected int getItemCount() {
        // Returns no pages before bind and a fixed count of 4 pages after it.
        return unBind ? 0 : 4;
    }

    public boolean isUnBind() {
        return unBind;
    }

    /**
     * The listener is replaced on every call, but invalideItems runs only on the first call.
     * Holders created earlier keep the listener they were constructed with.
     */
    public void bind(DashboardListener listener) {
        mDashboardListener = listener;

        if(unBind) {
            unBind = false;
            invalideItems();
        }
    }

    public void reloadDevices() {
        // Bits 0 to 3 map to positions 0 to 3. For example, reloadSchedules turns a mask of 0 into
        // 4 (binary 100).
        pendingReloadPages |= 1 << 0;
        invalideItems(0);
    }

    public void reloadScenarios() {
        pendingReloadPages |= 1 << 1;
        invalideItems(1);
    }

    public void reloadSchedules() {
        pendingReloadPages |= 1 << 2;
        invalideItems(2);
    }

    public void reloadAutomations() {
        pendingReloadPages |= 1 << 3;
        invalideItems(3);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // The view type equals the position, so each page gets its own layout. The default branch
        // serves position 3.
        switch (viewType) {
            case 0:
                return R.layout.tab_dashboard_home;
            case 1:
                return R.layout.tab_dashboard_scenario;
            case 2:
                return R.layout.tab_dashboard_schedule;
            default:
                return R.layout.tab_dashboard_automation;
        }
    }

    @Override
    protected int getItemViewType(int position) {
        // One view type per position keeps holders of one page kind from being bound at another
        // position, so the casts in onBindViewHolder match the holder built for that position.
        return position;
    }

    @Override
    protected ViewHolder onCreateViewHolder(View view, int viewType) {
        switch (viewType) {
            case 0:
                // Kept so that refreshTempView and refreshBattery can reach the device page.
                tabDashboardHome = new TabDashboardHome(view, mDashboardListener);
                return tabDashboardHome;
            case 1:
                return new TabDashboardScenario(view, mDashboardListener);
            case 2:
                return new TabDashboardSchedule(view, mDashboardListener);
            default:
                return new TabDashboardAutomation(view, mDashboardListener);
        }
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, final int position) {
        // With a mask of 4 at position 2, 4 & 4 is nonzero, so the flag is true and the mask
        // becomes 4 & ~4 = 0. At position 0 the same mask gives 4 & 1 = 0, so the flag is false
        // and the mask is left as it was.
        forceReloadItem = (pendingReloadPages & (1 << position)) != 0;
        pendingReloadPages &= ~(1 << position);
        switch (position) {
            case 0:
                // A reload may bind page 0 to a recycled holder: keep the one shown for refreshTempView and refreshBattery.
                tabDashboardHome = (TabDashboardHome) holder;
                ((TabDashboardHome) holder).bindView(forceReloadItem, false);
                break;
            case 1:
                ((TabDashboardScenario) holder).bindView(forceReloadItem);
                break;
            case 2:
                ((TabDashboardSchedule) holder).bindView(forceReloadItem);
                break;
            case 3:
                ((TabDashboardAutomation) holder).bindView(forceReloadItem);
                break;
        }
        // Reset so the flag holds only for the bind in progress.
        forceReloadItem = false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected LayoutManager layoutManagerRecycleView() {
        // Created on the first request and returned again on later requests.
        if(pickerLayoutManager == null) {
            pickerLayoutManager = new PickerLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false);
        }
        return pickerLayoutManager;
    }

    private int getCurrentItem() {
        // Takes the first visible position as the current page.
        return ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
    }

    private class PickerLayoutManager extends LinearLayoutManager {

        public PickerLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }


        @Override
        public void onLayoutChildren(Recycler recycler, State state) {
            super.onLayoutChildren(recycler, state);
        }

        @Override
        public int scrollHorizontallyBy(int dx, Recycler recycler, State state) {
            // Only horizontal scrolling is passed through; this manager is always built with
            // HORIZONTAL.
            if (getOrientation() == HORIZONTAL) {
                return super.scrollHorizontallyBy(dx, recycler, state);
            } else {
                return 0;
            }
        }

        @Override
        public void onScrollStateChanged(int state) {
            // The index is checked only when scrolling stops and no listener is set. Without a
            // listener, mCurrentIndex is not updated here either.
            if(state == SCROLL_STATE_IDLE) {
                if(mDashboardListener != null) {
                    int currentItem = getCurrentItem();
                    if (currentItem != mCurrentIndex) {
                        mCurrentIndex = currentItem;
                        mDashboardListener.onDashboardPageChange(mCurrentIndex);
                    }
                }
            }
            super.onScrollStateChanged(state);
        }
    }
}
