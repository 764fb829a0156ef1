/*
 * Draws a horizontal lightness slider for one colour: the track is a gradient between two
 * brightness levels of a given hue and saturation, and the thumb core shows that colour at the
 * current value. setLightnessColor supplies the HSV colour, sets progress from its value, and
 * rebuilds the two gradient stops. Otherwise input works like the hue slider: touch, D-pad keys
 * and setProgress pass through onProgressChanged. That method clamps progress to 0 to 1, redraws
 * and notifies the listener only for user changes. trackStart and trackEnd match the span
 * drawTrack uses, so touch positions line up with the drawn thumb.
 */
package rogo.iot.module.rogoui.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import rogo.iot.module.rogoui.R;
import rogo.iot.module.rogoui.ui.utils.DpiUtils;

public class SliderColorLightness extends View {
    private Paint mTrackFgPaint;
    private Paint mTrackThumb;
    private Paint mTrackThumbColor;
    /**
     * HSV value shown by the thumb, from 0 at the left end to 1 at the right.
     */
    private float mProgress = 0f;
    private int mTrackSize;
    private int mThumbSize;
    private int mThumbBorderSize;
    /**
     * Blur radius of the thumb shadow, also kept clear at each track end and twice in the measured
     * height.
     */
    private int mShadowSize;

    private RectF mTrackRect;
    /**
     * Two gradient stops drawn until setLightnessColor replaces them.
     */
    private int[] currentColor = {0xFF888888, 0xff000000};
    /**
     * Hue, saturation and value in HSV order; drawTrack reads only the first two and uses progress
     * as the value.
     */
    private float[] hsv = new float[]{360, 1f, 1f};


    private final int DEFAULT_TRACK_SIZE_DP = 10;
    private final int DEFAULT_THUMB_BORDER_DP = 2;

    /**
     * May be null; only notified for changes where fromUser is true.
     */
    private OnProgressChangeListener mListener;

    public SliderColorLightness(Context context) {
        super(context);
        init(null, 0);
    }

