/*
 * Shows a list of schedules grouped by time of day, with a placeholder row when there are none.
 * setItems sorts the schedules by appTime and records, for each appTime, which list positions
 * share it. getItemLayoutId and onBindViewHolder read those groups to pick the layout and the
 * single, top, middle or bottom background, and only the single row or the top row of a group
 * shows the time. The isEmptyView flag switches every callback between the placeholder row and the
 * schedule rows. Taps on a row or on the placeholder's add button go to the listener.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.sdk.entity.IoTCmd;
import rogo.iot.module.rogocore.sdk.entity.IoTSchedule;
import rogo.iot.module.rogocore.utils.TimeUtil;
import rogo.iot.module.rogoui.customview.IRecycleViewBase;

public class RecycleViewSchedule extends IRecycleViewBase {
    /**
     * Stays true until setItems receives at least one schedule; while true the list shows exactly
     * one placeholder row.
     */
    private boolean isEmptyView = true;
    private ArrayList<IoTSchedule> schedules = new ArrayList<>();
    private RecycleViewSchedulesListener recycleViewSchedulesListener;
    /**
     * Maps each appTime to the positions in schedules that share it, in ascending order; it is
     * rebuilt on every setItems and read on every layout and bind.
     */
    private ArrayMap<Integer, ArrayList<Integer>> viewTypes = new ArrayMap<>();

    public RecycleViewSchedule(Context context) {
        super(context);
    }

    public RecycleViewSchedule(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleViewSchedule(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRecycleViewSchedulesListener(RecycleViewSchedulesListener recycleViewSchedulesListener) {
        this.recycleViewSchedulesListener = recycleViewSchedulesListener;
    }

    public void setItems(Collection<IoTSchedule> collection) {
        // The old count is read before clearing so the switch between the placeholder and schedule
        // rows can be detected below.
        int size = schedules.size();
        schedules.clear();
        viewTypes.clear();

        ArrayList<IoTSchedule> listOrder = new ArrayList<>();
        // Insertion sort. A tie is placed before earlier equal items, so two inputs A then B at
        // the same appTime come out as B, A.
        for (IoTSchedule schedule : collection) {
            if (listOrder.size() == 0) {
                listOrder.add(schedule);
                continue;
            }
            // insert before the first item with an equal or later appTime, keeping appTime ascending
            int appTime = schedule.getAppTime();
            int index = -1;
            for (int i = 0; i < listOrder.size(); i++) {
                if (appTime > listOrder.get(i).getAppTime()) continue;
                index = i;
                break;
            }
            // No later or equal appTime exists, so the schedule goes at the end.
            if (index == -1) {
                listOrder.add(schedule);
                continue;
            }
            listOrder.add(index, schedule);
        }
        // Positions are given in sorted order, so each appTime's position list is ascending and
        // contiguous, e.g. [2, 3, 4].
        for (IoTSchedule schedule : listOrder) {
            int itemPos = schedules.size();
            int appTime = schedule.getAppTime();
            schedules.add(schedule);
            if (!viewTypes.containsKey(appTime)) {
                viewTypes.put(appTime, new ArrayList<>());
            }
            viewTypes.get(appTime).add(itemPos);
        }

        // Child views are removed only when the list switches between the placeholder and schedule
        // rows, in either direction; a refresh within the same mode keeps them.
        if (schedules.size() > 0) {
            this.isEmptyView = false;
            if (size == 0) this.removeAllViews();
        } else {
            this.isEmptyView = true;
            if (size > 0) this.removeAllViews();
        }
        invalideItems();
    }

    @Override
    protected int getItemCount() {
        return isEmptyView ? 1 : schedules.size();
    }

    @Override
    protected int getItemLayoutId(int position) {
        if (isEmptyView) {
            return R.layout.vh_dashboard_schedule_empty;
        }
        IoTSchedule schedule = schedules.get(position);
        int appTime = schedule.getAppTime();
        if (viewTypes.get(appTime).size() == 1) {
            return R.layout.vh_schedule;
        }
        // Example: for the group [2, 3, 4], position 2 gets vh_schedule and positions 3 and 4 get
        // vh_schedule_middle_bottom.
        int index = viewTypes.get(appTime).indexOf(position);
        if (index == 0) {
            return R.layout.vh_schedule;
        }
        return R.layout.vh_schedule_middle_bottom;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View view, int viewType) {
        // The holder type follows the current mode, not viewType, so it must agree with the layout
        // chosen in getItemLayoutId for the same mode.
        return isEmptyView ? new VhScheduleEmpty(view) : new VhSchedule(view);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isEmptyView) {
            ((VhScheduleEmpty) holder).btnAdd.setOnClickListener(view -> {
                if (recycleViewSchedulesListener != null) recycleViewSchedulesListener.onNewScheduleRequest();
            });
        } else {
            IoTSchedule schedule = schedules.get(position);
            VhSchedule vh = (VhSchedule) holder;
            vh.itemView.setOnClickListener(view -> {
                if (recycleViewSchedulesListener != null) recycleViewSchedulesListener.onItemSelect(schedule);
            });

            // A schedule without its own label gets one built from its command.
            String label;
            if (schedule.getLabel() != null) label = schedule.getLabel();
            else label = getLabelCommand(schedule.getCmd());
            vh.textViewCmdLabel.setText(label);

            int appTime = schedule.getAppTime();
            if (viewTypes.get(appTime).size() == 1) {
                vh.itemView.setBackgroundResource(R.drawable.bg_schedule_single);
                vh.textViewTime.setText(TimeUtil.getTimeString(schedule.getAppTime()));
            } else {
                // With the group [2, 3, 4], position 2 is the top row and shows the time, 3 is the
                // middle and 4 is the bottom; rows after the top leave the time text unset.
                int index = viewTypes.get(appTime).indexOf(position);
                if (index == 0) {
                    vh.itemView.setBackgroundResource(R.drawable.bg_schedule_top);
                    vh.textViewTime.setText(TimeUtil.getTimeString(schedule.getAppTime()));
                } else if (viewTypes.get(appTime).size()-1 == index) {
                    vh.itemView.setBackgroundResource(R.drawable.bg_schedule_bottom);
                } else {
                    vh.itemView.setBackgroundResource(R.drawable.bg_schedule_middle);
                }
            }

            // Child i of viewSelectedDay is activated when weekday value i is present, so only the
            // values 0 to 6 have any visible effect.
            ArrayList<Integer> selectDays = new ArrayList<>();
            for (int dayOfWeek : schedule.getAppWeekdays()) {
                selectDays.add(dayOfWeek);
            }

            for (int i = 0; i < 7; i++) {
                vh.viewSelectedDay.getChildAt(i).setActivated(selectDays.contains(i));
            }
        }
    }

    /**
     * Picks a label from the command value's type code; a null command or a code not listed here
     * gets the not_config text. For brightness, integer division gives 755 / 10 = 75, shown as
     * "75%".
     */
    private String getLabelCommand(IoTCmd command) {
        if (command != null) {
            int identifierType = command.getValue().getType();
            switch (identifierType) {
                case 1: {
                    String valOnOff = command.getValue().getIntValue(0) == 1 ? getContext().getString(R.string.on) : getContext().getString(R.string.off);
                    return valOnOff + " " + getContext().getString(R.string.device).toLowerCase();
                }
                case 2: {
                    return command.getValue().getIntValue(0) == 1 ? getContext().getString(R.string.open_curtain) : getContext().getString(R.string.close_curtain);
                }
                case 30: {
                    return getContext().getString(R.string.set_brightness) + " " + command.getValue().getIntValue(0) / 10 + "%";
                }
                case 31: {
                    return getContext().getString(R.string.control_light_color);
                }
            }
        }
        return getContext().getString(R.string.not_config);
    }

    @Override
    protected int getItemViewType(int position) {
        // Each position is its own view type, matching the per-position layout choice made in
        // getItemLayoutId.
        return position;
    }

    private class VhScheduleEmpty extends RecyclerView.ViewHolder {
        ImageButton btnAdd;
        public VhScheduleEmpty(View itemView) {
            super(itemView);
            btnAdd = itemView.findViewById(R.id.btn_add_new_item);
        }
    }

    private class VhSchedule extends RecyclerView.ViewHolder {
        View viewSelectWeekDayWrapper;
        TextView textViewTime, textViewCmdLabel;
        LinearLayout viewSelectedDay;

        public VhSchedule(View itemView) {
            super(itemView);
            textViewTime = itemView.findViewById(R.id.textview_time);
            textViewCmdLabel = itemView.findViewById(R.id.textview_primary);
            viewSelectedDay = itemView.findViewById(R.id.view_selected_day);
            viewSelectWeekDayWrapper = itemView.findViewById(R.id.view_select_weekday_wrapper);
        }
    }

    /**
     * onItemSelect receives the tapped schedule, and onNewScheduleRequest fires from the
     * placeholder's add button; both are skipped while no listener is set.
     */
    public interface RecycleViewSchedulesListener {
        void onItemSelect(IoTSchedule schedule);

        void onNewScheduleRequest();
    }
}
