/*
 * Draws three nested, rounded polygons that rotate at different speeds as a loading indicator. A
 * single ValueAnimator sweeps 0 to 720 over six seconds, repeating forever; each update stores the
 * value and invalidates the view. onDraw turns that value into a rotation and size for each layer,
 * and constructPolygonPath builds the shape. The layers use the running color at full and reduced
 * alpha while animating and the pause color when stopped. Visibility changes and detach start or
 * stop the animator.
 */
package rogo.iot.module.rogoui.ui.loading;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.graphics.ColorUtils;

public class PolygonLoadingView extends View {
    private final String TAG = "PolygonLoading";
    /**
     * Scratch objects reused on every draw so that building the path allocates no new rect or path
     * per frame.
     */
    private final RectF tempCornerArcBounds = new RectF();
    private final Path backingPath = new Path();
    private final Paint polygonFillOuside = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint polygonFillMiddle = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint polygonFillInside = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int numberOfSides = 6;
    private float scale = 1.0f;
    private float valueAnimation = 0.0f;
    private ValueAnimator valueAnimator;
    private int colorRunning = Color.parseColor("#FFC176");
    private int colorPause = Color.parseColor("#a5a6b3");
    /**
     * Alpha values on a 0–255 scale applied to the middle and outer layers; the inner layer keeps
     * the color's own alpha.
     */
    private int alfaMiddle = 160;
    private int alfaOuside = 120;

