/*
 * Shows a row of five HSV color circles, starting from five preset colors, and reports a chosen
 * color to a listener; the palette grid registers itself as that listener. A hue slider passed to
 * setSliderHue rewrites all five circles in place, giving a saturation ramp at the new hue.
 * setCurrentColor does the same from a given HSV and moves the slider to match. The field current
 * is set from the arrays returned for the items, not from copies.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;
import java.util.List;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoui.customview.IRecycleView;
import rogo.iot.module.rogoui.ui.widget.CircleColorView;
import rogo.iot.module.rogoui.ui.widget.SliderColorHue;

public class RecycleViewColorSuggess extends IRecycleView<float[]> {


    private final String TAG = "RecycleViewPlaySelectColor";
    /**
     * Recycleview Recent,update for HUE
     */
    private RecycleViewColorRecentListener recycleViewColorRecentListener;
    /**
     * Starts as the first preset and afterwards is whichever item was last clicked. The slider
     * handler writes its hue before notifying.
     */
    private float[] current;
    /**
     * setCurrentColor needs this, so setSliderHue has to be called before setCurrentColor.
     */
    private SliderColorHue sliderColorHue;
    private String mIdColorRecent;

    public void setRecycleViewColorRecentListener(RecycleViewColorRecentListener recycleViewColorRecentListener) {
        this.recycleViewColorRecentListener = recycleViewColorRecentListener;
    }

    public RecycleViewColorSuggess(@NonNull Context context) {
        super(context);
        init();
    }

    public RecycleViewColorSuggess(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecycleViewColorSuggess(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        List<float[]> listColor = new LinkedList<float[]>();
        listColor.add(new float[]{0, 0.7059f, 1.0000f});
        listColor.add(new float[]{200, 0.6245f, 0.9294f});
        listColor.add(new float[]{253, 0.7729f, 0.9843f});
        listColor.add(new float[]{296, 0.6287f, 0.9294f});
        listColor.add(new float[]{145, 0.8392f, 1.0000f});
        // current points at the first preset array itself, not a copy.
        current = listColor.get(0);
        setItems(listColor);
    }

    public void setSliderHue(SliderColorHue sliderColorHue) {
        this.sliderColorHue = sliderColorHue;
        sliderColorHue.setOnSliderProgressChangeListener(new SliderColorHue.OnProgressChangeListener() {
            @Override
            public void onProgress(float progress) {
                // Progress is scaled to degrees, so 0.25 gives hue 90.
                float hue = progress * 360f;
                current[0] = hue;
                if (recycleViewColorRecentListener != null) {
                    // The listener is called before setUpdateColor rewrites the items. At that
                    // moment current carries the new hue with its previous saturation and value.
                    recycleViewColorRecentListener.onColorSelect(current);
                }
                setUpdateColor(new float[]{hue, 1, 1});
            }

            @Override
            public void onFocus(boolean focus) {
            }
        });
    }

    public void setCurrentColor(float[] HSV) {
        // A null color is ignored, leaving the circles and the slider unchanged.
        if (HSV == null) {
            return;
        }
        // Only HSV[0] is used; the circles get a fixed saturation ramp at that hue.
        setUpdateColor(HSV);
        // The hue in degrees is turned back into slider progress, so 270 gives 0.75.
        sliderColorHue.setProgress(HSV[0] / 360f);
    }

    private void setUpdateColor(float[] HSV) {
        // Assumes at least five items, which init provides. Each array is modified in place to
        // saturation 1, 0.85, 0.7, 0.55 and 0.4, with full value.
        for (int i = 0; i < 5; i++) {
            getItem(i)[0] = HSV[0];
            getItem(i)[1] = 1f - i * 0.15f;
            getItem(i)[2] = 1f;
        }
        invalideItems();
    }

    @Override
    protected int getItemViewType(int position) {
        return 0;
    }

    @Override
    protected int getItemLayoutId(int i) {
        return R.layout.vh_color_picker;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View view, int i) {
        return new VhColorRecent(view);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VhColorRecent vh = (VhColorRecent) holder;
        holder.itemView.setOnClickListener(v -> {
            // Takes the array returned by getItem itself, so the next slider move writes its hue
            // into that array.
            current = getItem(position);
            if (recycleViewColorRecentListener != null) {
                recycleViewColorRecentListener.onColorSelect(current);
            }
            invalideItems();
        });
        vh.colorPickerRecent.setNormalColor(getItem(position));
    }

    @Override
    protected RecyclerView.LayoutManager layoutManagerRecycleView() {
        // Five columns put the five circles in a single row.
        return new GridLayoutManager(getContext(), 5);
    }

    private class VhColorRecent extends RecyclerView.ViewHolder {

        CircleColorView colorPickerRecent;

        public VhColorRecent(@NonNull View itemView) {
            super(itemView);
            colorPickerRecent = itemView.findViewById(R.id.circlecolorview);
        }
    }


    public interface RecycleViewColorRecentListener {
        public void onColorSelect(float[] HSV);
    }
}
