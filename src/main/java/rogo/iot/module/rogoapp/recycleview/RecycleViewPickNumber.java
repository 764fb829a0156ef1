/*
 * A horizontal number wheel. It holds a list of integers shown as two-digit labels, and
 * LinearSnapHelper makes it settle on one item. PickerLayoutManager fades items by their distance
 * from the centre and marks the centred one as activated. When scrolling stops, the activated
 * item's text is parsed back to an int and given to OnNumberPickerListener. setCurrentItem scrolls
 * to a position and asks onLayout to add half-width side padding, so that the end items can also
 * reach the centre.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import java.util.ArrayList;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogoui.customview.IRecycleViewBase;

public class RecycleViewPickNumber extends IRecycleViewBase {

    private static final String TAG = "RecycleViewPickerNumber";

    SnapHelper snapHelper = new LinearSnapHelper();
    PickerLayoutManager pickerLayoutManager;
    private OnNumberPickerListener onNumberPickerListener;
    /**
     * Set by setCurrentItem and consumed by the next onLayout, so the half-width padding is
     * applied only once for each request.
     */
    private boolean setItem = false;
    ArrayList<Integer> numbers = new ArrayList<>();

    public RecycleViewPickNumber(Context context) {
        super(context);

        // Each constructor attaches the snap helper and turns off padding clipping, so items can
        // be drawn inside the half-width side padding.
        snapHelper.attachToRecyclerView(this);
        setClipToPadding(false);
    }

    public RecycleViewPickNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        snapHelper.attachToRecyclerView(this);
        setClipToPadding(false);
    }

    public RecycleViewPickNumber(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        snapHelper.attachToRecyclerView(this);
        setClipToPadding(false);
    }

    @Override
    protected int getItemCount() {
        return numbers.size();
    }

    /**
     * Fills the list with 0 to count-1; for example, count 3 gives 00, 01, 02. A count of 0 or
     * less leaves the list empty.
     */
    public void setCount(int count) {
        numbers.clear();
        for (int i = 0; i < count; i++) {
            numbers.add(i);
        }
        invalideItems();
    }

    public void setNumbers(int[] numbers) {
        this.numbers.clear();
        for (int number : numbers) {
            this.numbers.add(number);
        }
        invalideItems();
    }

    /**
     * Scrolls smoothly to an adapter position, not to a number value; the flag makes the next
     * layout pass set the centring padding.
     */
    public void setCurrentItem(int currentItem) {
        setItem = true;
        smoothScrollToPosition(currentItem);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (setItem) {
            setItem = false;
            // Half the view width on each side lets position 0 and the last position scroll to the
            // centre of the view.
            setPadding(getWidth() / 2, getPaddingTop(), getWidth() / 2, getPaddingBottom());
        }
    }

    @Override
    protected int getItemLayoutId(int position) {
        return R.layout.vh_pick_number;
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull View itemView, int viewType) {
        return new VhPickNumber(itemView);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, int position) {
        VhPickNumber vhPickNumber = (VhPickNumber) holder;
        final int number = numbers.get(position);
        LogR.E(TAG, "position", number);
        // Zero-pads only 0 to 9: 7 becomes "07", while 12 and -3 stay as they are. The label still
        // parses back to the same int in the scroll-stop callback.
        vhPickNumber.textViewPrimary.setText(number >= 0 && number < 10 ? "0" + number : String.valueOf(number));
    }

    @Override
    protected LayoutManager layoutManagerRecycleView() {
        // Built once and reused, so the scroll-stop callback is registered only a single time.
        if (pickerLayoutManager == null) {
            pickerLayoutManager = new PickerLayoutManager(getContext(), HORIZONTAL, false);
            pickerLayoutManager.setOnScrollStopListener(v -> {
                if (onNumberPickerListener != null) {
                    LinearLayout linearLayout = (LinearLayout) v;
                    // Relies on the item layout's root being a LinearLayout whose second child is
                    // the number TextView. The text, such as "07", is parsed with Integer.valueOf
                    // and gives 7.
                    TextView textView = (TextView) linearLayout.getChildAt(1);
                    onNumberPickerListener.onPicked(Integer.valueOf(String.valueOf(textView.getText())));
                }
            });
        }
        return pickerLayoutManager;
    }

    public void setOnNumberPickerListener(OnNumberPickerListener onNumberPickerListener) {
        this.onNumberPickerListener = onNumberPickerListener;
    }

    @Override
    protected int getItemViewType(int position) {
        return 0;
    }

    private class VhPickNumber extends ViewHolder {

        TextView textViewPrimary;

        public VhPickNumber(@NonNull View itemView) {
            super(itemView);
            textViewPrimary = itemView.findViewById(R.id.textview_primary);
        }
    }

    public interface OnNumberPickerListener {
        void onPicked(int i);
    }

    private static class PickerLayoutManager extends LinearLayoutManager {

        private onScrollStopListener onScrollStopListener;

        public PickerLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        /**
         * Scale down factor
         */
        private float scaleDownBy = 0.6f;

        /**
         * Scale down distance
         */
        private float scaleDownDistance = 0.5f;

        /**
         * Change Alpha of subviews base on the scaling value.
         */
        private boolean changeAlpha = true;

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            super.onLayoutChildren(recycler, state);
            scaleDownView();
        }

        /**
         * Each horizontal scroll step re-runs the fade pass so the alpha follows the motion. In
         * vertical orientation it reports 0 pixels scrolled and does nothing.
         */
        @Override
        public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
            //dx>0 右滑  dx<0, 左滑

            if (getOrientation() == OrientationHelper.HORIZONTAL) {
                int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
                scaleDownView();
                return scrolled;
            } else {
                return 0;
            }
        }

        /**
         * Scale down all the visible views based on @scaleDownBy & @scaleDownDistance
         */
        private void scaleDownView() {
            // Works out a linear fall-off from the view's centre. For example, with width 1000,
            // mid is 500 and d1 is 250. A child centred at 600 is 100 px away, so scale = 1 + (0.4
            // - 1) * 100 / 250 = 0.76. Children 250 px or more away are held at 0.4.
            float mid = (float) (getWidth() / 2.0);
            float d0 = 0f;
            float d1 = scaleDownDistance * mid;
            float s0 = 1f;
            float s1 = 1f - scaleDownBy;

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float childMid = (float) ((getDecoratedLeft(child) + getDecoratedRight(child)) / 2.0);
                float d = Math.min(d1, Math.abs(mid - childMid));
                float scale = s0 + (s1 - s0) * (d - d0) / (d1 - d0);

                //scale 1 is the currently active view
                //All other views are condensed
                if (scale > 0.99) {
                    scale = 1.0f;
                }
                child.setActivated(scale == 1);
                // Only alpha and the activated flag change here; the view's size is left as it is.
                if (changeAlpha)
                    child.setAlpha(scale);
            }
        }

        @Override
        public void onScrollStateChanged(int state) {
            // When scrolling goes idle, only the first activated child is reported. If no child is
            // within the snap margin of the centre, no callback is made.
            if (state == RecyclerView.SCROLL_STATE_IDLE && onScrollStopListener != null) {
                for (int i = 0; i < getChildCount(); i++) {
                    if (getChildAt(i).isActivated()) {
                        onScrollStopListener.selectedView(getChildAt(i));
                        break;
                    }
                }
            }
            super.onScrollStateChanged(state);
        }

        public float getScaleDownBy() {
            return scaleDownBy;
        }

        public void setScaleDownBy(float scaleDownBy) {
            this.scaleDownBy = scaleDownBy;
        }

        public float getScaleDownDistance() {
            return scaleDownDistance;
        }

        public void setScaleDownDistance(float scaleDownDistance) {
            this.scaleDownDistance = scaleDownDistance;
        }

        public boolean isChangeAlpha() {
            return changeAlpha;
        }

        public void setChangeAlpha(boolean changeAlpha) {
            this.changeAlpha = changeAlpha;
        }

        public void setOnScrollStopListener(onScrollStopListener onScrollStopListener) {
            this.onScrollStopListener = onScrollStopListener;
        }

        public interface onScrollStopListener {
            void selectedView(View view);
        }
    }

}
