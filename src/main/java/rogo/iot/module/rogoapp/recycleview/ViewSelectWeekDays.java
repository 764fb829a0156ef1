/*
 * Shows the seven days of the week in one row of seven columns and tracks which are selected, as
 * positions 0 (Sunday) to 6 (Saturday). Each cell's activated state mirrors whether its position
 * is in daySelected. A click toggles the cell, updates the list by the single-select or
 * multi-select rule, and then passes the whole list to the listener.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.utils.TimeUtil;
import rogo.iot.module.rogoui.customview.IRecycleViewBase;

public class ViewSelectWeekDays extends IRecycleViewBase {
    private final String TAG = "ViewSelectWeekDays";
    private WeekDaySelectListener weekDaySelectListener;
    /**
     * Holds selected positions, not day names; getDaySelected and the listener both receive this
     * same list object, so a change made by the caller changes the view's selection.
     */
    private ArrayList<Integer> daySelected = new ArrayList<>();
    private boolean isMultiSelect = false;

    public ViewSelectWeekDays(Context context) {
        super(context);
    }

    public ViewSelectWeekDays(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewSelectWeekDays(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setWeekDaySelectListener(WeekDaySelectListener weekDaySelectListener) {
        this.weekDaySelectListener = weekDaySelectListener;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.vh_weekday;
    }


    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View view, int viewType) {
        return new VhWeekDay(view);
    }

    /**
     * Changing the mode does not trim an existing selection; it only affects later clicks.
     */
    public void setMultiSelect(boolean multiSelect) {
        isMultiSelect = multiSelect;
    }

    /**
     * Adds the value from TimeUtil.getCurrentOfDay() as a selected position and rebinds every cell
     * so the matching one shows as activated.
     */
    public void showCurrentWeekDay() {
        daySelected.add(TimeUtil.getCurrentOfDay());
        invalideItems();
    }

    public ArrayList<Integer> getDaySelected() {
        return daySelected;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VhWeekDay vhWeekDay = (VhWeekDay) holder;
        switch (position) {
            case 0:
                vhWeekDay.textViewPrimary.setText(R.string.sunday_short);
                break;
            case 1:
                vhWeekDay.textViewPrimary.setText(R.string.monday_short);
                break;
            case 2:
                vhWeekDay.textViewPrimary.setText(R.string.tuesday_short);
                break;
            case 3:
                vhWeekDay.textViewPrimary.setText(R.string.wednesday_short);
                break;
            case 4:
                vhWeekDay.textViewPrimary.setText(R.string.thursday_short);
                break;
            case 5:
                vhWeekDay.textViewPrimary.setText(R.string.friday_short);
                break;
            case 6:
                vhWeekDay.textViewPrimary.setText(R.string.satuday_short);
                break;
        }
        // Re-read on every bind, so a rebind after invalideItems brings each cell back in line
        // with the list.
        vhWeekDay.itemView.setActivated(daySelected.contains(position));
        vhWeekDay.itemView.setOnClickListener(view -> {
            vhWeekDay.itemView.setActivated(
                    !view.isActivated()
            );
            // Single-select example: with {2} selected, tapping 4 clears the list, leaves {4}, and
            // rebinds so cell 2 turns inactive. Multi-select example: {2} plus a tap on 4 gives
            // {2, 4}.
            if (vhWeekDay.itemView.isActivated()) {
                if (isMultiSelect) {
                    if (!daySelected.contains(position)) {
                        daySelected.add(position);
                    }
                } else {
                    // Tapping the already active cell in single-select mode takes the else branch
                    // below and leaves no day selected.
                    daySelected.clear();
                    daySelected.add(position);
                    invalideItems();
                }
            } else {
                if (daySelected.contains(position)) {
                    // Removes by the index of the value, because remove(int) on a list of Integer
                    // would treat the position as an index and could drop a different day.
                    daySelected.remove(daySelected.indexOf(position));
                }
            }

            // Called after every click, including one that empties the selection.
            if (weekDaySelectListener != null) {
                weekDaySelectListener.onWeekDaySelected(daySelected);
            }
        });
    }

    @Override
    protected RecyclerView.LayoutManager layoutManagerRecycleView() {
        // Seven spans, so all seven days fit on one row.
        return new StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    protected int getItemCount() {
        return 7;
    }

    @Override
    protected int getItemViewType(int position) {
        return 0;
    }

    public interface WeekDaySelectListener {
        void onWeekDaySelected(ArrayList<Integer> days);
    }

    private class VhWeekDay extends RecyclerView.ViewHolder {
        TextView textViewPrimary;

        public VhWeekDay(View itemView) {
            super(itemView);
            textViewPrimary = (TextView) itemView.findViewById(R.id.textview_primary);
        }
    }
}
