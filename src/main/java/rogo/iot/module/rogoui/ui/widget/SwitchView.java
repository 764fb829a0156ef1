package rogo.iot.module.rogoui.ui.widget;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import rogo.iot.module.rogoui.R;
import rogo.iot.module.rogoui.ui.utils.DpiUtils;

/**
 * On/off switch: a rounded track with a round thumb, on the right and in the "on" colour when
 * enabled. A tap flips it and reports the new state to the SwitchViewListener; setEnable changes
 * it from code without reporting. With wrap_content it is 48 x 28 dp.
 */
public class SwitchView extends View {
    private static final int WIDTH_DP = 48;
    private static final int HEIGHT_DP = 28;
    private static final long ANIMATION_MS = 200;
    private static final ArgbEvaluator ARGB = new ArgbEvaluator();

    private Paint mTrackPaint;
    private Paint mThumbPaint;
    private RectF mTrackRect;
    private int colorOn;
    private int colorOff;
    private boolean enable;
    /**
     * Thumb position, 0 at the left ("off") to 1 at the right ("on"). Follows enable, through an
     * animation when asked for.
     */
    private float mThumbPosition;
    private ValueAnimator mAnimator;
    private SwitchViewListener mListener;

    public SwitchView(Context context) {
        super(context);
        init(null, 0);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTrackPaint.setStyle(Paint.Style.FILL);
        mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mThumbPaint.setStyle(Paint.Style.FILL);
        mTrackRect = new RectF();
        colorOn = Color.parseColor("#5430f0");
        colorOff = Color.parseColor("#dddfeb");
        int colorThumb = Color.WHITE;
        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SwitchView, defStyle, 0);
            colorOn = a.getColor(R.styleable.SwitchView_sv_color_on, colorOn);
            colorOff = a.getColor(R.styleable.SwitchView_sv_color_off, colorOff);
            colorThumb = a.getColor(R.styleable.SwitchView_sv_color_thumb, colorThumb);
            enable = a.getBoolean(R.styleable.SwitchView_sv_enable, false);
            a.recycle();
        }
        mThumbPaint.setColor(colorThumb);
        mThumbPosition = enable ? 1 : 0;
        setClickable(true);
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Sets the state from code, without animation and without calling the listener.
     */
    public void setEnable(boolean on) {
        setEnable(on, false);
    }

    /**
     * Sets the state from code without calling the listener; animate slides the thumb over 200 ms.
     */
    public void setEnable(boolean on, boolean animate) {
        enable = on;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        float target = on ? 1 : 0;
        if (animate) {
            mAnimator = ValueAnimator.ofFloat(mThumbPosition, target);
            mAnimator.setDuration(ANIMATION_MS);
            mAnimator.addUpdateListener(animation -> {
                mThumbPosition = (float) animation.getAnimatedValue();
                invalidate();
            });
            mAnimator.start();
        } else {
            mThumbPosition = target;
            invalidate();
        }
    }

    /**
     * null stops the reports.
     */
    public void setSwitchViewListener(SwitchViewListener listener) {
        mListener = listener;
    }

    /**
     * A tap (or an accessibility click) flips the switch and reports the new state.
     */
    @Override
    public boolean performClick() {
        setEnable(!enable, true);
        if (mListener != null) {
            mListener.onSwitchValueChangeListener(enable);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) DpiUtils.convertDpToPixel(WIDTH_DP, getContext()) + getPaddingLeft() + getPaddingRight();
        int h = (int) DpiUtils.convertDpToPixel(HEIGHT_DP, getContext()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mTrackRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        float radius = mTrackRect.height() / 2f;
        // The track colour blends from the "off" to the "on" colour as the thumb moves.
        mTrackPaint.setColor((int) ARGB.evaluate(mThumbPosition, colorOff, colorOn));
        canvas.drawRoundRect(mTrackRect, radius, radius, mTrackPaint);
        // The thumb sits inside the track with a margin of a tenth of the track height.
        float margin = mTrackRect.height() / 10f;
        float thumbRadius = radius - margin;
        float startX = mTrackRect.left + margin + thumbRadius;
        float endX = mTrackRect.right - margin - thumbRadius;
        canvas.drawCircle(startX + (endX - startX) * mThumbPosition, mTrackRect.centerY(), thumbRadius, mThumbPaint);
    }

    public interface SwitchViewListener {
        /**
         * Called with the new state after the user flips the switch.
         */
        void onSwitchValueChangeListener(boolean on);

        /**
         * Passes a state on to this listener, for code that wraps one listener in another.
         */
        default void onSwitchChange(boolean on) {
            onSwitchValueChangeListener(on);
        }
    }
}
