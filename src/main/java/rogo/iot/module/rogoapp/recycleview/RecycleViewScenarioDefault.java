/*
 * A fixed three-column grid with one card for each DefaultScenarioType constant, in declaration
 * order. Each card gets a background, icon and label chosen by its type. Tapping the card reports
 * a select for that type, and tapping its option button reports an edit for that type; both go
 * through ScenarioDefaultListener when one is set.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoui.customview.IRecycleViewBase;
import rogo.iot.module.rogoui.movetoui.DefaultScenarioType;

public class RecycleViewScenarioDefault extends IRecycleViewBase {

    private final int NUMBER_ITEM = 3;

    public RecycleViewScenarioDefault(Context context) {
        super(context);
        // The item count comes only from the enum, so the grid can be filled right away in every
        // constructor with no data set.
        invalideItems();
    }

    public RecycleViewScenarioDefault(Context context, AttributeSet attrs) {
        super(context, attrs);
        invalideItems();
    }

    public RecycleViewScenarioDefault(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        invalideItems();
    }

    private ScenarioDefaultListener scenarioDefaultListener;

    public void setScenarioDefaultListener(ScenarioDefaultListener scenarioDefaultListener) {
        this.scenarioDefaultListener = scenarioDefaultListener;
    }

    public interface ScenarioDefaultListener {
        void onDefaultScenarioSelect(DefaultScenarioType scenarioType);

        void onEditDefaultScenario(DefaultScenarioType scenarioType);
    }

    @Override
    protected int getItemCount() {
        // The number of cards always equals the number of DefaultScenarioType constants.
        return DefaultScenarioType.values().length;
    }

    @Override
    protected int getItemLayoutId(int position) {
        return R.layout.vh_scenario_default;
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull View itemView, int viewType) {
        return new VhScenarioDefault(itemView);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, int position) {
        VhScenarioDefault vs = (VhScenarioDefault) holder;
        // The position maps straight onto the enum's declaration order, so reordering the
        // constants reorders the cards.
        final DefaultScenarioType scenarioType = DefaultScenarioType.values()[position];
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
            if (scenarioDefaultListener != null)
                scenarioDefaultListener.onEditDefaultScenario(scenarioType);
        });
        vs.itemView.setOnClickListener(v -> {
            if (scenarioDefaultListener != null)
                scenarioDefaultListener.onDefaultScenarioSelect(scenarioType);
        });
    }

    @Override
    protected LayoutManager layoutManagerRecycleView() {
        return new GridLayoutManager(getContext(), NUMBER_ITEM);
    }

    @Override
    protected int getItemViewType(int position) {
        // Each card gets its own view type, so a holder is never reused across positions.
        return position;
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
}
