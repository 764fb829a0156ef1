/*
 * Builds a day-grouped event history from one or more IoTDataLog pages and shows it as day headers
 * followed by event rows. loadLog walks the packed data array entry by entry. Each entry's time
 * comes from a running clock that moves back by the entry's time delta, and further pages are
 * fetched through SmartSdk's state handler when one page is used up. Results live in three
 * collections: logs holds the rows (one-int arrays for headers, two-int arrays for events),
 * timeOfDay maps an event's row index to its minute of day, and dayFilter records which days
 * already have a header. The event text depends on the log type passed to loadLog.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.entity.IoTDataLog;
import rogo.iot.module.rogocore.utils.TimeUtil;
import rogo.iot.module.rogoui.customview.IRecycleViewBase;

public class RecycleViewLog extends IRecycleViewBase {
    /**
     * Log type from the last loadLog call; getLabel switches on it.
     */
    int mTypeLog;
    /**
     * Days-ago values that already have a header row in logs.
     */
    HashSet<Integer> dayFilter = new HashSet<>();
    /**
     * Rows in display order. Array length doubles as the view type: 1 for a day header, 2 for an
     * event.
     */
    ArrayList<int[]> logs = new ArrayList<>();
    /**
     * Keyed by row index in logs, so keys exist only for event rows.
     */
    ArrayMap<Integer, Integer> timeOfDay = new ArrayMap<>();

    public RecycleViewLog(Context context) {
        super(context);
    }

    public RecycleViewLog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleViewLog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadLog(int typeLog, IoTDataLog _log) {
        this.mTypeLog = typeLog;
        // All three collections are cleared first, so a null log leaves zero rows.
        dayFilter.clear();
        logs.clear();
        timeOfDay.clear();
        IoTDataLog dataLog = _log;
        if (dataLog == null) {
            invalideItems();
            return;
        }
        Calendar currentTime = Calendar.getInstance();
        Calendar timeTmp = Calendar.getInstance();
        // Running clock in milliseconds, starting at the log's getUa value and stepping back one
        // entry at a time.
        long pointC = dataLog.getUa();
        int startIndex = 0;
        int count = 0;
        while (count < 5) {
            // Skips leading entries whose first two ints are both zero, stepping by the entry size
            // getEs. Reaching the array end ends the skip.
            while (startIndex < dataLog.getDa().length && dataLog.getDa()[startIndex] == 0 && dataLog.getDa()[startIndex + 1] == 0) {
                startIndex += dataLog.getEs();
                if (startIndex == dataLog.getDa().length) {
                    break;
                }
            }
            // Nothing is left after skipping, so the rows built so far are kept.
            if (startIndex >= dataLog.getDa().length) {
                break;
            }

            do {
                timeTmp.setTimeInMillis(pointC);
                // Days between the entry's time and now; 0 means today.
                int dayAgo = TimeUtil.getDifferenceDays(timeTmp, currentTime);//calculate the day ago
                // The first event of a new day adds that day's header row before the event. For
                // example, events from today, today and yesterday give [{0}, e1, e2, {1}, e3].
                if (!dayFilter.contains(dayAgo)) {
                    dayFilter.add(dayAgo);
                    logs.add(new int[]{dayAgo});
                }
                int[] dataTmp = new int[]{dataLog.getDa()[startIndex], dataLog.getDa()[startIndex + 1]};
                // Row index the event takes once added. In the example above, e1 is keyed at 1 and
                // e3 at 4.
                int indexLog = logs.size();
                timeOfDay.put(indexLog, TimeUtil.getMinuteOfDay(timeTmp));
                logs.add(dataTmp);
                // The entry's first int is a delta that TimeUtil converts to seconds. Subtracting
                // it moves the clock back for the next entry, while the current entry keeps the
                // time from before the subtraction.
                pointC -= TimeUtil.convertLogTimeToSeconds(dataTmp[0]) * 1000;
                startIndex += dataLog.getEs();
                // When the page is used up, the next page is requested with this page's pk, ta and
                // pp. Loading stops if none comes back or its getCp equals the current page's;
                // otherwise it continues from index 0 of the new page.
                if (startIndex == dataLog.getDa().length) {
                    IoTDataLog dataLogTmp = SmartSdk.stateHandler().getLog(dataLog.getPk(), dataLog.getTa(), dataLog.getPp());
                    if (dataLogTmp == null || dataLogTmp.getCp() == dataLog.getCp()) {
                        dataLog = null;
                    } else {
                        startIndex = 0;
                        dataLog = dataLogTmp;
                    }
                }
            } while (dataLog != null);
            if (dataLog == null) {
                break;
            }
            count++;
        }
        // invalideItems runs once all rows are built.
        invalideItems();
    }

    @Override
    protected int getItemCount() {
        return logs.size();
    }

    @Override
    protected int getItemViewType(int position) {
        // Header arrays have length 1 and events length 2, which selects the layout and holder.
        return logs.get(position).length;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        if (viewType == 1) {
            return R.layout.vh_log_day;
        } else {
            return R.layout.vh_log_event_value;
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View view, int viewType) {
        if (viewType == 1) {
            return new VhDay(view);
        } else {
            return new VhEvent(view);
        }
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] data = logs.get(position);
        if (data.length == 1) {
            VhDay vhDay = (VhDay) holder;
            // 0 shows today and 1 yesterday; any other count goes into the days-ago format, e.g.
            // 3.
            if (data[0] == 0) {
                vhDay.textView.setText(R.string.today);
            } else if (data[0] == 1) {
                vhDay.textView.setText(R.string.yesterday);
            } else {
                vhDay.textView.setText(String.format(getContext().getString(R.string.format_day_ago), data[0]));
            }
        } else {
            VhEvent vhEvent = (VhEvent) holder;
            // Only event rows have a timeOfDay entry, looked up by the same index used when it was
            // stored.
            int time = timeOfDay.get(position);
            vhEvent.textViewTime.setText(TimeUtil.getTimeString(time));
            getLabel(data, vhEvent);
        }
    }

    private void getLabel(int[] data, VhEvent vhEvent) {
        // For types 51 and 53, a positive or negative second int shows open or motion detected;
        // only 0 gives closed or no motion. Any other type shows unknown and leaves visibility as
        // it was.
        switch (mTypeLog) {
            case 51://door sensor
                vhEvent.viewTemp.setVisibility(View.GONE);
                vhEvent.textViewEvent.setVisibility(View.VISIBLE);
                if (data[1] > 0) {
                    vhEvent.textViewEvent.setText(R.string.event_door_open);
                } else if (data[1] == 0) {
                    vhEvent.textViewEvent.setText(R.string.event_door_close);
                } else {
                    vhEvent.textViewEvent.setText(R.string.event_door_open);
                }
                break;
            case 53://motion sensor
                vhEvent.viewTemp.setVisibility(View.GONE);
                vhEvent.textViewEvent.setVisibility(View.VISIBLE);
                if (data[1] > 0) {
                    vhEvent.textViewEvent.setText(R.string.event_motion_detected);
                } else if (data[1] == 0) {
                    vhEvent.textViewEvent.setText(R.string.event_no_motion_detected);
                } else {
                    vhEvent.textViewEvent.setText(R.string.event_motion_detected);
                }
                break;
            default:
                vhEvent.textViewEvent.setText(R.string.unknown);
                break;
        }
    }

    private class VhDay extends RecyclerView.ViewHolder {
        TextView textView;

        public VhDay(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textview_primary);
        }
    }

    /**
     * Holder for event rows. The temperature and humidity views are looked up, but getLabel sets
     * only viewTemp's visibility.
     */
    private class VhEvent extends RecyclerView.ViewHolder {
        TextView textViewTime, textViewEvent, textViewTemp, textViewHumid;
        View viewTemp;

        public VhEvent(View itemView) {
            super(itemView);
            textViewTime = itemView.findViewById(R.id.textview_time);
            textViewEvent = itemView.findViewById(R.id.textview_event);
            viewTemp = itemView.findViewById(R.id.view_temp);
            textViewTemp = itemView.findViewById(R.id.textview_temp);
            textViewHumid = itemView.findViewById(R.id.textview_humid);
        }
    }
}
