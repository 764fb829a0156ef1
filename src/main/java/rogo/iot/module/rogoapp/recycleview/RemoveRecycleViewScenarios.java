/*
 * Lists scenarios in a two-column grid, each cell showing the scenario's label and how many
 * commands it holds. Items come from the generic base class through getItem. A click on the cell
 * or on its option button is passed, together with that cell's scenario, to an optional listener.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.sdk.entity.IoTScenario;
import rogo.iot.module.rogoui.customview.IRecycleView;
import rogo.iot.module.rogoui.ui.utils.AppUi;

public class RemoveRecycleViewScenarios extends IRecycleView<IoTScenario> {
    private RecycleViewScenariosListener recycleViewScenariosListener;

    public RemoveRecycleViewScenarios(Context context) {
        super(context);
    }

    public RemoveRecycleViewScenarios(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemoveRecycleViewScenarios(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The listener can be set or replaced at any time, because each click handler reads the field
     * when the click happens, not when the cell is bound.
     */
    public void setRecycleViewScenariosListener(RecycleViewScenariosListener recycleViewScenariosListener) {
        this.recycleViewScenariosListener = recycleViewScenariosListener;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.vh_scenario_item;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View viewItemInflated, int viewType) {
        return new VhScenarioUser(viewItemInflated);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The shadow color setters exist only from API 28 (P), so older devices keep their default
        // shadows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            holder.itemView.setOutlineSpotShadowColor(Color.parseColor(AppUi.hexShadowColorLight));
            holder.itemView.setOutlineAmbientShadowColor(Color.parseColor(AppUi.hexShadowColorLight));
        }

        VhScenarioUser vhScenarioUser = (VhScenarioUser) holder;
        // Captured by the lambdas below, so a click reports the scenario bound to this holder at
        // its latest bind.
        IoTScenario item = getItem(position);
        vhScenarioUser.textViewPrimary.setText(item.getLabel());
        // The command count, a space and a localized word; for example, a scenario with 3 commands
        // shows "3 " followed by the action_cmd string.
        vhScenarioUser.textViewSecondary.setText(item.getCmds().size() + " " + getContext().getResources().getString(R.string.action_cmd));
        vhScenarioUser.itemView.setOnClickListener(view -> {
            if (recycleViewScenariosListener != null) {
                recycleViewScenariosListener.onItemClicked(item);
            }
        });
        // The option button has its own listener, so a tap on it goes to onOptionClick and not to
        // the cell's onItemClicked.
        vhScenarioUser.btnOption.setOnClickListener(view -> {
            if (recycleViewScenariosListener != null) {
                recycleViewScenariosListener.onOptionClick(item);
            }
        });
    }

    @Override
    protected RecyclerView.LayoutManager layoutManagerRecycleView() {
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    protected int getItemViewType(int position) {
        return 0;
    }

    /**
     * Implemented by the screen hosting the list to handle a tap on a scenario and a tap on its
     * option button.
     */
    public interface RecycleViewScenariosListener {
        void onItemClicked(IoTScenario item);

        void onOptionClick(IoTScenario item);
    }

    private class VhScenarioUser extends RecyclerView.ViewHolder {
        TextView textViewPrimary;
        TextView textViewSecondary;
        ImageButton btnOption;

        public VhScenarioUser(View itemView) {
            super(itemView);
            textViewPrimary = (TextView) itemView.findViewById(R.id.textview_primary);
            textViewSecondary = (TextView) itemView.findViewById(R.id.textview_secondary);
            btnOption = (ImageButton) itemView.findViewById(R.id.btn_option);
        }
    }
}
