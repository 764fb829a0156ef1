/*
 * Shows a two-column grid of SectionAdd choices, read from the base class with getItem, each drawn
 * with the same layout and holder. onBindViewHolder picks the icon and label for Device or Group.
 * It also sets a click that reports the bound section to the RecycleViewAddSectionListener. The
 * listener is read only when a row is clicked, so it may be set before or after rows are bound,
 * and with none set a click does nothing.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoui.customview.IRecycleView;

public class RecycleViewAddSection extends IRecycleView<RecycleViewAddSection.SectionAdd> {

    public RecycleViewAddSection(Context context) {
        super(context);
    }

    public RecycleViewAddSection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleViewAddSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private RecycleViewAddSectionListener recycleViewAddSectionListener;

    public void setRecycleViewAddSectionListener(RecycleViewAddSectionListener recycleViewAddSectionListener) {
        this.recycleViewAddSectionListener = recycleViewAddSectionListener;
    }

    @Override
    protected int getItemLayoutId(int position) {
        return R.layout.vh_dialog_add_section;
    }

    @Override
    protected int getItemViewType(int position) {
        // All rows share view type 0, so holders are recycled between Device and Group rows. That
        // is why every bind sets the icon, the text color and the label.
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View rootView, int viewType) {
        return new VHAddSection(rootView);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionAdd section = getItem(position);
        VHAddSection vhAddSection = (VHAddSection) holder;
        // A null item throws NullPointerException here, since switching on a null enum does.
        switch (section) {
            case Device:
                vhAddSection.imageViewSectionIcon.setImageResource(R.drawable.img_banner_device);
                vhAddSection.textViewSectionLabel.setTextColor(getResources().getColor(R.color.primary_text_color_header));
                vhAddSection.textViewSectionLabel.setText(R.string.device);
                break;
            case Group:
                vhAddSection.imageViewSectionIcon.setImageResource(R.drawable.img_banner_group_section);
                vhAddSection.textViewSectionLabel.setTextColor(getResources().getColor(R.color.primary_text_color_header));
                vhAddSection.textViewSectionLabel.setText(R.string.room);
                break;
        }
        // The lambda captures this bind's section; a rebind replaces the click listener, so a
        // recycled row reports its new section.
        holder.itemView.setOnClickListener(view -> {
            if (recycleViewAddSectionListener != null) {
                recycleViewAddSectionListener.onSectionSelected(section);
            }
        });
    }

    @Override
    protected RecyclerView.LayoutManager layoutManagerRecycleView() {
        // Two columns put the Device and Group choices side by side.
        return new GridLayoutManager(getContext(), 2);
    }

    /**
     * Looks up the icon and label views once when the holder is created, so binding need not
     * search the layout again.
     */
    private class VHAddSection extends RecyclerView.ViewHolder {

        private ImageView imageViewSectionIcon;
        private TextView textViewSectionLabel;

        public VHAddSection(View itemView) {
            super(itemView);
            this.imageViewSectionIcon = (ImageView) itemView.findViewById(R.id.imageview_add_section);
            this.textViewSectionLabel = (TextView) itemView.findViewById(R.id.textview_add_section);
        }
    }

    public enum SectionAdd {
        Device, Group
    }

    public interface RecycleViewAddSectionListener {
        void onSectionSelected(SectionAdd sectionAdd);
    }

}
