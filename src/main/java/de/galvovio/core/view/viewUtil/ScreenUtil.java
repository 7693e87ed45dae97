/*
 * Converts dp to px, either rounded to an int with the system display's density or as an unrounded
 * float with a given context's density.
 */
package de.galvovio.core.view.viewUtil;

import android.content.Context;
import android.content.res.Resources;

/**
 * Converts density-independent pixels to pixels.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    /**
     * Uses the system display density.
     */
    public static int dpToPx(float dp) {
        // Math.round gives the nearest whole pixel, e.g. 10 dp at density 2.75 is 27.5, which
        // becomes 28.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static float convertDpToPixel(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
