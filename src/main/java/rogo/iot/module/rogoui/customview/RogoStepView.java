/*
 * Shows one of several step layouts in a FrameLayout, keyed by an int view type. Each type's
 * layout is inflated once through the StepViewBuilder, added as a hidden child and stored with its
 * holder and child index. Switching hides the current child, then binds and shows the new one.
 * setStepViewBuilder must be called before any switch, get or init call.
 */
package rogo.iot.module.rogoui.customview;

import android.content.Context;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class RogoStepView extends FrameLayout {
    /**
     * 0 stands for "no step shown", so switching away from a step of view type 0 hides nothing.
     */
    private int mCurrentViewType = 0;
    private StepViewBuilder mStepViewBuilder;
    private ArrayMap<Integer, StepViewHolder> stepViewHolders = new ArrayMap<>();
    private ArrayMap<Integer, Integer> stepViewHolderIndexMapping = new ArrayMap<>();

    public RogoStepView(Context context) {
        super(context);
    }

    public RogoStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RogoStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void switchingToStepView(int viewType) {
        if (mCurrentViewType != 0) {
            getChildAt(stepViewHolderIndexMapping.get(mCurrentViewType)).setVisibility(GONE);
        }

        initStepViewIfNeeded(viewType);
        mCurrentViewType = viewType;
        // Binding runs on every switch, including a return to an already built step, and before
        // the child is made visible.
        mStepViewBuilder.onBindStepViewHolder(mCurrentViewType);
        getChildAt(stepViewHolderIndexMapping.get(mCurrentViewType)).setVisibility(VISIBLE);
    }

    public void setStepViewBuilder(StepViewBuilder stepViewBuilder) {
        this.mStepViewBuilder = stepViewBuilder;
    }

    public StepViewHolder getStepViewHolder(int viewType) {
        initStepViewIfNeeded(viewType);
        return stepViewHolders.get(viewType);
    }

    public StepViewHolder getStepViewHolder(int viewType, boolean isBindData) {
        initStepViewIfNeeded(viewType);
        return stepViewHolders.get(viewType);
    }

    private void initStepViewIfNeeded(int viewType) {
        if (!stepViewHolders.containsKey(viewType)) {
            int layoutRoot = mStepViewBuilder.getStepViewLayout(viewType);
            // The parent is passed only for layout params; addView attaches the view after its
            // index and holder are stored.
            View itemView = LayoutInflater.from(getContext()).inflate(layoutRoot, RogoStepView.this, false);
            StepViewHolder holder = mStepViewBuilder.getStepViewHolder(itemView, viewType);
            // The recorded index matches the child's position only while children are added solely
            // here and none are removed.
            int viewIndex = getChildCount();
            stepViewHolderIndexMapping.put(viewType, viewIndex);
            stepViewHolders.put(viewType, holder);
            itemView.setVisibility(GONE);
            addView(itemView);
        }
    }

    /**
     * Pre-inflates hidden steps in array order; repeated types are skipped by the containsKey
     * check.
     */
    public void initStepView(int[] viewTypes) {
        for (int i = 0; i < viewTypes.length; i++) {
            initStepViewIfNeeded(viewTypes[i]);
        }
    }

    public int getCurrentViewType() {
        return mCurrentViewType;
    }

    public interface StepViewBuilder {
        StepViewHolder getStepViewHolder(View itemView, int viewType);

        int getStepViewLayout(int viewType);

        void onBindStepViewHolder(int viewType);
    }

    public static abstract class StepViewHolder {
        protected View rootView;

        public StepViewHolder(View rootView) {
            this.rootView = rootView;
        }

        public void setRootView(View rootView) {
            this.rootView = rootView;
        }
    }
}
