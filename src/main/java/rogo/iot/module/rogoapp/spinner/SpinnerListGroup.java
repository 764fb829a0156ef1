/*
 * Picker over RogoGroup objects with a placeholder first entry. Both setItems overloads prepend a
 * new RogoGroup labelled with the select_group_for_device text, so an input item at index k lands
 * at position k + 1. When the current view is bound, the shown group is stored in mRogoGroup and
 * passed to the listener, with null standing for the placeholder. getGroupIot reads the stored
 * group and treats one without a uuid as no choice.
 */
package rogo.iot.module.rogoapp.spinner;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.define.entity.RogoGroup;
import rogo.iot.module.rogoui.ISpinner;

public class SpinnerListGroup extends ISpinner<RogoGroup> {
    /**
     * Group bound into the current view; null until the first bind.
     */
    private RogoGroup mRogoGroup = null;
    private GroupSelectionListener groupSelectionListener;

    public SpinnerListGroup(Context context) {
        super(context);
    }

    public SpinnerListGroup(Context context, int mode) {
        super(context, mode);
    }

    public SpinnerListGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpinnerListGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SpinnerListGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SpinnerListGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, defStyleRes, popupTheme);
    }

    @Override
    protected int layoutDropDown() {
        return R.layout.spinner_item_common_dropdown;
    }

    @Override
    protected int layoutCurrentView() {
        return R.layout.spinner_spinner_common_view;
    }

    public void setGroupSelectionListener(GroupSelectionListener groupSelectionListener){
        this.groupSelectionListener = groupSelectionListener;
    }

    @Override
    protected void bindDropDownView(View convertView, int position) {
        TextView tvLabel = convertView.findViewById(R.id.textview_spinner_common_label);

        RogoGroup group = getItem(position);
        tvLabel.setText(group.getLabel());
    }

    @Override
    protected void bindCurrentItemView(View convertView, int position) {
        TextView tvLabel = convertView.findViewById(R.id.textview_spinner_common_label);

        mRogoGroup = getItem(position);
        tvLabel.setText(mRogoGroup.getLabel());
        if(groupSelectionListener!= null){
            // Position 0 holds the placeholder added by setItems, so listeners get null instead of
            // that placeholder object.
            groupSelectionListener.onGroupSelected(position==0?null:mRogoGroup);
        }
    }

    /**
     * Returns null before any bind and when the bound group's uuid is null, otherwise the bound
     * group; unlike the listener, this test checks the uuid rather than the position.
     */
    public RogoGroup getGroupIot(){
        if(mRogoGroup!= null){
            if(mRogoGroup.getUuid() == null){
                return null;
            }

            return mRogoGroup;
        }
        return null;
    }

    @Override
    public void setItems(Collection<RogoGroup> items){
        RogoGroup group = new RogoGroup();
        group.setLabel(getContext().getResources().getString(R.string.select_group_for_device));
        ArrayList<RogoGroup> groupIots = new ArrayList<>();
        groupIots.add(group);
        // The order of the given collection is kept after the placeholder; for items {A, B} the
        // list is {placeholder, A, B}.
        groupIots.addAll(items);
        super.setItems(groupIots);
    }

    @Override
    public void setItems(RogoGroup[] items){
        RogoGroup group = new RogoGroup();
        group.setLabel(getContext().getResources().getString(R.string.select_group_for_device));
        ArrayList<RogoGroup> groupIots = new ArrayList<>();
        groupIots.add(group);
        for (RogoGroup groupIot : items) {
            groupIots.add(groupIot);
        }
        super.setItems(groupIots);
    }

    public interface GroupSelectionListener {
        void onGroupSelected(RogoGroup group);
    }
}
