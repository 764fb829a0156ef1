/*
 * A vertical level slider drawn as a rectangle filled from the bottom. onDraw paints the whole
 * padded track in the background colour, then a gradient fill up to mProgress, then optional
 * indicator bars. Touch input, D-pad keys and setProgress all go through onProgressChanged, which
 * clamps the value, redraws and decides whether to notify the listener.
 */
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

public class SliderVertical extends View {
    private static final int COLOR_BG = Color.parseColor("#dddfeb");

    private Paint mTrackBgPaint;
    private Paint mTrackFgPaint;
    private Paint mIndicatorPaint;
    private int colorStart;
    private int colorEnd;
    private int colorIndicator;
    private int indicatorWidth;
    private int indicatorHeight;
    private int numberIndicator;

    /**
     * Scratch rectangle shared by drawTrack and the indicator loop. Each draw overwrites it, so it
     * keeps nothing between calls.
     */
    private RectF mTrackRect;

    /**
     * Fill fraction from 0 (empty) to 1 (full). onProgressChanged keeps it inside that range.
     */
    private float mProgress = 0;
    private OnProgressChangeListener mListener;

    public SliderVertical(Context context) {
        super(context);
        init(null, 0);
    }

    public SliderVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SliderVertical(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public int getColorIndicator() {
        return colorIndicator;
    }

    public void setColorIndicator(int colorIndicator) {
        this.colorIndicator = colorIndicator;
        mIndicatorPaint.setColor(colorIndicator);
        invalidate();
    }

    /**
     * onDraw reads these colours each time it builds the gradient, so the new colours appear after
     * the invalidate.
     */
    public void setTrackFgColor(int colorStart, int colorEnd) {
        this.colorStart = colorStart;
        this.colorEnd = colorEnd;
        invalidate();
    }

    public int getIndicatorWidth() {
        return indicatorWidth;
    }

    /**
     * The indicator setters don't invalidate, so new values show only at the next redraw.
     */
    public void setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
    }

