/*
 * Draws a horizontal hue picker: a rounded track filled with a multi-stop colour gradient and a
 * round thumb whose inner fill is the HSV hue at the current position. Progress is a fraction from
 * 0 to 1. Touch, D-pad keys and setProgress all go through onProgressChanged, which clamps it,
 * redraws and notifies the listener only for user changes. trackStart and trackEnd give the same
 * span that drawTrack draws, so a touch x maps onto the drawn thumb position. The measured height
 * is derived from thumb and shadow sizes, and the width is taken from the parent.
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

public class SliderColorHue extends View {
    private Paint mTrackFgPaint;
    private Paint mTrackThumb;
    private Paint mTrackThumbColor;
    /**
     * Fraction along the track: 0 puts the thumb at the left end and 1 at the right, kept in that
     * range by onProgressChanged.
     */
    private float mProgress = 0f;
    private int mTrackSize;
    private int mThumbSize;
    /**
     * Width of the white ring around the coloured core; the core radius is (mThumbSize - 2 *
     * mThumbBorderSize) / 2.
     */
    private int mThumbBorderSize;
    /**
     * Blur radius of the thumb shadow, also reserved as margin at each track end and twice in the
     * measured height so the shadow is not clipped.
     */
    private int mShadowSize;

    private RectF mTrackRect;
    /**
     * Gradient stops for the track; with null positions LinearGradient spreads the seven stops
     * evenly, and the first and last are equal so both ends match.
     */
    private int[] HUE_COLOR_CHECKPOINTS = {
            0xffff0000, 0xffffff00, 0xff00ff00, 0xff00ffff,
            0xff0000ff, 0xffff00ff, 0xffff0000
    };


    private final int DEFAULT_TRACK_SIZE_DP = 10;
    private final int DEFAULT_THUMB_BORDER_DP = 2;

    /**
     * May be null; it is only called for changes where fromUser is true.
     */
    private OnProgressChangeListener mListener;

    public SliderColorHue(Context context) {
        super(context);
        init(null, 0);
    }

    public SliderColorHue(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SliderColorHue(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public float getProgress() {
        return mProgress;
    }

    public void setProgress(float newProgress) {
        // Treated as a programmatic change, so the value is clamped and redrawn but the listener
        // is not called.
        setProgress(newProgress, false);
    }

    public void setProgress(float newProgress, boolean fromUser) {
        onProgressChanged(newProgress, fromUser);
    }

    public void setOnSliderProgressChangeListener(OnProgressChangeListener listener) {
        this.mListener = listener;
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Focusable so D-pad key events reach onKeyDown.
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
            final TypedArray a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.SliderColorHue, defStyle, 0);

            mTrackSize = a.getDimensionPixelSize(R.styleable.SliderColorHue_slider_track_size, (int) DpiUtils.convertDpToPixel(DEFAULT_TRACK_SIZE_DP, getContext()));
            mThumbSize = a.getDimensionPixelSize(R.styleable.SliderColorHue_slider_thumb_size, (int) DpiUtils.convertDpToPixel(DEFAULT_TRACK_SIZE_DP, getContext()));
            // Keeps the thumb at least as large as the track so it never looks narrower than the
            // bar it sits on.
            if (mThumbSize < mTrackSize) {
                mThumbSize = mTrackSize;
            }
            mThumbBorderSize = a.getDimensionPixelSize(R.styleable.SliderColorHue_slider_thumb_border_size, (int) DpiUtils.convertDpToPixel(DEFAULT_THUMB_BORDER_DP, getContext()));
            // In the XML path the shadow size is always the default dp value; no attribute
            // controls it.
            mShadowSize = (int) DpiUtils.convertDpToPixel(DEFAULT_TRACK_SIZE_DP, getContext());

            a.recycle();
        } else {
            // Defaults without attributes: if the dp conversion gives 30 px, the track is 30, the
            // thumb 60, the border 12 and the shadow 30.
            mTrackSize = (int) DpiUtils.convertDpToPixel(DEFAULT_TRACK_SIZE_DP, getContext());
            mThumbSize = mTrackSize * 2;
            mThumbBorderSize = mThumbSize / 5;
            mShadowSize = mTrackSize;
        }
        // The shadow is offset downward by a fifth of its blur radius, so it falls below the
        // thumb.
        mTrackThumb.setShadowLayer(mShadowSize, 0, mShadowSize / 5, Color.parseColor("#c2c2c2"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Width is taken from the spec whatever its mode; height fits one thumb plus a shadow
        // margin above and below, for example 60 + 2 * 30 = 120 px with no padding.
        setMeasuredDimension(width,
                getPaddingTop() + getPaddingBottom() + mThumbSize + mShadowSize * 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!isEnabled()) {
            // A disabled slider returns false so the touch is left to other views.
            return false;
        }

        float x = event.getX();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Maps x onto the track span; with paddingLeft 0, thumb 60, shadow 30 and width
                // 560, start is 60, end 500, and x = 280 gives 220 / 440 = 0.5. Points past either
                // end are clamped to 0 or 1.
                onProgressChanged((x - trackStart()) / (trackEnd() - trackStart()), true);
                // Stops the parent from taking over the gesture, so a drag that drifts sideways or
                // vertically stays with the slider.
                attemptClaimDrag();
                return true;
        }

        // Other actions such as UP and CANCEL are still consumed, keeping the rest of the gesture
        // on this view.
        return true;
    }

    private void attemptClaimDrag() {
        getParent().requestDisallowInterceptTouchEvent(true);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (mProgress < 1f) {
                // Each press moves by 0.02, so about fifty presses cross the track; the result is
                // clamped in onProgressChanged.
                onProgressChanged(mProgress + 0.02f, true);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (mProgress > 0.0f) {
                onProgressChanged(mProgress - 0.02f, true);
                return true;
            }
        }

        // At either limit the key is not consumed here and goes to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void onProgressChanged(float progress, boolean fromUser) {
        mProgress = progress;
        if (mProgress < 0.0f) {
            mProgress = 0.f;
        } else if (mProgress > 1.0f) {
            mProgress = 1f;
        }
        // Redraws before notifying, so the thumb reflects the clamped value the listener receives.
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
        // The shader is rebuilt on every draw from the current track bounds, so the gradient
        // follows size and padding changes.
        mTrackFgPaint.setShader(new LinearGradient(trackStart(), 0, trackEnd(), 0,
                HUE_COLOR_CHECKPOINTS, null,  Shader.TileMode.MIRROR));
        drawTrack(canvas, mTrackFgPaint, mProgress);
    }

    private void drawTrack(Canvas canvas, Paint paint, float progress) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        int cy = (getPaddingTop() + h / 2);

        int halfTrack = mTrackSize / 2;

        // x0 and x1 equal trackStart and trackEnd; the track is mTrackSize tall and centred
        // vertically in the padded area.
        int x0 = getPaddingLeft() + mThumbSize / 2 + mShadowSize;
        int y0 = cy - halfTrack;
        int x1 = getPaddingLeft() + w - (mThumbSize / 2 + mShadowSize);
        int y1 = y0 + mTrackSize;

        mTrackRect.set(x0, y0, x1, y1);

        // Eight radii, an x and y pair per corner, each half the track height, give fully rounded
        // ends.
        float[] radio = {halfTrack, halfTrack,
                halfTrack, halfTrack,
                halfTrack, halfTrack,
                halfTrack, halfTrack
        };
        Path mPath = new Path();
        mPath.addRoundRect(mTrackRect, radio, Path.Direction.CW);
        canvas.drawPath(mPath, paint);
        // Linear position of the thumb centre; with x0 60, x1 500 and progress 0.25 it is 170.
        float finalSize = x0 + (x1 - x0) * progress;

        float cx = (int) finalSize;
        // The white, shadowed circle is drawn first and the smaller coloured circle on top,
        // leaving a white ring of mThumbBorderSize.
        canvas.drawCircle(cx, cy, mThumbSize / 2, mTrackThumb);
        // Hue is 360 times progress at full saturation and value, e.g. progress 0.5 gives hue 180.
        float[] hsv = new float[]{
               360f * progress, 1f, 1f
        };
        mTrackThumbColor.setColor(Color.HSVToColor(hsv));
        canvas.drawCircle(cx, cy, (mThumbSize - mThumbBorderSize * 2) / 2, mTrackThumbColor);
    }

    /**
     * Callback for user-made progress changes; onProgressChanged calls onProgress with the clamped
     * value.
     */
    public interface OnProgressChangeListener {
        void onProgress(float progress);

        void onFocus(boolean focus);
    }
}
