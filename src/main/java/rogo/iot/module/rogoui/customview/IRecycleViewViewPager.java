/*
 * Turns the base list into a horizontal pager: a PagerSnapHelper snaps one page at a time, each
 * position is its own view type so every page can use its own layout, and subclasses supply the
 * count, layouts, holders and binding. mCurrentIndex holds the current page. It is set by
 * smoothScrollToPosition and compared in the layout manager once scrolling goes idle, and a
 * difference calls onPagePosistionChange with the old and new index.
 */
package rogo.iot.module.rogoui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public abstract class IRecycleViewViewPager extends IRecycleViewBase {

    /**
     * Field initializers run after the base constructor, so snapHelper does not exist during the
     * base init but is ready for the attach calls below.
     */
    SnapHelper snapHelper = new PagerSnapHelper();
    private int mCurrentIndex = 0;

    public IRecycleViewViewPager(Context context) {
        super(context);
        snapHelper.attachToRecyclerView(this);
        // With clipping to padding off, padding can leave neighbouring pages visible at the edges
        // instead of cutting them off.
        this.setClipToPadding(false);
    }

    public IRecycleViewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        snapHelper.attachToRecyclerView(this);
        this.setClipToPadding(false);
    }

    public IRecycleViewViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        snapHelper.attachToRecyclerView(this);
        this.setClipToPadding(false);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        // Setting the index before scrolling means the idle check after this scroll normally finds
        // no change, so no page-change callback fires for it.
        mCurrentIndex = position;
        super.smoothScrollToPosition(position);
    }

    protected abstract int getPageCount();

    protected abstract int getLayoutIdOfViewPager(int position);

    public abstract ViewPagerHolder getViewPagerHolder(View view);

    protected abstract void onBindViewPager(ViewPagerHolder holder, int position);

    protected abstract void onPagePosistionChange(int oldPosition, int newPosition);

    @Override
    protected int getItemCount() {
        return getPageCount();
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return getLayoutIdOfViewPager(viewType);
    }

    @Override
    protected ViewHolder onCreateViewHolder(View rootView, int viewType) {
        // Wraps the subclass holder in a RecyclerView ViewHolder built on its root view;
        // onBindViewHolder unwraps it again.
        return new VhViewPager(getViewPagerHolder(rootView));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, int position) {
        onBindViewPager(((VhViewPager) holder).holder, position);
    }

    @Override
    protected LayoutManager layoutManagerRecycleView() {
        // Called from the base init before this class's fields exist; it uses only getContext().
        return new ViewPagerLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    private int getCurrentItem() {
        // With one snapped page per screen this is the current page; mid-swipe it is the leftmost
        // visible page.
        return ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
    }

    private class ViewPagerLayoutManager extends LinearLayoutManager {

        public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void onLayoutChildren(Recycler recycler, State state) {
            super.onLayoutChildren(recycler, state);
        }

        @Override
        public int scrollHorizontallyBy(int dx, Recycler recycler, State state) {
            if (getOrientation() == HORIZONTAL) {
                return super.scrollHorizontallyBy(dx, recycler, state);
            } else {
                return 0;
            }
        }

        @Override
        public void onScrollStateChanged(int state) {
            // The page is compared only when scrolling stops, after snapping settles; for example,
            // a swipe from page 0 to 1 sets mCurrentIndex to 1 and calls onPagePosistionChange(0,
            // 1).
            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                int position = getCurrentItem();
                if (position != mCurrentIndex) {
                    int oldPosition = mCurrentIndex;
                    mCurrentIndex = position;
                    onPagePosistionChange(oldPosition, mCurrentIndex);
                }
            }

            super.onScrollStateChanged(state);
        }
    }

    private class VhViewPager extends ViewHolder {

        ViewPagerHolder holder;

        public VhViewPager(ViewPagerHolder holder) {
            super(holder.getRootView());
            this.holder = holder;
        }
    }

    @Override
    protected int getItemViewType(int position) {
        // Each position is its own view type, so getItemLayoutId receives the position and a
        // holder is never reused for a different page.
        return position;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing pager, as created in
     * getViewPagerHolder.
     */
    public abstract class ViewPagerHolder {
        protected View rootView;

        public ViewPagerHolder(View rootView) {
            this.rootView = rootView;
        }

        public View getRootView() {
            return rootView;
        }

        public void setRootView(View rootView) {
            this.rootView = rootView;
        }
    }
}
