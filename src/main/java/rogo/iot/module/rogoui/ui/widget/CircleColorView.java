package rogo.iot.module.rogoui.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import rogo.iot.module.rogoui.R;
import rogo.iot.module.rogoui.ui.utils.DpiUtils;

/**
 * Round colour swatch: a filled circle of the colour given by setNormalColor, inside an optional
 * border ring. With wrap_content it is 32 dp across.
 */
public class CircleColorView extends View {
    private static final int DEFAULT_SIZE_DP = 32;

    private Paint mFillPaint;
    private Paint mBorderPaint;
    private int mBorderWidth;

    public CircleColorView(Context context) {
        super(context);
        init(null, 0);
    }

    public CircleColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CircleColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(Color.WHITE);
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.parseColor("#dddfeb"));
        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CircleColorView, defStyle, 0);
            mBorderPaint.setColor(a.getColor(R.styleable.CircleColorView_ccv_border_color, mBorderPaint.getColor()));
            // No border unless the attribute sets a width.
            mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleColorView_ccv_border_width, 0);
            a.recycle();
        }
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    /**
     * hsv is {hue 0..360, saturation 0..1, value 0..1}. For example {0, 1, 1} fills the circle red.
     */
    public void setNormalColor(float[] hsv) {
        mFillPaint.setColor(Color.HSVToColor(hsv));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) DpiUtils.convertDpToPixel(DEFAULT_SIZE_DP, getContext());
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // The ring is centred on the outer edge less half its width, so it stays inside the view.
        float radius = Math.min(w, h) / 2f - mBorderWidth / 2f;
        canvas.drawCircle(cx, cy, radius, mFillPaint);
        if (mBorderWidth > 0) {
            canvas.drawCircle(cx, cy, radius, mBorderPaint);
        }
    }
}
