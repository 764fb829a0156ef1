/*
 * Renders a blurred, downsampled copy of another view behind this one and tints it with an overlay
 * color. On each draw, prepare() sizes the working bitmaps, canvas and RenderScript allocations to
 * the target view, reusing them until its size or the downsample factor changes. The target is
 * then drawn into the small bitmap, blur() runs the intrinsic over it, and onDraw scales the
 * result back up at the target's offset. Attach and detach create and release the RenderScript
 * context, and detach also clears the canvas so the next prepare() rebuilds everything.
 */
package rogo.iot.module.rogoui.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.View;

import rogo.iot.module.rogoui.R;

public class BlurringView extends View {
    private View mBlurredView;

    /**
     * mBitmapToBlur holds the downsampled snapshot of the target and mBlurredBitmap receives the
     * blur output; both always share one size and are replaced only when that size changes.
     */
    private Bitmap mBitmapToBlur, mBlurredBitmap;
    private Canvas mBlurringCanvas;
    private RenderScript mRenderScript;
    private ScriptIntrinsicBlur mBlurScript;
    private Allocation mBlurInput, mBlurOutput;

    /**
     * Set by setDownsampleFactor so the next prepare() rebuilds the canvas scale and allocations
     * even when the target size is unchanged.
     */
    private boolean mDownsampleFactorChanged;
    private int mDownsampleFactor; // current downsample factor
    private int mOverlayColor; // the color of the overlay, with alpha component
    private int mBlurRadius; // current blur radius, reapplied when the script is recreated
    private int mBlurredViewWidth, mBlurredViewHeight;

    public BlurringView(Context context) {
        this(context, null);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources resources = getResources();
        int defaultBlurRadius = resources.getInteger(R.integer.default_blur_radius);
        int defaultDownsampleFactor = resources.getInteger(R.integer.default_downsample_factor);
        int defaultOverlayColor = resources.getColor(R.color.default_overlay_color);

        // Must run before setBlurRadius below, which calls straight into mBlurScript.
        initializeRenderScript(context);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PxBlurringView);

        setBlurRadius(a.getInt(R.styleable.PxBlurringView_blurRadius, defaultBlurRadius));
        setDownsampleFactor(a.getInt(R.styleable.PxBlurringView_downsampleFactor, defaultDownsampleFactor));
        setOverlayColor(a.getColor(R.styleable.PxBlurringView_overlayColor, defaultOverlayColor));

        a.recycle();
    }

    /**
     * Only stores the reference; the blur shows up on the next onDraw of this view.
     */
    public void setBlurredView(View blurredView) {
        mBlurredView = blurredView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBlurredView != null) {
            if (prepare()) {
                // Clearing the bitmap first wipes the previous frame; a ColorDrawable background
                // uses its color as the fill, and any other background starts from transparent.
                if (mBlurredView.getBackground() != null && mBlurredView.getBackground() instanceof ColorDrawable) {
                    mBitmapToBlur.eraseColor(((ColorDrawable) mBlurredView.getBackground()).getColor());
                } else {
                    mBitmapToBlur.eraseColor(Color.TRANSPARENT);
                }
                mBlurredView.draw(mBlurringCanvas);
                blur();
                // 使用 Canvas 绘制模糊后的 Bitmap 到 PxBlurringView 上
                canvas.save();
                // Both positions come from getX/getY, so the offset is right when the two views
                // share a parent coordinate space.
                canvas.translate(mBlurredView.getX() - getX(), mBlurredView.getY() - getY()); // 对齐位置
                canvas.scale(mDownsampleFactor, mDownsampleFactor); // 由于采样后的图片较小，要给绘制放大到 PxBlurringView 的大小
                canvas.drawBitmap(mBlurredBitmap, 0, 0, null); // 绘制模糊后的 Bitmap
                canvas.restore();
            }
            // Drawn even when prepare() returns false, so the tint still covers this view without
            // a blurred backdrop.
            canvas.drawColor(mOverlayColor); // 绘制覆盖层颜色
        }
    }

    public void setBlurRadius(int radius) {
        mBlurScript.setRadius(radius);
        mBlurRadius = radius;
    }

    public void setDownsampleFactor(int factor) {
        if (factor <= 0) {
            throw new IllegalArgumentException("Downsample factor must be greater than 0.");
        }
        // The field starts at 0, so the first valid call from the constructor always sets the flag
        // and forces the first build.
        if (mDownsampleFactor != factor) {
            mDownsampleFactor = factor;
            mDownsampleFactorChanged = true;
        }
    }

    public void setOverlayColor(int color) {
        mOverlayColor = color;
    }

    private void initializeRenderScript(Context context) {
        mRenderScript = RenderScript.create(context);
        mBlurScript = ScriptIntrinsicBlur.create(mRenderScript, Element.U8_4(mRenderScript));
    }

    protected boolean prepare() {
        int width = mBlurredView.getWidth();
        int height = mBlurredView.getHeight();
        // A rebuild happens on the first draw, after detach nulls the canvas, after a factor
        // change, or when the target's size changes.
        if (mBlurringCanvas == null || mDownsampleFactorChanged
                || mBlurredViewWidth != width
                || mBlurredViewHeight != height) {

            mDownsampleFactorChanged = false;

            mBlurredViewWidth = width;
            mBlurredViewHeight = height;

            int scaledWidth = width / mDownsampleFactor;
            int scaledHeight = height / mDownsampleFactor;

            // Each scaled side drops its remainder mod 4 and then adds 4, e.g. width 1080 with
            // factor 4 gives 270, then 270 - 2 + 4 = 272; an exact multiple such as 268 still
            // becomes 272.
            scaledWidth = scaledWidth - scaledWidth % 4 + 4;
            scaledHeight = scaledHeight - scaledHeight % 4 + 4;

            if (mBlurredBitmap == null
                    || mBlurredBitmap.getWidth() != scaledWidth
                    || mBlurredBitmap.getHeight() != scaledHeight) {
                mBitmapToBlur = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
                if (mBitmapToBlur == null) {
                    return false;
                }

                mBlurredBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
                if (mBlurredBitmap == null) {
                    return false;
                }
            }
            // Recreated on every rebuild, even when the bitmaps are kept, so its 1/factor scale
            // always matches the current factor.
            mBlurringCanvas = new Canvas(mBitmapToBlur);
            mBlurringCanvas.scale(1f / mDownsampleFactor, 1f / mDownsampleFactor); // 缩放模糊 Bitmap
            // The output allocation copies the input's type, so both match the bitmap size that
            // blur() copies in and out of.
            mBlurInput = Allocation.createFromBitmap(mRenderScript, mBitmapToBlur,
                    Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            mBlurOutput = Allocation.createTyped(mRenderScript, mBlurInput.getType());
        }
        return true;
    }

    protected void blur() {
        // Requires a successful prepare(): the snapshot is copied in, blurred into mBlurOutput,
        // then copied into mBlurredBitmap for onDraw.
        mBlurInput.copyFrom(mBitmapToBlur);
        mBlurScript.setInput(mBlurInput);
        mBlurScript.forEach(mBlurOutput);
        mBlurOutput.copyTo(mBlurredBitmap);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRenderScript == null) {
            initializeRenderScript(getContext());
            // A new blur script starts without the chosen radius, so the stored mBlurRadius is
            // applied again.
            mBlurScript.setRadius(mBlurRadius);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mRenderScript != null) {
            mRenderScript.destroy();
            mRenderScript = null;
            // Forces prepare() to rebuild the allocations against the next context.
            mBlurringCanvas = null;
        }
    }
}
