// Stand-in for net.igenius.customcheckbox.CustomCheckBox (igenius custom-checkbox library, not
// served by any registry). Written from this project's callers only: a round check box view.
package net.igenius.customcheckbox;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Round check box. Unchecked it is a grey ring; checked it is a filled circle with a white tick.
 * A tap toggles it, unless the caller replaces the click listener (the callers' own listener then
 * decides) or makes it unclickable. The OnCheckedChangeListener hears every change of state.
 */
public class CustomCheckBox extends View {
    private static final int COLOR_CHECKED = Color.parseColor("#5430f0");
    private static final int COLOR_UNCHECKED = Color.parseColor("#c2c2c2");
    private static final int SIZE_DP = 24;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mTick = new Path();
    private boolean mChecked;
    /**
     * 0 shows the unchecked look, 1 the checked look; animated in between.
     */
    private float mFraction;
    private ValueAnimator mAnimator;
    private OnCheckedChangeListener mListener;

    public CustomCheckBox(Context context) {
        this(context, null);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        setOnClickListener(v -> setChecked(!mChecked, true));
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    /**
     * animate fades between the two looks over 200 ms. The listener is called only when the state
     * really changes.
     */
    public void setChecked(boolean checked, boolean animate) {
        boolean changed = checked != mChecked;
        mChecked = checked;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        float target = checked ? 1 : 0;
        if (animate) {
            mAnimator = ValueAnimator.ofFloat(mFraction, target);
            mAnimator.setDuration(200);
            mAnimator.addUpdateListener(a -> {
                mFraction = (float) a.getAnimatedValue();
                invalidate();
            });
            mAnimator.start();
        } else {
            mFraction = target;
            invalidate();
        }
        if (changed && mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SIZE_DP, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float r = Math.min(w, h) / 2f;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float stroke = r / 6f;
        // Grey ring, then the coloured disc growing from the centre as the box becomes checked.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(COLOR_UNCHECKED);
        canvas.drawCircle(cx, cy, r - stroke / 2f, mPaint);
        if (mFraction > 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(COLOR_CHECKED);
            canvas.drawCircle(cx, cy, r * mFraction, mPaint);
            mTick.reset();
            mTick.moveTo(cx - r * 0.45f, cy);
            mTick.lineTo(cx - r * 0.1f, cy + r * 0.35f);
            mTick.lineTo(cx + r * 0.45f, cy - r * 0.3f);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.WHITE);
            mPaint.setAlpha((int) (255 * mFraction));
            canvas.drawPath(mTick, mPaint);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CustomCheckBox checkBox, boolean isChecked);
    }
}
