/*
 * Draws a horizontal slider whose thumb position stands for processValue within 0 to value, and
 * reports drags through SeekBarViewListener. The track spans x0 to x1, inset by half the zone
 * height from each padded edge. The thumb's x is cached in cx, where -1 means onDraw must
 * recompute it from processValue. Touch handling moves cx directly or animates it with a short
 * ValueAnimator and recomputes processValue from the touch x. setValue and setProcessValue change
 * the numbers from code and either reset cx or place it again.
 */
package rogo.iot.module.rogoui.ui.widget;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import rogo.iot.module.rogoui.ui.utils.DpiUtils;

public class SeekBarView extends View {

    /**
     * Receives processValue in the 0 to value range: start on a press inside the track, change on
     * drags inside it, stop on release.
     */
    public interface SeekBarViewListener {
        void onSeekBarProgressStart(float value);

        void onSeekBarProgressChange(float value);

        void onSeekBarProgressStop(float value);
    }

    /**
     * Height of the slider zone in dp; it also sets the track inset and the tap window around the
     * thumb.
     */
    private final int HEIGHTSWITCH_DPI = 35;
    private final int SIZE_PROCESS_BAR_DPI = 3;

    private int heightSeekBar;
    private int sizeProcessBar;
    private float radiusButton;

    private Paint paintButton;
    private Paint paintProgressBarActive;
    private Paint paintProgressBarUnactive;

    private int colorProgressActive;
    private int colorProgressUnactive;

    /**
     * value is the maximum processValue may reach and is 1 after init; processValue is the current
     * position.
     */
    private float value;
    private float processValue;
    /**
     * Thumb center x in pixels; -1 tells onDraw to derive it from processValue because it was
     * never placed or setValue reset it.
     */
    private float cx = -1;
    private float cy;

    private ValueAnimator valueAnimator;

    /**
     * True from a down inside the track until the matching up; move events are ignored while it is
     * false.
     */
    private boolean isPressing;

    private SeekBarViewListener seekBarViewListener;

    public SeekBarView(Context context) {
        super(context);
        init();
    }

    public SeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SeekBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        heightSeekBar = (int) DpiUtils.convertDpToPixel(HEIGHTSWITCH_DPI, getContext());
        sizeProcessBar = (int) DpiUtils.convertDpToPixel(SIZE_PROCESS_BAR_DPI, getContext());
        // Thumb radius is 35% of the zone height, about 12dp for the 35dp zone.
        radiusButton = heightSeekBar * 0.35f;

        paintButton = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintButton.setStyle(Paint.Style.FILL);
        paintButton.setShadowLayer(radiusButton / 4, 0, 0, Color.parseColor("#CCCCCC"));

        paintProgressBarActive = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintProgressBarActive.setStyle(Paint.Style.FILL);
        paintProgressBarUnactive = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintProgressBarUnactive.setStyle(Paint.Style.FILL);

        colorProgressActive = Color.parseColor("#7685fc");
        colorProgressUnactive = Color.parseColor("#eeeeee");

        paintProgressBarActive.setColor(colorProgressActive);
        paintProgressBarUnactive.setColor(colorProgressUnactive);