    public PolygonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        polygonFillOuside.setStyle(Paint.Style.FILL);
        polygonFillMiddle.setStyle(Paint.Style.FILL);
        polygonFillInside.setStyle(Paint.Style.FILL);
        valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(6000);
        valueAnimator.setFloatValues(0, 720);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setEvaluator(new FloatEvaluator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                valueAnimation = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void setColorRunning(int colorRunning) {
        this.colorRunning = colorRunning;
        polygonFillInside.setColor(colorRunning);
        polygonFillMiddle.setColor(ColorUtils.setAlphaComponent(colorRunning, alfaMiddle));
        polygonFillOuside.setColor(ColorUtils.setAlphaComponent(colorRunning, alfaOuside));
    }

    public void setColorPause(int colorPause) {
        this.colorPause = colorPause;
        // While running, the pause color is only stored; stopAnimation applies it later.
        if (!valueAnimator.isRunning()) {
            polygonFillInside.setColor(colorPause);
            polygonFillMiddle.setColor(ColorUtils.setAlphaComponent(colorPause, alfaMiddle));
            polygonFillOuside.setColor(ColorUtils.setAlphaComponent(colorPause, alfaOuside));
            invalidate();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only GONE stops the animator; INVISIBLE counts as shown and starts it again.
        if (visibility == View.GONE) {
            stopAnimation();
        } else {
            startAnimation();
        }
    }

    public void startAnimation() {
        // The isRunning guard makes repeated calls harmless and keeps the animator from restarting
        // at 0.
        if (!valueAnimator.isRunning()) {
            polygonFillInside.setColor(colorRunning);
            polygonFillMiddle.setColor(ColorUtils.setAlphaComponent(colorRunning, alfaMiddle));
            polygonFillOuside.setColor(ColorUtils.setAlphaComponent(colorRunning, alfaOuside));
            valueAnimator.start();
        }
    }

    public void stopAnimation() {
        if (valueAnimator.isRunning()) {
            polygonFillInside.setColor(colorPause);
            polygonFillMiddle.setColor(ColorUtils.setAlphaComponent(colorPause, alfaMiddle));
            polygonFillOuside.setColor(ColorUtils.setAlphaComponent(colorPause, alfaOuside));
            // cancel leaves valueAnimation at its last value, so the stopped shapes stay at the
            // same angle, redrawn in the pause colors.
            valueAnimator.cancel();
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division happens before the float conversion, so a width of 101 gives a center
        // at 50.
        final float centerX = getWidth() / 2;
        final float centerY = getHeight() / 2;
        // Example: width 200, scale 1 gives size 100; the layers get outer radii 100, 76 and 56
        // and corner radii about 45.5, 33.3 and 26.3.
        float size = (getWidth() / 2) * scale;
        // Over one cycle the three layers turn 600, 360 and 240 degrees. With six sides each is a
        // multiple of 60, so the jump from 720 back to 0 shows the same shape.
        drawPolygon(canvas, numberOfSides, centerX, centerY, size, size / 2.2f, (valueAnimation / 1.2f) % 360, polygonFillOuside);
        drawPolygon(canvas, numberOfSides, centerX, centerY, size * 0.76f, size / 3f, (45f + (valueAnimation / 2f)) % 360, polygonFillMiddle);
        drawPolygon(canvas, numberOfSides, centerX, centerY, size * 0.56f, size / 3.8f, (90f + (valueAnimation / 3f)) % 360, polygonFillInside);
    }

    public int getNumberOfSides() {
        return numberOfSides;
    }

    public void setNumberOfSides(int numberOfSides) {
        this.numberOfSides = numberOfSides;
        invalidate();
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    public void drawPolygon(Canvas c, int numberOfSides, float centerX, float centerY, float size, float cornerRadius, float rotation, Paint fillPaint) {
        constructPolygonPath(backingPath, numberOfSides, centerX, centerY, size, cornerRadius, rotation);
        c.drawPath(backingPath, fillPaint);
    }

    public void constructPolygonPath(Path path, int numberOfSides, float centerX, float centerY, float size, float cornerRadius, float rotation) {
        path.reset();
        final float outerRadius = size;
        // The apothem, the distance from the center to the middle of a side; for a hexagon with
        // size 100 it is 100 × cos 30° ≈ 86.6.
        final float innerRadius = (float) (outerRadius * Math.cos(toRadians(180.0 / numberOfSides)));
        // A corner radius larger than the apothem cannot fit, so a plain circle of apothem radius
        // is drawn and needs no rotation.
        if (innerRadius < cornerRadius) {
            // not enough room for selected corner radius. The polygon is really a circle
            path.addCircle(centerX, centerY, innerRadius, Path.Direction.CW);
        } else {
            // Corner radii near zero, either sign, take the straight-edged path.
            if (Math.abs(cornerRadius) < .01) {
                constructNonRoundedPolygonPath(path, numberOfSides, centerX, centerY, size);
            } else {
                constructRoundedPolygonPath(path, numberOfSides, centerX, centerY, size, cornerRadius);
            }
            Matrix rotationMatrix = new Matrix();
            // The rotation pivots on the polygon center, so the shape turns in place.
            rotationMatrix.setRotate(rotation, centerX, centerY);
            path.transform(rotationMatrix);
        }
    }

    private void constructNonRoundedPolygonPath(Path path, int numberOfSides, float centerX, float centerY, float size) {
        float outerRadius = size;
        for (int i = 0; i < numberOfSides; i++) {
            // Vertices start at 0°, on the +x axis, and advance by 360/n; with y pointing down
            // they run clockwise on screen.
            double nextPointAngleDegrees = i * (360.0 / numberOfSides);
            float x = (float) (centerX + outerRadius * Math.cos(toRadians(nextPointAngleDegrees)));
            float y = (float) (centerY + outerRadius * Math.sin(toRadians(nextPointAngleDegrees)));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }

    private void constructRoundedPolygonPath(Path path, int numberOfSides, float centerX, float centerY, float size, float cornerRadius) {
        // For a hexagon this is 60°, and triangleHeightDegrees is 180/n = 30°.
        final double halfInteriorAngleDegrees = 90.0 - 180.0 / numberOfSides;
        final float triangleHeightDegrees = (float) (90.0 - halfInteriorAngleDegrees);
        final double halfInteriorAngleRadians = toRadians(halfInteriorAngleDegrees);
        // Centers each corner circle so it touches both adjacent sides, e.g. size 100, radius
        // 45.45 and a hexagon give 100 − 45.45 / sin 60° ≈ 47.5.
        final double distToCircleCenter = size - (cornerRadius / Math.sin(halfInteriorAngleRadians));
        // We draw each rounded corner as an arc, the size of the angle depends on the number of sides.
        final float arcSweepDegrees = 2 * triangleHeightDegrees;

        for (int i = 0; i < numberOfSides; i++) {
            double nextPointAngleDegrees = i * (360.0 / numberOfSides);

            // Find the center of the circle used to draw the corner so that it is tangent to the two sides of the polygon.
            float nextCircleCenterX = (float) (centerX + distToCircleCenter * Math.cos(toRadians(nextPointAngleDegrees)));
            float nextCircleCenterY = (float) (centerY + distToCircleCenter * Math.sin(toRadians(nextPointAngleDegrees)));
            tempCornerArcBounds.set(nextCircleCenterX - cornerRadius,
                    nextCircleCenterY - cornerRadius,
                    nextCircleCenterX + cornerRadius,
                    nextCircleCenterY + cornerRadius);
            // Each arc spans 360/n degrees centered on its vertex angle; arcTo joins it to the
            // previous arc with a straight line, and that line forms a side.
            float startAngle = (float) (nextPointAngleDegrees - triangleHeightDegrees);
            path.arcTo(tempCornerArcBounds, startAngle, arcSweepDegrees);
        }
        path.close();
    }

    private static double toRadians(double angdeg) {
        // Same conversion as Math.toRadians, e.g. 180 gives π.
        return angdeg * (2 * Math.PI) / 360.0;
    }
}
