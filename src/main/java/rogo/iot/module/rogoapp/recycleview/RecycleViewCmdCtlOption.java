/*
 * Shows the option rows of a command-control builder screen, one row per SectionBase item, and
 * reports row clicks to a listener. SectionTimeSchedule items get view type 1, which means a
 * separate layout and a holder that also finds a row of day views. Every other item uses the
 * common layout and holder. Binding first fills the secondary text from the item's value. It then
 * sets the primary text, and an icon for non-schedule items, according to the item's subclass.
 * Last, it installs a click handler that passes the item and its position to the registered
 * listener.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoui.customview.IRecycleView;
import rogo.iot.module.rogoui.ui.widget.SwitchView;

public class RecycleViewCmdCtlOption extends IRecycleView<RecycleViewCmdCtlOption.SectionBase> {

    /**
     * Every row's click handler calls this directly, so it must be set before the user can click a
     * row.
     */
    private RecycleViewActionCmdCtlBuilderListener recycleViewActionCmdCtlBuilderListener;

    public void setRecycleViewActionCmdCtlBuilderListener(RecycleViewActionCmdCtlBuilderListener recycleViewActionCmdCtlBuilderListener) {
        this.recycleViewActionCmdCtlBuilderListener = recycleViewActionCmdCtlBuilderListener;
    }

    public RecycleViewCmdCtlOption(@NonNull Context context) {
        super(context);
    }

    public RecycleViewCmdCtlOption(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleViewCmdCtlOption(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getItemViewType(int position) {
        // Only SectionTimeSchedule items map to type 1. The returned number has to match the cases
        // in getItemLayoutId and onCreateViewHolder, which use the common layout and holder for
        // any other number.
        SectionBase section = getItem(position);
        if(section instanceof  SectionTimeSchedule) {
            return 1;
        }
        return 0;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        switch (viewType) {
            case 1: { // time schedule
                return R.layout.vh_action_cmd_ctl_builder_section_time_schedule;
            }
            default: {
                return R.layout.vh_action_cmd_ctl_builder_section_common;
            }
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View view, int viewType) {
        switch (viewType) {
            case 1: {
                // VhSectionTimeSchedule extends VhSectionCommon, so the cast to VhSectionCommon in
                // onBindViewHolder holds for both view types.
                return new VhSectionTimeSchedule(view);
            }
            default: {
                return new VhSectionCommon(view);
            }
        }
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionBase sectionBase = getItem(position);
        // common
        VhSectionCommon vhSectionCommon = (VhSectionCommon) holder;
        // A null value, or one that is only whitespace (trimmed length 0), shows the not_select
        // string instead of the raw value.
        if(sectionBase.getValue() == null || sectionBase.getValue().trim().length() == 0) {
            vhSectionCommon.textViewSecondary.setText(R.string.not_select);
        } else {
            vhSectionCommon.textViewSecondary.setText(sectionBase.getValue());
        }
        // section specific
        if(sectionBase instanceof SectionTimeSchedule) {
            VhSectionTimeSchedule vh = (VhSectionTimeSchedule) holder;
            // Schedule rows get only their primary text here; unlike the other section kinds, no
            // icon is assigned.
            vh.textViewPrimary.setText(R.string.time_control);
            int[] days = ((SectionTimeSchedule) sectionBase).getDays();
            // The days are applied only when the array has at least one entry. Each day number is
            // boxed into a list so that contains() can test membership while the seven day views
            // are walked.
            if(days != null && days.length > 0) {
                ArrayList<Integer> daysUtil = new ArrayList<>();
                for(int day : days) {
                    daysUtil.add(day);
                }
                for(int i = 0 ; i < 7 ; i++) {
                    // Child i of the day row is activated exactly when i appears in days, so the
                    // layout needs at least seven children. For example, days {1, 3} activates
                    // children 1 and 3 and deactivates 0, 2, 4, 5 and 6; numbers outside 0 to 6
                    // mark nothing.
                    vh.viewSelectedDay.getChildAt(i).setActivated(daysUtil.contains(i));
                }
            }

        } else if(sectionBase instanceof SectionValueControl) {
            vhSectionCommon.imageView.setImageResource(R.drawable.ic_action_option_type);
            vhSectionCommon.textViewPrimary.setText(R.string.select_action_type);
        } else if(sectionBase instanceof SectionTargetControl) {
            vhSectionCommon.imageView.setImageResource(R.drawable.ic_action_option_target);
            vhSectionCommon.textViewPrimary.setText(R.string.select_action_target);
        } else if(sectionBase instanceof SectionDelayControl) {
            vhSectionCommon.imageView.setImageResource(R.drawable.ic_action_option_time_delay);
            vhSectionCommon.textViewPrimary.setText(R.string.select_action_delay);
        } else if(sectionBase instanceof SectionTimeWorking) {
            vhSectionCommon.imageView.setImageResource(R.drawable.ic_action_option_time_working);
            vhSectionCommon.textViewPrimary.setText(R.string.select_action_time_working);
        }
        // bind event
        holder.itemView.setOnClickListener(view -> {
            // The lambda captures the item and position from this bind, so a click reports the
            // pair most recently bound to this row view.
            recycleViewActionCmdCtlBuilderListener.onSectionClick(sectionBase, position);
        });
    }

    // ---------------------- hold view -----------------------
    private class VhSectionCommon extends RecyclerView.ViewHolder {

        TextView textViewPrimary;
        TextView textViewSecondary;
        ImageView imageView;
        SwitchView switchView;

        public VhSectionCommon(@NonNull View itemView) {
            super(itemView);
            // The schedule holder runs this constructor too. Binding reads textview_primary and
            // textview_secondary for both layouts, so both ids must exist in each.
            switchView = itemView.findViewById(R.id.switchview);
            imageView = itemView.findViewById(R.id.imageview);
            textViewPrimary = itemView.findViewById(R.id.textview_primary);
            textViewSecondary = itemView.findViewById(R.id.textview_secondary);
        }
    }

    private class VhSectionTimeSchedule extends VhSectionCommon {

        private LinearLayout viewSelectedDay;
        public VhSectionTimeSchedule(@NonNull View itemView) {
            super(itemView);
            // Expected to hold one child per day index from 0 to 6; onBindViewHolder toggles their
            // activated state.
            viewSelectedDay = itemView.findViewById(R.id.view_selected_day);
        }
    }

    // ---------------------- hold interface -----------------------

    public interface RecycleViewActionCmdCtlBuilderListener {
        /**
         * The position is the adapter position captured at bind time, passed along with the
         * section object.
         */
        public void onSectionClick(SectionBase section, int position);
    }

    // ---------------------- hold class -----------------------

    public static abstract class SectionBase {
        /**
         * An empty string, like null, makes the row show the not_select text.
         */
        private String value = "";
        private int valueSwitch = -1;

        public SectionBase() {
        }

        public SectionBase(String value, int valueSwitch) {
            this.value = value;
            this.valueSwitch = valueSwitch;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getValueSwitch() {
            return valueSwitch;
        }

        public void setValueSwitch(int valueSwitch) {
            this.valueSwitch = valueSwitch;
        }
    }

    /**
     * These subclasses carry no extra data. onBindViewHolder tells them apart only by type, to
     * pick the icon and the primary text.
     */
    public static class SectionValueControl extends  SectionBase {
    }

    public static class SectionTargetControl extends SectionBase {
    }

    public static class SectionDelayControl extends SectionBase {
    }

    public static class SectionTimeSchedule extends SectionBase {

        /**
         * Day numbers from 0 to 6 select the matching child of the day row. When this is null or
         * empty, binding leaves the day views as they were. setDays stores the caller's array
         * reference.
         */
        int[] days;

        public SectionTimeSchedule() {
        }

        public int[] getDays() {
            return days;
        }

        public void setDays(int[] days) {
            this.days = days;
        }
    }

    public static class SectionTimeWorking extends SectionBase {
    }
}