        value = 1;
        processValue = 0;
        valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(150);
        valueAnimator.setEvaluator(new FloatEvaluator());
        // Each animation frame writes the interpolated x into cx and redraws, so the thumb slides
        // over 150 ms instead of jumping.
        valueAnimator.addUpdateListener(animation -> {
            cx = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMeasure = MeasureSpec.getSize(widthMeasureSpec);
        // Height is fixed to the zone plus vertical padding whatever the spec asks, while width
        // takes the spec size.
        int heightMeasure = heightSeekBar + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(widthMeasure, heightMeasure);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int x0 = getPaddingLeft() + heightSeekBar / 2;
        final int x1 = getWidth() - (getPaddingRight() + heightSeekBar / 2);
        // cy is recalculated every frame from padding and zone height alone.
        cy = getPaddingTop() + heightSeekBar / 2;
        if (cx == -1) {
            // Example: x0 20, x1 220, processValue 25 and value 100 give cx 70.
            cx = x0 + (x1 - x0) * (processValue / value * 100) / 100;
        }
        float top = cy - sizeProcessBar / 2;
        float bottom = cy + sizeProcessBar / 2;
        //draw bar
        canvas.drawRect(x0, top, x1, bottom, paintProgressBarUnactive);
        // The active part runs from the left end to the thumb center, so it follows cx during
        // animations too.
        canvas.drawRect(x0, top, cx, bottom, paintProgressBarActive);
        //draw button
        paintButton.setColor(Color.parseColor("#f5f5f5"));
        canvas.drawCircle(cx, cy, radiusButton, paintButton);
    }

    public void setValue(float value) {
        // A new maximum resets progress to 0 and cx to -1, so the thumb returns to the left end on
        // the next draw.
        this.value = value;
        processValue = 0;
        cx = -1;
        invalidate();
    }

    public void setProcessValue(float processValue) {
        setProcessValue(processValue, false);
    }

    private void setProcessValue(float processValue, boolean autoAnimation) {
        // Progress is capped at value; values below 0 are stored as given.
        if (processValue < this.value) {
            this.processValue = processValue;
        } else {
            this.processValue = this.value;
        }
        // While cx is still -1 only a redraw is requested, and onDraw places the thumb from the
        // stored progress.
        if (cx != -1) {
            final int x0 = getPaddingLeft() + heightSeekBar / 2;
            final int x1 = getWidth() - (getPaddingRight() + heightSeekBar / 2);
            float newCX = x0 + (x1 - x0) * (this.processValue / value * 100) / 100;
            if (autoAnimation) {
                valueAnimator.setFloatValues(cx, newCX);
                valueAnimator.start();
            } else {
                cx = newCX;
                invalidate();
            }
        } else {
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        final int x0 = getPaddingLeft() + heightSeekBar / 2;
        final int x1 = getWidth() - (getPaddingRight() + heightSeekBar / 2);
        final int distance = x1 - x0;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                final int _y0 = getPaddingTop();
                final int _y1 = _y0 + heightSeekBar;
                // Down and up are handled only inside the padded track area. A down outside
                // returns false, so this view gets no further events for that gesture.
                if (x > x0 && x < x1 && y > _y0 && y < _y1) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        isPressing = true;
                        // A press within one zone height of the thumb jumps it under the finger,
                        // and a press farther away animates it there. In both cases processValue
                        // takes the final x right away.
                        if (x > cx - heightSeekBar && x < heightSeekBar + cx) {
                            cx = x;
                            invalidate();
                        } else {
                            valueAnimator.setFloatValues(cx, x);
                            valueAnimator.start();
                        }
                        // Touch sets processValue relative to value, as setProcessValue does. For
                        // example, x0 20, x1 220, x 120 and value 100 give 50.
                        processValue = (x - x0) / distance * value;
                        if (seekBarViewListener != null)
                            seekBarViewListener.onSeekBarProgressStart(processValue);
                        // Keeps a scrolling parent from taking over the gesture once the slider is
                        // pressed.
                        attemptClaimDrag();
                    } else if (isPressing) {
                        cx = x;
                        isPressing = false;
                        processValue = (x - x0) / distance * value;
                        if (seekBarViewListener != null)
                            seekBarViewListener.onSeekBarProgressStop(processValue);
                        attemptClaimDrag();
                        invalidate();
                    }
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP && isPressing) {
                    // A release outside the area clamps x to the track ends, so the stop value
                    // lands at 0 or at value.
                    if (x < x0) {
                        x = x0;
                    } else if (x > x1) {
                        x = x1;
                    }
                    cx = x;
                    isPressing = false;
                    processValue = (x - x0) / distance * value;
                    if (seekBarViewListener != null)
                        seekBarViewListener.onSeekBarProgressStop(processValue);
                    attemptClaimDrag();
                    invalidate();
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (isPressing) {
                    // While pressing, moves beyond the track ends leave the thumb where it was but
                    // are still consumed.
                    if (x > x0 && x < x1) {
                        cx = x;
                        if (seekBarViewListener != null) {
                            processValue = (x - x0) / distance * value;
                            seekBarViewListener.onSeekBarProgressChange(processValue);
                        }
                        invalidate();
                        attemptClaimDrag();
                    }
                    return true;
                }
                return false;
        }
        return super.onTouchEvent(event);
    }

    private void attemptClaimDrag() {
        // Android clears this request when a new gesture starts, so it is made again on each event
        // of the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    public SeekBarViewListener getSeekBarViewListener() {
        return seekBarViewListener;
    }

    public void setSeekBarViewListener(SeekBarViewListener seekBarViewListener) {
        this.seekBarViewListener = seekBarViewListener;
    }

    public float getValue() {
        return value;
    }

    /**
     * Last value set by code or computed from a touch.
     */
    public float getProcessValue() {
        return processValue;
    }
}
