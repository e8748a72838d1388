/*
 * Binds highlight data to a list cell's background, using the highlight color when one is set and
 * otherwise the default color given at construction.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format;

import android.view.View;
import android.widget.SimpleAdapter;

public class HighlightViewBinder implements SimpleAdapter.ViewBinder {
    /**
     * 0 is the fully transparent color, used when no default is given.
     */
    private int defaultBackgroundColor = 0;

    public HighlightViewBinder(int defaultBackgroundColor) {
        this.defaultBackgroundColor = defaultBackgroundColor;
    }

    public HighlightViewBinder() {
        //Default is the fully transparent color
    }

    /**
     * SetViewValue, responsible to highlight
     *
     * @return If we handled that value.
     */
    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        // Returns false for any other data, so another binder or the adapter can handle it.
        if (data != null && (data instanceof HighlightingInfo)) {
            HighlightingInfo highlightingInfo = (HighlightingInfo) data;

            if (highlightingInfo.isHighlightingEnabled()) {
                view.setBackgroundColor(highlightingInfo.getHighlightingColor());
            } else {
                view.setBackgroundColor(defaultBackgroundColor);
            }

            return true;
        } else {
            return false;
        }
    }

}
