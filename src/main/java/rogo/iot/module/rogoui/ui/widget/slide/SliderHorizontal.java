package rogo.iot.module.rogoui.ui.widget.slide;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import rogo.iot.module.rogoui.R;

/**
 * Horizontal twin of SliderVertical: progress runs from 0 at the left to 1 at the right, the track
 * fills rightward from the left edge, and an optional row of indicator bars is drawn over it. It
 * reports user changes through SliderVertical.OnProgressChangeListener.
 */
public class SliderHorizontal extends View {
    private static final int COLOR_BG = Color.parseColor("#dddfeb");

    private Paint mTrackBgPaint;
    private Paint mTrackFgPaint;
    private Paint mIndicatorPaint;
    private int colorStart;
    private int colorEnd;
    private int indicatorWidth;
    private int indicatorHeight;
    private int numberIndicator;

    private RectF mTrackRect;

    /**
     * Kept within 0..1 by onProgressChanged.
     */
    private float mProgress = 0;
    private SliderVertical.OnProgressChangeListener mListener;

    public SliderHorizontal(Context context) {
        super(context);
        init(null, 0);
    }

    public SliderHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SliderHorizontal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public void setColorIndicator(int colorIndicator) {
        mIndicatorPaint.setColor(colorIndicator);
        invalidate();
    }

    public void setTrackFgColor(int colorStart, int colorEnd) {
        this.colorStart = colorStart;
        this.colorEnd = colorEnd;
        invalidate();
    }

    public void setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
    }

    public void setNumberIndicator(int numberIndicator) {
        this.numberIndicator = numberIndicator;
    }

    public void setTrackBgColor(int color) {
        this.mTrackBgPaint.setColor(color);
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    /**
     * Programmatic changes do not notify the listener.
     */
    public void setProgress(float progress) {
        onProgressChanged(progress, false);
    }

    public void setOnSliderProgressChangeListener(SliderVertical.OnProgressChangeListener listener) {
        mListener = listener;
    }

    /**
     * Without attrs the track keeps the default colours and the indicator sizes stay 0, so no
     * indicators are drawn.
     */
    private void init(AttributeSet attrs, int defStyle) {
        setFocusable(true);
        mTrackBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTrackBgPaint.setStyle(Paint.Style.FILL);
        mTrackBgPaint.setColor(COLOR_BG);
        mTrackFgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTrackFgPaint.setStyle(Paint.Style.FILL);
        mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIndicatorPaint.setStyle(Paint.Style.FILL);
        mTrackRect = new RectF();
        colorStart = Color.parseColor("#d9a2ff");
        colorEnd = Color.parseColor("#7251ff");

        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ViewSlider, defStyle, 0);
            colorStart = a.getColor(R.styleable.ViewSlider_vs_track_fg_start_color, colorStart);
            colorEnd = a.getColor(R.styleable.ViewSlider_vs_track_fg_end_color, colorEnd);
            mTrackBgPaint.setColor(a.getColor(R.styleable.ViewSlider_vs_track_bg_color, COLOR_BG));
            // The indicator colour falls back to the track background colour.
            mIndicatorPaint.setColor(a.getColor(R.styleable.ViewSlider_vs_track_indicator_color, mTrackBgPaint.getColor()));
            indicatorWidth = a.getDimensionPixelSize(R.styleable.ViewSlider_vs_track_indicator_width, 0);
            indicatorHeight = a.getDimensionPixelSize(R.styleable.ViewSlider_vs_track_indicator_height, 0);
            numberIndicator = a.getInteger(R.styleable.ViewSlider_vs_track_indicator_number, 0);
            a.recycle();
        }
    }

    /**
     * Height is the spec size in every measure mode. Width follows the default sizing rules.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(w, MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets a disabled slider pass the touch on.
        if (!isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            final int totalWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            // For example, with no padding, a width of 200 and x = 50, progress = 0.25. Values
            // outside 0..1 are clamped later.
            onProgressChanged((event.getX() - getPaddingLeft()) / (float) totalWidth, true);
            // Stops a scrolling parent (a pager or list) from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning true for every action keeps the following move events coming to this view.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each d-pad press moves progress by 0.02. At either end the key goes to super, so focus
        // can move on.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (mProgress < 1f) {
                onProgressChanged(mProgress + 0.02f, true);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (mProgress > 0f) {
                onProgressChanged(mProgress - 0.02f, true);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clamps to 0..1 before redrawing. The listener gets the clamped value, and only for user
     * changes.
     */
    private void onProgressChanged(float progress, boolean fromUser) {
        mProgress = Math.max(0f, Math.min(1f, progress));
        invalidate();
        if (fromUser && mListener != null) {
            mListener.onProgress(mProgress);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTrack(canvas, mTrackBgPaint, 1);
        // The gradient spans the whole view, colorStart at the left and colorEnd at the right, so
        // the fill shows its left part.
        mTrackFgPaint.setShader(new LinearGradient(0, 0, getWidth(), 0, colorStart, colorEnd, Shader.TileMode.CLAMP));
        drawTrack(canvas, mTrackFgPaint, mProgress);
        // numberIndicator bars, evenly spaced across the width and vertically centred, drawn only
        // when the width, height and count are all positive. For example, 3 bars on a 400 px
        // track are centred at x = 100, 200 and 300.
        if (indicatorWidth > 0 && indicatorHeight > 0 && numberIndicator > 0) {
            float space = getWidth() / (float) (numberIndicator + 1);
            float sY = (getHeight() - indicatorHeight) / 2f;
            for (int i = 1; i <= numberIndicator; i++) {
                float sX = space * i - indicatorWidth / 2f;
                mTrackRect.set(sX, sY, sX + indicatorWidth, sY + indicatorHeight);
                canvas.drawRect(mTrackRect, mIndicatorPaint);
            }
        }
    }

    /**
     * Fills the track from its left edge to the progress point.
     */
    private void drawTrack(Canvas canvas, Paint paint, float progress) {
        final int totalWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final int sX = getPaddingLeft();
        mTrackRect.set(sX, getPaddingTop(), sX + progress * totalWidth, getHeight() - getPaddingBottom());
        canvas.drawRect(mTrackRect, paint);
    }
}
