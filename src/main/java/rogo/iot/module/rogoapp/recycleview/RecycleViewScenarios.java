/*
 * The scenario dashboard, laid out on a six-column grid. It shows a title row, then the first
 * three DefaultScenarioType cards, then either an empty-state card or the user's scenarios.
 * setItems splits the incoming scenarios: one whose desc names a DefaultScenarioType constant goes
 * into a map by that type, and every other scenario goes into the user list. Row positions, view
 * types, holder classes and span sizes are all worked out from the same NUMBER_ITEM offsets, so
 * they must change together. Taps are reported through RecycleViewScenariosListener.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.sdk.entity.IoTScenario;
import rogo.iot.module.rogoui.customview.IRecycleViewBase;
import rogo.iot.module.rogoui.movetoui.DefaultScenarioType;
import rogo.iot.module.rogoui.ui.utils.AppUi;

public class RecycleViewScenarios extends IRecycleViewBase {

    private final int NUMBER_ITEM = 3;

    /**
     * At most one scenario per default type; a later scenario with the same desc replaces the
     * earlier one.
     */
    private ArrayMap<DefaultScenarioType, IoTScenario> mScenarioDefault = new ArrayMap<>();

    private ArrayList<IoTScenario> mScenarios = new ArrayList<>();

    public RecycleViewScenarios(Context context) {
        super(context);
    }

    public RecycleViewScenarios(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleViewScenarios(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private RecycleViewScenariosListener recycleViewScenariosListener;

    public void setRecycleViewScenariosListener(RecycleViewScenariosListener recycleViewScenariosListener) {
        this.recycleViewScenariosListener = recycleViewScenariosListener;
    }

    public interface RecycleViewScenariosListener {
        void onDefaultScenarioSelect(DefaultScenarioType defaultType, IoTScenario ioTScenario);

        void onExecuteScenarioSelect(IoTScenario scenario);

        void onOptionScenarioSelect(IoTScenario scenario);

        void onNewScenarioRequest();
    }

    @Override
    protected int getItemCount() {
        // Title + 3 defaults + max(1, user count). For example, no user scenarios gives 5 rows
        // (the fifth is the empty card), and 4 user scenarios give 8.
        int count = 1;
        if (mScenarios.size() > 0)
            count = mScenarios.size();
        return NUMBER_ITEM + 1 + count;
    }

    @Override
    protected int getItemLayoutId(int position) {
        // 0 - section title
        // 1..3 - default scenarios
        // 4 - empty view, or the first user scenario
        // others - user scenarios
        if (position == 0)
            return R.layout.tab_scenario_section_title;
        else if (position <= NUMBER_ITEM)
            return R.layout.vh_scenario_default;
        else if (position == NUMBER_ITEM + 1) {
            int count = mScenarios.size();
            return count == 0 ? R.layout.vh_dashboard_scenario_empty : R.layout.vh_scenario_item;
        } else
            return R.layout.vh_scenario_item;
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull View itemView, int viewType) {
        if (viewType == 0)
            return new VhScenarioTitleSection(itemView);
        else if (viewType <= NUMBER_ITEM)
            return new VhScenarioDefault(itemView);
        else if (viewType == NUMBER_ITEM + 1) {
            // The view type alone can't tell the empty card from the first user card, so the
            // current list size decides. This matches getItemViewType, which moves user rows off
            // type NUMBER_ITEM + 1 when the list is not empty.
            int count = mScenarios.size();
            return count == 0 ? new VhScenarioEmpty(itemView) : new VhScenarioUser(itemView);
        } else
            return new VhScenarioUser(itemView);
    }

    public void setItems(Collection<IoTScenario> listScenario) {
        mScenarioDefault.clear();
        mScenarios.clear();
        Collections.sort(mScenarios);
        for (IoTScenario ioTScenario : listScenario) {
            // A null desc, or one that is not the name of a DefaultScenarioType constant (valueOf
            // throws), puts the scenario in the user list.
            if (ioTScenario.getDesc() == null) {
                mScenarios.add(ioTScenario);
            } else {
                try {
                    DefaultScenarioType defaultType = DefaultScenarioType.valueOf(ioTScenario.getDesc());
                    mScenarioDefault.put(defaultType, ioTScenario);
                } catch (Exception e) {
                    mScenarios.add(ioTScenario);
                }
            }
        }


        if (getChildCount() > NUMBER_ITEM + 1) {
            removeViewAt(NUMBER_ITEM + 1);
        }
        invalideItems();
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, int position) {
        // The light shadow colour is applied only on API 28 and up, where these outline setters
        // exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            holder.itemView.setOutlineSpotShadowColor(Color.parseColor(AppUi.hexShadowColorLight));
            holder.itemView.setOutlineAmbientShadowColor(Color.parseColor(AppUi.hexShadowColorLight));
        }
        if (position == 0)
            return;

        if (position <= NUMBER_ITEM) {
            VhScenarioDefault vs = (VhScenarioDefault) holder;
            // Positions 1 to 3 map to the first three enum constants, because position 0 is the
            // title row.
            final DefaultScenarioType scenarioType = DefaultScenarioType.values()[position - 1];
            switch (scenarioType) {
                case GoodNight: {
                    vs.itemView.setBackgroundResource(R.drawable.bg_scenario_goodnight);
                    break;
                }
                case GoodMorning: {
                    vs.itemView.setBackgroundResource(R.drawable.bg_scenario_holiday);
                    break;
                }
                case Movie: {
                    vs.itemView.setBackgroundResource(R.drawable.bg_scenario_movie);
                    break;
                }
            }
            vs.imageView.setImageResource(scenarioType.getIcon());
            vs.textViewPrimary.setText(scenarioType.getLabel());
            vs.btnOption.setOnClickListener(v -> {
                if (recycleViewScenariosListener != null) {
                    // If a scenario is stored for this type, the option button opens its options.
                    // Otherwise it reports a default select with a null scenario, the same result
                    // a tap on the card gives.
                    if (mScenarioDefault.containsKey(scenarioType))
                        recycleViewScenariosListener.onOptionScenarioSelect(mScenarioDefault.get(scenarioType));
                    else
                        recycleViewScenariosListener.onDefaultScenarioSelect(scenarioType, mScenarioDefault.get(scenarioType));
                }
            });
            vs.itemView.setOnClickListener(v -> {
                if (recycleViewScenariosListener != null)
                    recycleViewScenariosListener.onDefaultScenarioSelect(scenarioType, mScenarioDefault.get(scenarioType));
            });
        } else if (position != NUMBER_ITEM + 1 || mScenarios.size() != 0) {
            VhScenarioUser vhScenario = (VhScenarioUser) holder;
            // User rows begin at position NUMBER_ITEM + 1, so position 4 maps to index 0, position
            // 5 to index 1, and so on.
            final IoTScenario scenario = mScenarios.get(position - (NUMBER_ITEM + 1));
            vhScenario.textViewPrimary.setText(scenario.getLabel());
            // Shows the scenario's command count followed by the localised action word.
            vhScenario.textViewSecondary.setText(scenario.getCmds().size() + " " + getContext().getResources().getString(R.string.action_cmd));
            vhScenario.itemView.setOnClickListener(v -> {
                if (recycleViewScenariosListener != null)
                    recycleViewScenariosListener.onExecuteScenarioSelect(scenario);
            });
            vhScenario.btnOption.setOnClickListener(v -> {
                if (recycleViewScenariosListener != null)
                    recycleViewScenariosListener.onOptionScenarioSelect(scenario);
            });
        } else {
            VhScenarioEmpty vsEmpty = (VhScenarioEmpty) holder;
            vsEmpty.btnAdd.setOnClickListener(v -> {
                if (recycleViewScenariosListener != null)
                    recycleViewScenariosListener.onNewScenarioRequest();
            });
        }
    }

    @Override
    protected LayoutManager layoutManagerRecycleView() {
        // Spans on a 6-column grid: the title and the empty card take the full width, the default
        // cards take 2 each (three per row), and user cards take 3 each (two per row).
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 6);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) return 6;
                if (position <= NUMBER_ITEM) return 2;
                if (position == NUMBER_ITEM + 1 && mScenarios.size() == 0) return 6;
                return 3;
            }
        });
        return gridLayoutManager;
    }

    @Override
    protected int getItemViewType(int position) {
        // Every row gets its own view type, so holders are never shared between rows; user cards
        // are shifted by one so the first one does not share type NUMBER_ITEM + 1 with the empty card.
        return position > NUMBER_ITEM && mScenarios.size() > 0 ? position + 1 : position;
    }

    private class VhScenarioEmpty extends ViewHolder {

        ImageButton btnAdd;

        public VhScenarioEmpty(@NonNull View itemView) {
            super(itemView);
            btnAdd = itemView.findViewById(R.id.btn_add_new_item);
        }
    }

    private class VhScenarioUser extends ViewHolder {

        TextView textViewPrimary;
        TextView textViewSecondary;
        ImageButton btnOption;

        public VhScenarioUser(@NonNull View itemView) {
            super(itemView);
            textViewPrimary = itemView.findViewById(R.id.textview_primary);
            textViewSecondary = itemView.findViewById(R.id.textview_secondary);
            btnOption = itemView.findViewById(R.id.btn_option);
        }
    }

    private class VhScenarioDefault extends ViewHolder {

        private ImageView imageView;
        private TextView textViewPrimary;
        private ImageButton btnOption;

        public VhScenarioDefault(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview);
            textViewPrimary = itemView.findViewById(R.id.textview_primary);
            btnOption = itemView.findViewById(R.id.btn_option);
        }
    }

    private class VhScenarioTitleSection extends RecyclerView.ViewHolder {
        public VhScenarioTitleSection(@NonNull View itemView) {
            super(itemView);
        }
    }
}
