/*
 * Wraps a SliderHorizontal inside a CardView so the slider gets the card's rounded, shadowed
 * frame. On Android P and later, init sets both card shadow colours from AppUi.hexShadowColor. It
 * then creates the slider and, when inflated from XML, copies the ViewSlider colour and indicator
 * attributes onto it before adding it to fill the card. Focus listeners and callers reach the
 * inner slider through the overridden setter and getSlide.
 */
package rogo.iot.module.rogoui.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import rogo.iot.module.rogoui.R;
import rogo.iot.module.rogoui.ui.utils.AppUi;
import rogo.iot.module.rogoui.ui.widget.slide.SliderHorizontal;

public class SlideHozirontalView extends CardView {

    /**
     * Created in init, which every constructor calls, so it is non-null once construction
     * finishes.
     */
    private SliderHorizontal slide;

    public SlideHozirontalView(Context context) {
        super(context);
        init(null, 0);
    }

    public SlideHozirontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SlideHozirontalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // The outline shadow colour setters exist only from API 28, so older devices keep the
        // platform's default shadow colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setOutlineSpotShadowColor(Color.parseColor(AppUi.hexShadowColor));
            setOutlineAmbientShadowColor(Color.parseColor(AppUi.hexShadowColor));
        }
        slide = new SliderHorizontal(getContext());

        // Load attributes
        if (attrs != null) {
            // Only runs for XML inflation; the one-argument constructor passes null attrs, so the
            // slider keeps whatever defaults it has itself.
            final TypedArray a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.ViewSlider, defStyle, 0);


            int startColor = a.getColor(R.styleable.ViewSlider_vs_track_fg_start_color, Color.parseColor("#c8a4ff"));
            int endColor = a.getColor(R.styleable.ViewSlider_vs_track_fg_end_color, Color.parseColor("#5430f0"));
            slide.setTrackFgColor(startColor, endColor);

            int trackBg = a.getColor(R.styleable.ViewSlider_vs_track_bg_color, Color.parseColor("#f1f1f1"));
            slide.setTrackBgColor(trackBg);

            int indicatorColor = a.getColor(R.styleable.ViewSlider_vs_track_indicator_color, Color.parseColor("#B3FFFFFF"));
            slide.setColorIndicator(indicatorColor);


            // Width and height fall back to 0 px when the attribute is absent, and that 0 is
            // passed to the slider unchanged.
            int width = a.getDimensionPixelSize(R.styleable.ViewSlider_vs_track_indicator_width, 0);
            int height = a.getDimensionPixelSize(R.styleable.ViewSlider_vs_track_indicator_height, 0);

            int indicatorNumber = a.getInteger(R.styleable.ViewSlider_vs_track_indicator_number, 0);

            slide.setIndicatorWidth(width);
            slide.setIndicatorHeight(height);
            slide.setNumberIndicator(indicatorNumber);
            // Returns the TypedArray to the framework pool, so no attribute may be read from it
            // after this line.
            a.recycle();
        }

        // MATCH_PARENT in both directions makes the slider fill the card's content area.
        addView(slide, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        // The listener is registered on the inner slider rather than on the card, so focus changes
        // of the slider are what callers observe.
        slide.setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * Returns the same instance built in init, so callers configure progress and listeners on it
     * directly.
     */
    public SliderHorizontal getSlide() {
        return slide;
    }
}