    public int getNumberIndicator() {
        return numberIndicator;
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

    public void setProgress(float progress) {
        // Changes made in code pass fromUser as false, so the listener is not called.
        setProgress(progress, false);
    }

    public void setProgress(float progress, boolean fromUser) {
        onProgressChanged(progress, fromUser);
    }

    public void setOnSliderProgressChangeListener(OnProgressChangeListener listener) {
        mListener = listener;
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Focusable so that D-pad key presses reach onKeyDown.
        setFocusable(true);
        // Track background.
        mTrackBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTrackBgPaint.setStyle(Paint.Style.FILL);
        mTrackBgPaint.setColor(COLOR_BG);

        // Track foreground.
        mTrackFgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTrackFgPaint.setStyle(Paint.Style.FILL);

        // Indicator.
        mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIndicatorPaint.setStyle(Paint.Style.FILL);

        mTrackRect = new RectF();

        // Without attributes, colorStart and colorEnd stay 0, which is a fully transparent
        // gradient, until setTrackFgColor is called.
        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ViewSlider, defStyle, 0);

            colorStart = a.getColor(R.styleable.ViewSlider_vs_track_fg_start_color, Color.parseColor("#d9a2ff"));
            colorEnd = a.getColor(R.styleable.ViewSlider_vs_track_fg_end_color, Color.parseColor("#7251ff"));
            int bg = a.getColor(R.styleable.ViewSlider_vs_track_bg_color, mTrackBgPaint.getColor());
            mTrackBgPaint.setColor(bg);
            // The indicator colour falls back to the track background colour read just above.
            int indicatorColor = a.getColor(R.styleable.ViewSlider_vs_track_indicator_color, mTrackBgPaint.getColor());
            mIndicatorPaint.setColor(indicatorColor);
            // All three indicator values default to 0, which turns the indicator bars off in
            // onDraw.
            indicatorWidth = a.getDimensionPixelSize(R.styleable.ViewSlider_vs_track_indicator_width, 0);
            indicatorHeight = a.getDimensionPixelSize(R.styleable.ViewSlider_vs_track_indicator_height, 0);
            numberIndicator = a.getInteger(R.styleable.ViewSlider_vs_track_indicator_number, 0);
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the spec size whatever its mode. getDefaultSize gives the suggested minimum
        // height only for an UNSPECIFIED spec.
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float y = event.getY();
        int action = event.getActionMasked();
        // Down and move both jump the progress to the finger's position. Other actions are still
        // consumed by the true below.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            final int totalHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            // The top edge maps to 1 and the bottom to 0. Example with no padding and height 202:
            // the divisor is 200, so y = 50 gives 0.75, and y past 200 gives a value below 0 that
            // is then clamped.
            float progress = 1 - ((y - getPaddingTop()) / (float)(totalHeight - 2));
            onProgressChanged(progress, true);
            attemptClaimDrag();
        }
        return true;
    }

    private void attemptClaimDrag() {
        // Stops a scrolling parent from taking over the gesture while the slider is being dragged.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // Each press moves the progress by 0.02. At a limit the key is not consumed and passes
            // to super. From 0.99, one up press gives 1.01, which is clamped to 1.
            if (mProgress < 1f) {
                onProgressChanged(mProgress + 0.02f, true);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (mProgress > 0f) {
                onProgressChanged(mProgress - 0.02f, true);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clamps the value to [0, 1] and redraws. The listener gets the clamped value, and only for
     * user input.
     */
    private void onProgressChanged(float progress, boolean fromUser) {
        mProgress = progress;
        if (progress < 0) {
            mProgress = 0;
        } else if (progress > 1) {
            mProgress = 1;
        }
        invalidate();
        if (fromUser && mListener != null) {
            mListener.onProgress(mProgress);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw track background
        drawTrack(canvas, mTrackBgPaint, 1);

        // The gradient spans the full view height, with colorEnd at the top and colorStart at the
        // bottom. The colour at the top of the fill therefore depends on how full the slider is.
        mTrackFgPaint.setShader(new LinearGradient(0, 0, 0, getHeight(), colorEnd, colorStart, Shader.TileMode.MIRROR));
        drawTrack(canvas, mTrackFgPaint, mProgress);
        if (indicatorWidth > 0 && indicatorHeight > 0 && numberIndicator > 0) {
            int centerWidth = getWidth() / 2;
            int sX = centerWidth - (indicatorWidth / 2);
            int eX = sX + indicatorWidth;
            // Example with height 200 and four bars: eY = 200 - 50 = 150 and space = (200 - 300) /
            // 4 + 1 = -24. The bars therefore start at 126, 102, 78 and 54, stepping upward, each
            // one centred horizontally.
            int eY = getHeight() - (getHeight() / numberIndicator);
            int sY = eY;
            int space = ((getHeight() - (eY * 2)) / numberIndicator) + 1;
            sY = sY + space;
            for (int i = 0; i < numberIndicator; i++) {
                mTrackRect.set(sX, sY, eX, indicatorHeight + sY);
                sY += space;
                canvas.drawRect(mTrackRect, mIndicatorPaint);
            }
        }
    }

    /**
     * Draws the slider track.
     */
    private void drawTrack(Canvas canvas, Paint paint, float progress) {
        final int totalWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final int totalHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        final int sX = getPaddingLeft();
        // Top of the fill. Example: padding 0, height 200 and progress 0.75 give sY = 50, so the
        // fill covers 50 to 200.
        final int sY = (int) (getPaddingTop() + ((1 - progress) * totalHeight));
        final int eX = sX + totalWidth;
        final int eY = getHeight() - getPaddingBottom();
        // Draw track
        mTrackRect.set(sX, sY, eX, eY);
        canvas.drawRect(mTrackRect, paint);
    }

    /**
     * Receives the clamped progress after touch or key changes, or after setProgress called with
     * fromUser true.
     */
    public interface OnProgressChangeListener {
        /**
         * Notification that slider progress has changed
         *
         * @param progress progress position.
         */
        void onProgress(float progress);
    }
}
