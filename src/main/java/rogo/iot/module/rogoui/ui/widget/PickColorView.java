/*
 * Draws an HSV color picker: a hue and saturation wheel on top and a horizontal brightness slider
 * below it, with the chosen color kept in one three-element HSV array. onMeasure sizes the wheel
 * from the available width and renders the wheel bitmap. onSizeChanged places the wheel center and
 * slider bounds from those radii, and onDraw paints everything from the current HSV values.
 * Touches on the wheel ring set hue and saturation, touches on the slider set value, and each down
 * or move event passes that live array to the listener. setColor, getColor and saved instance
 * state read or replace the same array.
 */
package rogo.iot.module.rogoui.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import rogo.iot.module.rogoui.ui.utils.DpiUtils;

/**
 * Colored view show a palete color
 */
public class PickColorView extends View {

    /**
     * Receives the view's own HSV array, not a copy: hue in degrees from 0 to 360, saturation and
     * value from 0 to 1. A listener that keeps the reference sees later touches change it.
     */
    public interface OnColorChangedListener {
        void onColorChange(float[] hsv);
    }

    private OnColorChangedListener onColorChangedListener;

    public OnColorChangedListener getOnColorChangedListener() {
        return onColorChangedListener;
    }

    public void setOnColorChangedListener(OnColorChangedListener onColorChangedListener) {
        this.onColorChangedListener = onColorChangedListener;
    }

    //height of zone change color by percent
    private final int HEIGHT_ZONE_VALUE_CHANGE = 40;
    //size of progressbar of value;
    private final int HEIGHT_PROGRESS_VALUE_CHANGE = 3;
    //min diameter of color wheel in dp;
    private final int RADIUS_MIN_COLOR_WHEEL_DPI = 150;

    private final int SIZE_PREVIEW = 70;
    //radius of value slider button
    private int radiusButtonValue;

    private Paint colorWheelPaint;
    private Paint colorWheelPaintOuside;
    private Paint colorWheelTrigger;
    private Paint colorPointerPaint;
    private RectF colorPointerCoords;
    private Paint buttonApplyOutSidePaint;

    //seekbar change value hsv(V)
    private Paint seekbarColorValueProgressBar;
    private Paint seekbarColorValueProgressBtn;

    private Bitmap colorWheelBitmap;


    private int centerYColorWheel;
    //radius of wheel outside
    private int radiusColorWheelOuside;
    //radius of colorWheel
    private int radiusColorWheel;
    //radius of wheel small to filter touch
    private int radiusColorWheelTrigger;
    /**
     * Fraction of the wheel radius kept as a white center disc where touches do not change the
     * color; with a wheel radius of 200 px the disc is 30 px.
     */
    private float scaleRadiusColorWheelTrigger = 0.15f;
    private int centerX;
    //top value slider
    private int topValueSlider;
    //right value slider
    private int rightValueSlider;

    private int bottomValueSlider;
    //left value slider
    private int leftValueSlider;
    //height slider(y1 to y2)
    private int heightSlideValue;
    //top process progress bar
    private int topProgressBar;
    //bottom process progress bar
    private int bottomProgressBar;
    //height process progress bar;
    private int heightProgressBarValue;

    /**
     * Current color as hue in degrees, then saturation and value from 0 to 1; every drawing and
     * touch step reads or writes this array.
     */
    private float[] colorHSV = new float[]{0.5f, 0.5f, 1.0f};

    public PickColorView(Context context) {
        super(context);
        init();
    }

    public PickColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PickColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The initial outer radius is half of the 150dp minimum diameter. onMeasure replaces it.
        radiusColorWheelOuside = ((int) DpiUtils.convertDpToPixel(RADIUS_MIN_COLOR_WHEEL_DPI, getContext())) / 2;
        // The slider zone height and its thin track height are fixed in dp and converted once
        // here; onMeasure and onSizeChanged build on them.
        heightSlideValue = (int) DpiUtils.convertDpToPixel(HEIGHT_ZONE_VALUE_CHANGE, getContext());
        heightProgressBarValue = (int) DpiUtils.convertDpToPixel(HEIGHT_PROGRESS_VALUE_CHANGE, getContext());
        colorWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        colorWheelPaint.setDither(true);

        colorWheelPaintOuside = new Paint(Paint.ANTI_ALIAS_FLAG);
        colorWheelPaintOuside.setDither(true);
        colorWheelPaintOuside.setStyle(Paint.Style.FILL);
        colorWheelPaintOuside.setColor(Color.parseColor("#f9f9f9"));

        colorWheelTrigger = new Paint(Paint.ANTI_ALIAS_FLAG);
        colorWheelTrigger.setStyle(Paint.Style.FILL);
        colorWheelTrigger.setColor(Color.WHITE);

        colorPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        colorPointerPaint.setStyle(Paint.Style.FILL);
        colorPointerPaint.setColor(Color.WHITE);

        colorPointerCoords = new RectF();

