/*
 * Draws one column of a line chart: a vertical divider down the middle, a ringed marker at the
 * height of the current value, and segments from the marker to the view's edges. Call setMaxValue
 * first, because onDraw divides by the range it stores. setTemp stores the values and asks for a
 * redraw. onDraw maps each value to a height between the top and bottom padding, with larger
 * values higher. The activated state picks the marker colours.
 */
package rogo.iot.module.rogoui.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import rogo.iot.module.rogoui.R;

public class ViewChart extends View {
    int mLineHeight = 8;
    int mIndicatorSize = 18;
    int mIndicatorBorderSize = 6;
    int mDividerSize = 4;

    int mLineColor = 0xff000000;
    int mIndicatorNormalColor = 0xff000000;
    int mIndicatorActiveColor = 0xff0000ff;
    int mDividerColor = 0xff888888;

    Paint paintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint paintLineStart = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint paintLineEnd = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint paintIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint paintIndicatorBg = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint paintIndicatorOutSize = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mCurrentVal;
    private int mMaxValue;
    private int mMinValue;
    private int mSpace;
    private float mPreviousVal;
    private float mNextVal;
    private int startPoint;
    private int centerPoint;
    private int endPoint;

    public ViewChart(Context context) {
        super(context);
        init(null, 0);
    }

    public ViewChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ViewChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            // Each getter falls back to the field's current default when the attribute is absent.
            // recycle must come after the last read.
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ChartTemp, defStyle, 0);
            mLineHeight = a.getDimensionPixelSize(
                    R.styleable.ChartTemp_lineHeight, mLineHeight);
            mIndicatorSize = a.getDimensionPixelSize(
                    R.styleable.ChartTemp_indicatorSize, mIndicatorSize);
            mIndicatorBorderSize = a.getDimensionPixelSize(
                    R.styleable.ChartTemp_indicatorBorderSize, mIndicatorBorderSize);
            mDividerSize = a.getDimensionPixelSize(
                    R.styleable.ChartTemp_dividerSize, mDividerSize);

            mLineColor = a.getColor(
                    R.styleable.ChartTemp_lineColor, mLineColor);
            mIndicatorNormalColor = a.getColor(
                    R.styleable.ChartTemp_indicatorNormalColor, mIndicatorNormalColor);
            mIndicatorActiveColor = a.getColor(
                    R.styleable.ChartTemp_indicatorActiveColor, mIndicatorActiveColor);
            mDividerColor = a.getColor(
                    R.styleable.ChartTemp_dividerColor, mDividerColor);

            a.recycle();
        }
        // Runs after the attribute reads so the paints pick up the XML sizes and colours. The
        // indicator paints get no colour here because onDraw sets it on every draw.
        init();
    }

    private void init() {
        paintDivider.setStyle(Paint.Style.FILL);
        paintDivider.setColor(mDividerColor);
        paintDivider.setStrokeWidth(mDividerSize);

        paintLineStart.setStyle(Paint.Style.FILL);
        paintLineStart.setColor(mLineColor);
        paintLineStart.setStrokeWidth(mLineHeight);
        paintLineEnd.setStyle(Paint.Style.FILL);
        paintLineEnd.setColor(mLineColor);
        paintLineEnd.setStrokeWidth(mLineHeight);

        paintIndicator.setStyle(Paint.Style.STROKE);

        paintIndicator.setStrokeWidth(mIndicatorBorderSize);
        paintIndicatorBg.setStyle(Paint.Style.FILL);
        paintIndicatorBg.setColor(0xffffffff);

        paintIndicatorOutSize.setStyle(Paint.Style.FILL);

    }

    @Override
    public void setActivated(boolean activated) {
        // The marker colours depend on isActivated, so a state change must trigger a redraw.
        super.setActivated(activated);
        invalidate();
    }

    public void setMaxValue(int min, int max) {
        this.mMinValue = min;
        this.mMaxValue = max;
        // The range width is the divisor in onDraw, so min and max must differ for the positions
        // to be finite.
        this.mSpace = Math.abs(max - min);
    }

    public void setTemp(float previousTemp, float currentTemp, float nextTemp) {
        this.mCurrentVal = currentTemp;

        // line ends sit halfway between the neighbour value and the current one
        if (previousTemp > 0) {
            // Example: previous 20 and current 30 give 25. A neighbour of 0 or less counts as
            // missing and is stored as -1, so no segment is drawn for it.
            this.mPreviousVal = previousTemp + (currentTemp - previousTemp) / 2;
        } else {
            this.mPreviousVal = -1;
        }
        if (nextTemp > 0) {
            this.mNextVal = nextTemp + (currentTemp - nextTemp) / 2;
        } else {
            mNextVal = -1;
        }
        invalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - (getPaddingTop() + getPaddingBottom());

        // The divider spans the full view height, padding included.
        canvas.drawLine(getWidth() / 2, 0, getWidth() / 2, getHeight(), paintDivider);

        // 0 is top
        float progress = (mSpace - Math.abs(mMaxValue - mCurrentVal)) / (float) mSpace;
        centerPoint = (int) (height - (progress * height)) + getPaddingTop();
        if (mPreviousVal > 0) {
            startPoint = (int) (height - (((mSpace - Math.abs(mMaxValue - mPreviousVal)) / (float) mSpace) * height)) + getPaddingTop();
        } else {
            startPoint = -1;
        }
        if (mNextVal > 0) {
            endPoint = (int) (height - (((mSpace - Math.abs(mMaxValue - mNextVal)) / (float) mSpace) * height)) + getPaddingTop();
        } else {
            endPoint = -1;
        }

        if (startPoint != -1) {
            // The previous value's midpoint sits on the right edge and joins the marker at the
            // horizontal centre.
            canvas.drawLine(getWidth(), startPoint, getWidth() / 2, centerPoint, paintLineStart);
        }
        if (endPoint != -1) {
            // The next value's midpoint sits on the left edge.
            canvas.drawLine(getWidth() / 2, centerPoint, 0, endPoint, paintLineEnd);
        }
        if (isActivated()) {
            paintIndicator.setColor(mIndicatorActiveColor);
            // An alpha of 50 (or 30 when inactive) out of 255 makes the halo translucent.
            paintIndicatorOutSize.setColor(ColorUtils.setAlphaComponent(mIndicatorActiveColor, 50));
        } else {
            paintIndicator.setColor(mIndicatorNormalColor);
            paintIndicatorOutSize.setColor(ColorUtils.setAlphaComponent(mIndicatorNormalColor, 30));
        }
        // Order matters: the translucent halo (1.9 times the marker radius) goes first, then a
        // white fill that hides the lines under the marker, then the coloured ring on top.
        canvas.drawCircle(getWidth() / 2, centerPoint, mIndicatorSize * 1.9f, paintIndicatorOutSize);
        canvas.drawCircle(getWidth() / 2, centerPoint, mIndicatorSize, paintIndicatorBg);
        canvas.drawCircle(getWidth() / 2, centerPoint, mIndicatorSize, paintIndicator);
    }
}
