// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central): unit helpers.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public final class Utils {
    private Utils() {
    }

    /** Density independent pixels to pixels of this screen. */
    public static float convertDpToPixel(float dp) {
        // MPAndroidChart needs Utils.init first, else returns dp.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
