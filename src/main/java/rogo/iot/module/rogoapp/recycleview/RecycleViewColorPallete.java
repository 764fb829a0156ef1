/*
 * Shows a five-column grid of ten HSV swatches built from one hue, highlights the selected swatch,
 * and reports the chosen HSV array to a listener. setHue rebuilds all swatches and reports
 * currentColor. Clicking a swatch makes that swatch's array the current color. The four-argument
 * setColorPalleteListener also wires a hue slider and an optional suggestion list. Slider moves
 * and suggestion clicks both end in setHue, and a suggestion click also moves the slider to that
 * hue.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoui.customview.IRecycleView;
import rogo.iot.module.rogoui.ui.widget.SliderColorHue;

public class RecycleViewColorPallete extends IRecycleView<float[]> {


    private final String TAG = "RecycleViewPlaySelectColor";

    /**
     * Color selected // HSV
     */
    float[] currentColor = new float[]{180, 1, 1};

    private ColorPalleteListener colorPalleteListener;

    /**
     * Hue in degrees used by genListColor for all ten swatches. Writing this field alone does not
     * rebuild the grid; setHue does.
     */
    public float hue;

    public void setColorPalleteListener(ColorPalleteListener colorPalleteListener) {
        this.colorPalleteListener = colorPalleteListener;
    }

    /**
     * Index of the highlighted swatch. genListColor does not reset it, so after a hue change the
     * same grid slot stays highlighted.
     */
    private int positionSelected = 0;

    private final int SPAN_COUNT = 5;

    public RecycleViewColorPallete(@NonNull Context context) {
        super(context);
        init();
    }

    public RecycleViewColorPallete(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecycleViewColorPallete(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // This runs before any listener can be set, so the first palette is built at hue 180
        // without a callback.
        setHue(180);
    }

    public void setColorPalleteListener(SliderColorHue sliderColorHue, RecycleViewColorSuggess recycleViewColorSuggess, ColorPalleteListener colorPalleteListener) {
        this.colorPalleteListener = colorPalleteListener;
        sliderColorHue.setOnSliderProgressChangeListener(new SliderColorHue.OnProgressChangeListener() {
            @Override
            public void onProgress(float progress) {
                // Restores a three-element HSV array if currentColor was cleared through
                // setCurrentColor(null), so index 0 can be written.
                if (currentColor == null || currentColor.length != 3) {
                    currentColor = new float[]{180, 1, 1};
                }
                // Progress is scaled to degrees, so 0.5 becomes hue 180. Only the hue of the
                // current color changes; its saturation and value are kept.
                currentColor[0] = progress * 360f;
                setHue(currentColor[0]);
            }

            @Override
            public void onFocus(boolean focus) {
            }
        });
        if(recycleViewColorSuggess != null) {
            // The copy keeps this grid's current color from changing when the suggestion list
            // later overwrites its own arrays in place.
            recycleViewColorSuggess.setRecycleViewColorRecentListener(currentColor -> {
                // Keeps a copy of the suggestion list's array, then moves the slider to its
                // hue.
                this.currentColor = currentColor.clone();
                setHue(currentColor[0]);
                sliderColorHue.setProgress(this.currentColor[0] / 360f);
            });
        }
    }

    public void setHue(float hue) {
        this.hue = hue;
        genListColor();
        // The listener gets currentColor as it stands; setHue rewrites only the swatches, not
        // currentColor.
        if (colorPalleteListener != null) {
            colorPalleteListener.onColorSelect(currentColor);
        }
    }

    public void setCurrentColor(float[] currentSelectColor) {
        // Copies the caller's array. The grid is rebuilt from the hue field, not from the hue of
        // the passed color.
        this.currentColor = currentSelectColor == null ? null : currentSelectColor.clone();
        genListColor();
    }

    public float[] getCurrentColor() {
        // Returns the internal array itself, so a caller's changes to it alter the current color.
        return currentColor;
    }

    /*---------------------------------------
     * gene color pallete
     ---------------------------------------*/
    private void genListColor() {
        List<float[]> list = new ArrayList<float[]>();
        for (int i = 0; i < SPAN_COUNT; i++) {
            // First row: full value, with saturation stepping down by 0.18 through 1, 0.82, 0.64,
            // 0.46 and 0.28.
            list.add(new float[]{hue, 1f - (i * 0.18f), 1f});
        }
        for (int i = SPAN_COUNT; i > 0; i--) {
            // Second row: saturation 0.9, with value rising as i counts down from 5, through
            // 0.725, 0.78, 0.835, 0.89 and 0.945.
            list.add(new float[]{hue, 0.9f, 1f - i * 0.055f});
        }
        setItems(list);
    }

    @Override
    protected int getItemViewType(int position) {
        return 0;
    }

    @Override
    protected int getItemLayoutId(int i) {
        return R.layout.vh_color_pallete;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View view, int i) {
        return new VhColorRecent(view);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            float[] hsv = getItem(position);
            // Stores the list's own array rather than a copy. The next genListColor call replaces
            // the list with new arrays.
            currentColor = hsv;
            positionSelected = position;
            if (colorPalleteListener != null) {
                colorPalleteListener.onColorSelect(hsv);
            }
            invalideItems();
        });
        // The highlight follows the stored index, and the swatch fill is the HSV item converted to
        // an ARGB color.
        holder.itemView.setActivated(position == positionSelected);
        holder.itemView.setBackgroundColor(Color.HSVToColor(getItem(position)));
    }

    @Override
    protected RecyclerView.LayoutManager layoutManagerRecycleView() {
        // Five columns match SPAN_COUNT, so the ten swatches form two rows: a saturation ramp
        // above a brightness ramp.
        return new GridLayoutManager(getContext(), SPAN_COUNT);
    }

    private class VhColorRecent extends RecyclerView.ViewHolder {

        ImageView colorPallete;

        public VhColorRecent(@NonNull View itemView) {
            super(itemView);
            colorPallete = itemView.findViewById(R.id.view_color_pallete);
        }
    }


    public interface ColorPalleteListener {
        public void onColorSelect(float[] HSV);
    }

}
