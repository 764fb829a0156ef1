/*
 * Shows temperature and humidity readings as a horizontal, snapping picker of chart columns, one
 * column per reading. loadLog walks a data log backwards in time from its getUa timestamp,
 * following earlier logs fetched from the state handler. It fills logs and timeOfDay while
 * tracking the minimum and maximum of both series. onBindViewHolder then draws each column with
 * its neighbours' values so the chart lines join up. PickerLayoutManager lays the columns out in
 * reverse and fades them by distance from the center, and the LinearSnapHelper snaps the nearest
 * column to the center. onLayout pads half the width on both sides so the first and last columns
 * can reach the center.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import java.util.ArrayList;
import java.util.Calendar;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.entity.IoTDataLog;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.TimeUtil;
import rogo.iot.module.rogocore.utils.json.JsonUtils;
import rogo.iot.module.rogoui.customview.IRecycleViewBase;
import rogo.iot.module.rogoui.ui.widget.ViewChart;

public class RecycleViewChartTempHumid extends IRecycleViewBase {
    private static final String TAG = RecycleViewChartTempHumid.class.getSimpleName();
    /**
     * Attached in every constructor, it makes a fling settle with the column nearest the center
     * centered.
     */
    SnapHelper snapHelper = new LinearSnapHelper();
    /**
     * Sentinels reset by each loadLog; when at least one reading exists, the real values replace
     * them and give the range that scales every column.
     */
    int mMax = -10000;
    int mMin = 10000;
    int mMaxH = -1000;
    int mMinH = 100;
    int currentPosision;
    /**
     * Each entry is one reading: temperature in tenths of a degree, humidity in percent, and days
     * between the reading and now.
     */
    ArrayList<int[]> logs = new ArrayList<>();
    /**
     * Holds the minute of day of each reading, keyed by its index in logs.
     */
    ArrayMap<Integer, Integer> timeOfDay = new ArrayMap<>();
    /**
     * True while there are no readings; the list then shows one row of the empty layout.
     */
    boolean isEmpty = true;

    public RecycleViewChartTempHumid(Context context) {
        super(context);
        snapHelper.attachToRecyclerView(this);
        // With clipToPadding off, columns can draw into the half-width padding set in onLayout.
        setClipToPadding(false);
    }


    public RecycleViewChartTempHumid(Context context, AttributeSet attrs) {
        super(context, attrs);
        snapHelper.attachToRecyclerView(this);
        setClipToPadding(false);
    }

    public RecycleViewChartTempHumid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        snapHelper.attachToRecyclerView(this);
        setClipToPadding(false);
    }

    public void loadLog(IoTDataLog ioTDataLog) {
        if (ioTDataLog != null && ioTDataLog.getDa() != null) {
            mMax = -10000;
            mMin = 10000;
            mMaxH = -1000;
            mMinH = 100;
            currentPosision = 0;
            // Keeps the mode before this load, to compare with the new one when deciding whether
            // attached views must be dropped.
            boolean empty = isEmpty;
            logs.clear();
            timeOfDay.clear();

            Calendar now = Calendar.getInstance();
            Calendar tmpCal = Calendar.getInstance();
            long lastUpdate = ioTDataLog.getUa();

            // Budget for following earlier logs. Each switch decrements it and the sixth switch
            // ends the walk, so at most five logs beyond the first are read.
            int error = 5;
            IoTDataLog tmpLog = ioTDataLog;
            int index = 0;
            // Labelled so that both the skip loop and the reading loop can end the whole walk at
            // once.
            breakLog:
            for (int k = 0; k < 3; k++) {
            /* skip entries whose first two values are both 0 */
                do {
                    // If every entry is skipped, the loop ends here and the rows are updated below.
                    if (tmpLog.getDa()[index] == 0 && tmpLog.getDa()[index + 1] == 0) {
                        // getEs() is the stride between entries. The walk ends only when the index
                        // lands exactly on the data length, so the length is taken to be a
                        // multiple of the stride.
                        index += tmpLog.getEs();
                        if (index == tmpLog.getDa().length) {
                            break breakLog;
                        }
                    } else {
                        break;
                    }
                } while (true);
                LogR.D(TAG, "ioTDataLog", new JsonUtils().toJson(tmpLog));
                do {
                    tmpCal.setTimeInMillis(lastUpdate);
                    int diff = TimeUtil.getDifferenceDays(tmpCal, now);
                    // Entry layout: da[index] is the gap to the next older entry, da[index + 1]
                    // the temperature in tenths and da[index + 2] the humidity, so getEs() must be
                    // at least 3.
                    int[] value = new int[]{tmpLog.getDa()[index + 1], tmpLog.getDa()[index + 2], diff};

                    if (value[0] > mMax) {
                        mMax = value[0];
                    }

                    if (value[0] < mMin) {
                        mMin = value[0];
                    }

                    if (value[1] > mMaxH) {
                        mMaxH = value[1];
                    }

                    if (value[1] < mMinH) {
                        mMinH = value[1];
                    }

                    // The key is the index this reading gets in logs, which is how
                    // onBindViewHolder finds its time.
                    int key = logs.size();
                    timeOfDay.put(key, TimeUtil.getMinuteOfDay(tmpCal));
                    logs.add(value);

                    // Example: with getUa at 10:00 and a gap converting to 300 seconds, this
                    // reading is stamped 10:00 and the next one 9:55.
                    lastUpdate -= TimeUtil.convertLogTimeToSeconds(tmpLog.getDa()[index]) * 1000;
                    index += tmpLog.getEs();
                    if (index == tmpLog.getDa().length) {
                        // At the end of this log's data, the walk fetches the log its getPp()
                        // names. It continues there only if that log exists and its getCp()
                        // differs; otherwise the walk ends.
                        IoTDataLog lastPp = SmartSdk.stateHandler().getLog(tmpLog.getPk(), tmpLog.getTa(), tmpLog.getPp());

                        if (lastPp != null && (lastPp.getCp() != tmpLog.getCp())) {
                            if (--error < 0) {
                                break breakLog;
                            }
                            tmpLog = lastPp;
                        } else {
                            break breakLog;
                        }
                        // Reading restarts at the first entry of the fetched log, and the
                        // zero-entry skip above is not applied to it, since this stays in the
                        // reading loop.
                        index = 0;
                    }
                } while (tmpLog != null);
                if (tmpLog == null) {
                    break breakLog;
                }
            }

            // *************** add log to recycle view
            isEmpty = logs.size() == 0;
            // Views are dropped only when the mode flips between empty and filled. Both modes use
            // view type 0, while the holder class and the binding follow isEmpty.
            if (empty) {
                if (!isEmpty) {
                    removeAllViews();
                }
            } else {
                if (isEmpty) {
                    removeAllViews();
                }
            }
            invalideItems();
        } else {
            // A null log or null data changes nothing; the previous readings and mode stay as they
            // were.
            LogR.D(TAG, "ioTDataLog == null ?", ioTDataLog == null);
        }
    }


    @Override
    protected int getItemCount() {
        return isEmpty ? 1 : logs.size();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (isEmpty) {
            // reset padding default
            setPadding(0, getPaddingTop(), 0, getPaddingBottom());
        } else {
            // Half the width on each side lets the first and last columns scroll to the center.
            // For a 1080-pixel-wide view that is 540 pixels on each side.
            setPadding(getWidth() / 2, getPaddingTop(), getWidth() / 2, getPaddingBottom());
        }

    }

    @Override
    protected int getItemLayoutId(int position) {
        return isEmpty ? R.layout.vh_log_empty : R.layout.vh_chart_column;
    }

    @Override
    protected int getItemViewType(int position) {
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View rootView, int viewType) {
        return isEmpty ? new VhLogEmpty(rootView) : new VhPickNumber(rootView);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isEmpty) {
            VhPickNumber obVhPickNumber = (VhPickNumber) holder;

            int[] itemData = logs.get(position);
            // timeOfDay is keyed by the same index as logs, so the position finds this reading's
            // minute of day.
            int minuteOfDay = timeOfDay.get(position);
            obVhPickNumber.textViewTime.setText(TimeUtil.getTimeString(minuteOfDay));

            int current = itemData[0];
            int current2 = itemData[1];
            // -1 is passed when there is no neighbour on that side: the first column has no
            // previous value and the last has no next.
            int pre = -1;
            int pre2 = -1;
            if (position > 0) {
                pre = logs.get(position - 1)[0];
                pre2 = logs.get(position - 1)[1];
            }
            int next = -1;
            int next2 = -1;
            if (position + 1 < getItemCount()) {
                next = logs.get(position + 1)[0];
                next2 = logs.get(position + 1)[1];
            }


            // Temperature is stored in tenths, so 253 shows as "25.3 °". String.format uses the
            // default locale, so the decimal separator can be a comma.
            obVhPickNumber.textViewTemp.setText(String.format("%.1f", current / 10f) + " " + "\u00B0");
            // Every column gets the same range from loadLog, so all columns share one scale.
            obVhPickNumber.chartTemp.setMaxValue(mMin, mMax);
            obVhPickNumber.chartTemp.setTemp(pre, current, next);


            obVhPickNumber.textViewHumid.setText(current2 + "%");
            obVhPickNumber.chartHumid.setMaxValue(mMinH, mMaxH);
            obVhPickNumber.chartHumid.setTemp(pre2, current2, next2);
        }

    }

    @Override
    protected RecyclerView.LayoutManager layoutManagerRecycleView() {
        // Reverse layout puts position 0, the newest reading, at the right in a left-to-right
        // layout, with older readings to its left.
        return new PickerLayoutManager(getContext(), RecyclerView.HORIZONTAL, true);
    }


    /**
     * A horizontal LinearLayoutManager that, after each horizontal scroll, fades columns by
     * distance from the center and marks the centered column activated. When scrolling stops, it
     * can report the activated column to a listener.
     */
    private static class PickerLayoutManager extends LinearLayoutManager {

        private boolean changeAlpha;
        private float scaleDownBy;
        private float scaleDownDistance;
        private onScrollStopListener onScrollStopListener;

        /**
         * Constructor.
         *
         * @param context       current context, will be used to access resources.
         * @param orientation   Layout orientation. Should be {@link #HORIZONTAL} or {@link #VERTICAL}.
         * @param reverseLayout When set to true, layouts from end to start.
         */
        public PickerLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
            // With these defaults, a column at the edge of the fade zone drops to 0.1 alpha. The
            // zone reaches half of half the view width from the center, and alpha changes are on.
            scaleDownBy = 0.9f;
            scaleDownDistance = 0.5f;
            changeAlpha = true;
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            super.onLayoutChildren(recycler, state);
        }

        @Override
        public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Returns 0, consuming no scroll, when the orientation is vertical.
            if (getOrientation() == HORIZONTAL) {
                int orientation = super.scrollHorizontallyBy(dx, recycler, state);
                // Fading and activation are updated only here, after a horizontal scroll, not on
                // the first layout.
                scaleDownView();
                return orientation;
            }
            return 0;
        }

        private void scaleDownView() {
            // Example: width 1000 gives mid 500 and d1 250. A column centered 100 pixels off gets
            // s0 = 1 - 0.9 * 100 / 250 = 0.64, and any column 250 or more pixels off gets 0.1.
            float mid = getWidth() / 2.0f;
            float d1 = scaleDownDistance * mid;
            float s0;

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float childMid = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.0f;
                float d = Math.min(d1, Math.abs(mid - childMid));
                s0 = scaleDownBy * (-1) * d / d1 + 1.0f;
                // Values above 0.99 are raised to 1, which with the defaults and width 1000 means
                // within about 2.8 pixels of the center. So only a column almost exactly centered
                // counts as activated.
                if (s0 > 0.99) {
                    s0 = 1;
                }
                child.setActivated(s0 == 1);
                if (changeAlpha) {
                    // Both views must exist in every child layout, since their alpha is set
                    // without a null check.
                    View viewTime = child.findViewById(R.id.textview_time);
                    View viewTemp = child.findViewById(R.id.view_temp);
                    viewTime.setAlpha(s0);
                    viewTemp.setAlpha(s0);
                }
            }

        }

        @Override
        public void onScrollStateChanged(int state) {
            // On idle, the first activated child goes to the listener; nothing is reported if no
            // column reached the center.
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

        /**
         * Return scale down factor value. Value 0 - 1.
         *
         * @return float.
         */
        public float getScaleDownBy() {
            return scaleDownBy;
        }

        /**
         * Set the value to shrink item in list. Value 0 - 1.
         *
         * @param scaleDownBy float.
         */
        public void setScaleDownBy(float scaleDownBy) {
            this.scaleDownBy = scaleDownBy;
        }

        /**
         * Return view position trigger for changing.
         *
         * @return float.
         */
        public float getScaleDownDistance() {
            return scaleDownDistance;
        }

        /**
         * Set the distance from the center, as a fraction of half the width,
         * over which items fade.
         *
         * @param scaleDownDistance float.
         */
        public void setScaleDownDistance(float scaleDownDistance) {
            this.scaleDownDistance = scaleDownDistance;
        }

        /**
         * Whether item alpha follows the item's distance from the center.
         *
         * @return true (default)/ false.
         */
        public boolean isChangeAlpha() {
            return changeAlpha;
        }

        /**
         * Set whether item alpha follows the item's distance from the center.
         *
         * @param changeAlpha default true.
         */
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



    /**
     * Looks up the time, value and chart views of one column once, when the holder is created.
     */
    private class VhPickNumber extends RecyclerView.ViewHolder{
        TextView textViewTime, textViewTemp, textViewHumid;
        ViewChart chartTemp, chartHumid;

        public VhPickNumber(View itemView) {
            super(itemView);
            textViewTime = (TextView) itemView.findViewById(R.id.textview_time);
            textViewTemp = (TextView) itemView.findViewById(R.id.textview_temp);
            textViewHumid = (TextView) itemView.findViewById(R.id.textview_humid);
            chartTemp = (ViewChart) itemView.findViewById(R.id.view_chart_temp);
            chartHumid = (ViewChart) itemView.findViewById(R.id.view_chart_humid);
        }
    }

    /**
     * The empty layout has no views to bind, so this holder only wraps the root.
     */
    private class VhLogEmpty extends RecyclerView.ViewHolder {
        public VhLogEmpty(View itemView) {
            super(itemView);
        }
    }

}
