package rogo.iot.module.rogoui.ui.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts density-independent pixels to screen pixels.
 */
public final class DpiUtils {

    private DpiUtils() {
    }

    /**
     * One dp is one pixel on a 160 dpi screen. For example, 10 dp is 30 px at 480 dpi.
     */
    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }
}
