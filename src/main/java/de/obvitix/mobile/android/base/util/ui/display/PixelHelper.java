/*
 * Converts dp to screen pixels using the display density; at density 2.0, 10 dp becomes 20 px.
 */
package de.obvitix.mobile.android.base.util.ui.display;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts density-independent pixels to pixels of the device's screen.
 */
public class PixelHelper {

    public static float dpToPixel(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