        seekbarColorValueProgressBtn = new Paint(Paint.ANTI_ALIAS_FLAG);
        seekbarColorValueProgressBtn.setStyle(Paint.Style.FILL);
        seekbarColorValueProgressBtn.setColor(Color.WHITE);
        // The slider knob radius is 30% of the slider zone, so a 40dp zone gives a 12dp knob;
        // onSizeChanged also insets the slider ends by this radius.
        radiusButtonValue = (int) (heightSlideValue * 0.3f);
        seekbarColorValueProgressBtn.setShadowLayer(radiusButtonValue / 4, 0, 0, Color.parseColor("#CCCCCC"));

        seekbarColorValueProgressBar = new Paint(Paint.ANTI_ALIAS_FLAG);
        seekbarColorValueProgressBar.setStyle(Paint.Style.FILL);

        buttonApplyOutSidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttonApplyOutSidePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Width is at least the 150dp minimum diameter plus horizontal padding, so a smaller or
        // zero spec size is raised to that.
        final int minRadius = ((int) DpiUtils.convertDpToPixel(RADIUS_MIN_COLOR_WHEEL_DPI, getContext())) / 2;
        final int width = Math.max(MeasureSpec.getSize(widthMeasureSpec), minRadius * 2 + getPaddingLeft() + getPaddingRight());

        // Example: width 400 px with 20 px padding on each side gives outer radius 180, wheel
        // radius 147 (0.82 × 180 truncated), trigger radius 22, and a height of 360 plus the
        // slider zone plus vertical padding.
        radiusColorWheelOuside = (width - (getPaddingLeft() + getPaddingRight())) / 2;
        radiusColorWheel = (int) (radiusColorWheelOuside * 0.82f);
        int height = radiusColorWheelOuside * 2 + heightSlideValue + getPaddingTop() + getPaddingBottom();
        radiusColorWheelTrigger = (int) (radiusColorWheel * scaleRadiusColorWheelTrigger);

        // The wheel bitmap is rebuilt on every measure pass because its size depends on
        // radiusColorWheel, which createColorWheelBitmap also reads directly.
        colorWheelBitmap = createColorWheelBitmap(radiusColorWheel * 2, radiusColorWheel * 2);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Uses radiusColorWheelOuside from onMeasure, so it relies on a measure pass having run.
        // The slider zone starts right under the outer circle, and its ends are inset by the knob
        // radius so the knob stays within the padding at value 0 and 1.
        centerX = getWidth() / 2;
        centerYColorWheel = getPaddingTop() + radiusColorWheelOuside;
        leftValueSlider = getPaddingLeft() + radiusButtonValue;
        topValueSlider = centerYColorWheel + radiusColorWheelOuside;
        rightValueSlider = getWidth() - getPaddingRight() - radiusButtonValue;
        bottomValueSlider = topValueSlider + heightSlideValue;
        // Centers the thin track vertically inside the slider zone.
        topProgressBar = topValueSlider + (heightSlideValue - heightProgressBarValue) / 2;
        bottomProgressBar = topProgressBar + heightProgressBarValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //draw wheel color
        canvas.drawCircle(centerX, centerYColorWheel, radiusColorWheelOuside * 0.92f, colorWheelPaintOuside);
        // The bitmap is a square of side 2 × radiusColorWheel, so offsetting by the radius centers
        // it on the wheel center; the light disc behind it is 0.92 of the outer radius and leaves
        // a rim around the colors.
        canvas.drawBitmap(colorWheelBitmap, centerX - radiusColorWheel, centerYColorWheel - radiusColorWheel, null);
        // White center disc covering the touch dead zone.
        canvas.drawCircle(centerX, centerYColorWheel, radiusColorWheelTrigger, colorWheelTrigger);
        //draw progress color value
        float hsv[] = new float[3];
        // The track shows the current hue and saturation from value 0.4 on the left to full value
        // on the right. This only tints the track, while the knob maps value 0 to 1 over the full
        // width.
        hsv[0] = colorHSV[0];
        hsv[1] = colorHSV[1];
        hsv[2] = 1.0f;
        float drawedDarkHsv[] = new float[3];
        drawedDarkHsv[0] = colorHSV[0];
        drawedDarkHsv[1] = colorHSV[1];
        drawedDarkHsv[2] = 0.4f;
        LinearGradient linearGradient = new LinearGradient(leftValueSlider, topProgressBar, rightValueSlider,
                bottomProgressBar, new int[]{Color.HSVToColor(drawedDarkHsv), Color.HSVToColor(hsv)}, null,
                Shader.TileMode.CLAMP);
        seekbarColorValueProgressBar.setShader(linearGradient);
        canvas.drawRect(leftValueSlider, topProgressBar, rightValueSlider, bottomProgressBar, seekbarColorValueProgressBar);

        //draw button slider
        float value = colorHSV[2] * 100;
        // Knob center x is left plus width × value; for example left 30, right 370 and value 0.5
        // give 200.
        int widthRect = rightValueSlider - leftValueSlider;
        seekbarColorValueProgressBtn.setShadowLayer(radiusButtonValue / 4, 0, 0, Color.parseColor("#999999"));
        canvas.drawCircle(leftValueSlider + (widthRect * value) / 100, topProgressBar + heightProgressBarValue / 2, radiusButtonValue, seekbarColorValueProgressBtn);