    public SliderColorLightness(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SliderColorLightness(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public void setLightnessColor(float[] hsv) {
        // Keeps a reference to the caller's array, so later writes to it change the hue and
        // saturation drawn.
        this.hsv = hsv;
        // Set directly, bypassing the clamping and listener in onProgressChanged, then redrawn
        // below.
        mProgress = hsv[2];
        // The gradient runs from value 0.2 to value 1 of the same hue and saturation; for hsv
        // {120, 1, 0.6} progress becomes 0.6.
        currentColor = new int[]{
                Color.HSVToColor(new float[]{
                        hsv[0], hsv[1], 0.2f
                }),
                Color.HSVToColor(new float[]{
                        hsv[0], hsv[1], 1f
                })
        };
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    public void setProgress(float newProgress) {
        // A programmatic change: clamped and redrawn without calling the listener.
        setProgress(newProgress, false);
    }

    public void setProgress(float newProgress, boolean fromUser) {
        onProgressChanged(newProgress, fromUser);
    }

    public void setOnSliderProgressChangeListener(OnProgressChangeListener listener) {
        this.mListener = listener;
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Focusable so D-pad keys reach onKeyDown.
        setFocusable(true);
        mTrackFgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTrackFgPaint.setStyle(Paint.Style.FILL);
        mTrackThumb = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTrackThumb.setStyle(Paint.Style.FILL);
        mTrackThumb.setColor(Color.WHITE);
        mTrackThumbColor = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTrackThumbColor.setStyle(Paint.Style.FILL);

        mTrackRect = new RectF();


        // Load attributes
        if (attrs != null) {
            // Reads the SliderColorHue styleable, so both sliders share the same attribute names.
            final TypedArray a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.SliderColorHue, defStyle, 0);

            mTrackSize = a.getDimensionPixelSize(R.styleable.SliderColorHue_slider_track_size, (int) DpiUtils.convertDpToPixel(DEFAULT_TRACK_SIZE_DP, getContext()));
            mThumbSize = a.getDimensionPixelSize(R.styleable.SliderColorHue_slider_thumb_size, (int) DpiUtils.convertDpToPixel(DEFAULT_TRACK_SIZE_DP, getContext()));
            // The thumb is never smaller than the track.
            if (mThumbSize < mTrackSize) {
                mThumbSize = mTrackSize;
            }
            mThumbBorderSize = a.getDimensionPixelSize(R.styleable.SliderColorHue_slider_thumb_border_size, (int) DpiUtils.convertDpToPixel(DEFAULT_THUMB_BORDER_DP, getContext()));
            // Unlike the hue slider, the shadow here follows the resolved track size.
            mShadowSize = mTrackSize;

            a.recycle();
        } else {
            // With a 30 px dp conversion: track 30, thumb 60, border 12, shadow 30.
            mTrackSize = (int) DpiUtils.convertDpToPixel(DEFAULT_TRACK_SIZE_DP, getContext());
            mThumbSize = mTrackSize * 2;
            mThumbBorderSize = mThumbSize / 5;
            mShadowSize = mTrackSize;
        }
        // Shadow blur of mShadowSize, pushed down by a fifth of it.
        mTrackThumb.setShadowLayer(mShadowSize, 0, mShadowSize / 5, Color.parseColor("#c2c2c2"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Parent-given width; height is padding plus the thumb plus a shadow margin on both sides.
        setMeasuredDimension(width,
                getPaddingTop() + getPaddingBottom() + mThumbSize + mShadowSize * 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!isEnabled()) {
            // Disabled sliders do not consume touches.
            return false;
        }

        float x = event.getX();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // x becomes a fraction of the track span, for example (280 - 60) / (500 - 60) =
                // 0.5; values outside are clamped.
                onProgressChanged((x - trackStart()) / (trackEnd() - trackStart()), true);
                // Keeps the parent from intercepting, so the drag stays with this slider.
                attemptClaimDrag();
                return true;
        }

        return true;
    }

    private void attemptClaimDrag() {
        getParent().requestDisallowInterceptTouchEvent(true);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (mProgress < 1f) {
                // Steps of 0.02 per key press, clamped afterwards.
                onProgressChanged(mProgress + 0.02f, true);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (mProgress > 0.0f) {
                onProgressChanged(mProgress - 0.02f, true);
                return true;
            }
        }

        // At the 0 or 1 limit the key falls through to default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void onProgressChanged(float progress, boolean fromUser) {
        // The single point where progress is clamped, redrawn and reported.
        mProgress = progress;
        if (mProgress < 0.0f) {
            mProgress = 0.f;
        } else if (mProgress > 1.0f) {
            mProgress = 1f;
        }
        invalidate();
        if (fromUser) {
            if (mListener != null) {
                mListener.onProgress(mProgress);
            }
        }
    }

    // The drawn track runs between these two x positions: inside the padding, half the thumb and
    // its shadow from each end.
    private float trackStart() {
        return getPaddingLeft() + mThumbSize / 2 + mShadowSize;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - (mThumbSize / 2 + mShadowSize);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Rebuilt each draw so the gradient spans the current track bounds using the latest
        // currentColor stops.
        mTrackFgPaint.setShader(new LinearGradient(trackStart(), 0, trackEnd(), 0,
                currentColor, null, Shader.TileMode.MIRROR));
        drawTrack(canvas, mTrackFgPaint, mProgress);
    }

    private void drawTrack(Canvas canvas, Paint paint, float progress) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        int cy = (getPaddingTop() + h / 2);

        int halfTrack = mTrackSize / 2;

        // Same span as trackStart and trackEnd; the track is mTrackSize tall and vertically
        // centred.
        int x0 = getPaddingLeft() + mThumbSize / 2 + mShadowSize;
        int y0 = cy - halfTrack;
        int x1 = getPaddingLeft() + w - (mThumbSize / 2 + mShadowSize);
        int y1 = y0 + mTrackSize;

        mTrackRect.set(x0, y0, x1, y1);

        // Half-height radii for all four corners round both ends fully.
        float[] radio = {halfTrack, halfTrack,
                halfTrack, halfTrack,
                halfTrack, halfTrack,
                halfTrack, halfTrack
        };
        Path mPath = new Path();
        mPath.addRoundRect(mTrackRect, radio, Path.Direction.CW);
        canvas.drawPath(mPath, paint);
        // Thumb centre interpolated along the track; with x0 60, x1 500 and progress 0.6 it is
        // 324.
        float finalSize = x0 + (x1 - x0) * progress;

        float cx = (int) finalSize;
        // White shadowed circle under a smaller coloured one forms the thumb's ring.
        canvas.drawCircle(cx, cy, mThumbSize / 2, mTrackThumb);
        // Keeps the stored hue and saturation and uses progress as the value, so progress 0.6
        // shows the colour at value 0.6.
        float[] hsv1 = new float[]{
                hsv[0], hsv[1], progress
        };
        mTrackThumbColor.setColor(Color.HSVToColor(hsv1));
        canvas.drawCircle(cx, cy, (mThumbSize - mThumbBorderSize * 2) / 2, mTrackThumbColor);
    }

    /**
     * Callback for user changes; onProgress receives the clamped value.
     */
    public interface OnProgressChangeListener {
        void onProgress(float progress);

        void onFocus(boolean focus);
    }
}
