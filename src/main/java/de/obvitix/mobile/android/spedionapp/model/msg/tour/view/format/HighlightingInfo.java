package de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format;

import android.content.ContextWrapper;
import android.view.View;

import de.obvitix.mobile.android.spedionapp.ui.tour.TourUpdateUtility;

/**
 * This object will be the data of the highlight viewbinder
 *
 */
public class HighlightingInfo {
    public final static String TAG = "HighlightingInfo";

    /**
     * Null means no highlighting, which is why this is an Integer.
     */
    private Integer highlightingColor;

    public HighlightingInfo() {
        //Default is no highlighting
    }

    public HighlightingInfo(int color) {
        highlightingColor = color;
    }

    public static HighlightingInfo CreateByColor(ContextWrapper ctx) {
        // A null result gives an unhighlighted info.
        Integer color = TourUpdateUtility.getTourUpdateColor(ctx);

        if (color != null) {
            return new HighlightingInfo(color);
        } else {
            return new HighlightingInfo();
        }
    }

    public void setHighlightingColor(int color) {
        highlightingColor = color;
    }

    /**
     * If no highlighting is activated, the defaultvalue will be taken.
     *
     * @param view
     * @param defaultValue
     */
    public void setHighlights(View view, int defaultValue) {
        if (isHighlightingEnabled()) {
            // Unboxing happens only after the check has proved the color non-null.
            view.setBackgroundColor(getHighlightingColor());
        } else {
            view.setBackgroundColor(defaultValue);
        }
    }

    public Integer getHighlightingColor() {
        return highlightingColor;
    }

    public boolean isHighlightingEnabled() {
        return highlightingColor != null;
    }
}