        //draw pointer
        double radians = (float) Math.toRadians(colorHSV[0]);
        // Hue and saturation map back to polar coordinates with negated cosine and sine, undoing
        // the 180 degrees added in onTouchEvent, so the pointer lands where the touch was. Hue 180
        // with saturation 0.5 puts it half a radius to the right of center.
        int xPos = (int) (-Math.cos(radians) * colorHSV[1] * radiusColorWheel) + centerX;
        int yPos = (int) (-Math.sin(radians) * colorHSV[1] * radiusColorWheel) + centerYColorWheel;
        // The pointer diameter is 7.5% of the wheel radius, centered on (xPos, yPos).
        float size = (radiusColorWheel) * 0.075f;
        float sizeSize = size / 2;
        colorPointerCoords.set((int) (xPos - sizeSize), (int) (yPos - sizeSize), (int) (xPos - sizeSize) + size, (int) (yPos - sizeSize) + size);
        canvas.drawOval(colorPointerCoords, colorPointerPaint);
    }

    private Bitmap createColorWheelBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // Thirteen stops at 30 degree steps start from hue 180 at the sweep's start angle,
        // pointing right. The last stop repeats the first so the sweep closes without a seam. This
        // matches the touch mapping, where a point right of center gives hue 180.
        int colors[] = new int[13];
        float h = 0.f;
        float hsv[] = {h, 1.f, 1.f};
        for (int i = 0; i < colors.length; i++) {
            hsv[0] = (180f + (i * 30)) % 360f;
            colors[i] = Color.HSVToColor(hsv);
        }
        colors[12] = colors[0];

        SweepGradient sweepGradient = new SweepGradient(width / 2, height / 2, colors, null);
        // A white-to-transparent radial gradient drawn over the sweep fades the colors toward
        // white at the center, matching saturation as distance over radius.
        RadialGradient radialGradient = new RadialGradient(width / 2, height / 2, radiusColorWheel, 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);

        ComposeShader composeShader = new ComposeShader(sweepGradient, radialGradient, PorterDuff.Mode.SRC_OVER);
        colorWheelPaint.setShader(composeShader);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawCircle(width / 2, height / 2, radiusColorWheel, colorWheelPaint);
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // Coordinates relative to the wheel center; getWidth() / 2 equals the centerX set in
        // onSizeChanged.
        final int centeredX = x - getWidth() / 2;
        final int centeredY = y - centerYColorWheel;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                double d = Math.sqrt(centeredX * centeredX + centeredY * centeredY);
                // Wheel hits take priority over the slider; the center disc and the ring between
                // the wheel and the outer circle match neither branch.
                if (d <= (radiusColorWheel) && d > radiusColorWheelTrigger) {
                    // atan2 returns -180 to 180 degrees, so adding 180 gives hue in 0 to 360; a
                    // touch straight above center gives 90 and one straight below gives 270.
                    colorHSV[0] = (float) (Math.toDegrees(Math.atan2(centeredY, centeredX)) + 180f);
                    // Saturation is distance over wheel radius, and this branch already guarantees
                    // that distance is at most the radius.
                    colorHSV[1] = Math.max(0f, Math.min(1f, (float) (d / (radiusColorWheel))));
                    invalidate();
                } else if (y > topValueSlider && y < bottomValueSlider &&
                        x > leftValueSlider && x < rightValueSlider) {

                    // Value is the touch position as a fraction of the slider width, and the
                    // strict bounds keep it between 0 and 1. For example left 30, right 370 and x
                    // 115 give 0.25.
                    colorHSV[2] = ((float) (x - leftValueSlider) / (rightValueSlider - leftValueSlider) * 100) / 100;
                    invalidate();
                }
                // The listener fires on every down and move event, even when the touch hit neither
                // the wheel nor the slider and the color did not change.
                if (onColorChangedListener != null)
                    onColorChangedListener.onColorChange(colorHSV);

                // Consuming the down event makes Android deliver the following move and up events
                // to this view.
                return true;
            case MotionEvent.ACTION_UP:
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setColor(int color) {
        // colorToHSV fills the existing array, so a listener holding it sees the new values.
        Color.colorToHSV(color, colorHSV);
        invalidate();
    }

    public int getColor() {
        // HSVToColor with a three-element array returns a fully opaque ARGB int.
        return Color.HSVToColor(colorHSV);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // Only the HSV array is saved; layout values are rebuilt by the next measure and size
        // pass.
        bundle.putFloatArray("color", colorHSV);
        bundle.putParcelable("super", super.onSaveInstanceState());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // The restored array replaces the field, so a listener still holding the old array no
            // longer sees changes.
            colorHSV = bundle.getFloatArray("color");
            super.onRestoreInstanceState(bundle.getParcelable("super"));

        } else {
            super.onRestoreInstanceState(state);
        }
    }
}
