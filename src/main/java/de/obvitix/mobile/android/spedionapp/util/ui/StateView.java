/*
 * Fills one state row by looking up its two children on every call. The row must therefore already
 * be inflated from a layout holding them before setText or setColor runs.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.marker.MarkerColor;
import de.obvitix.mobile.android.spedionapp.util.ui.marker.MarkerView;

/**
 * A state row: a coloured marker and its text. The layout (layout_fms_activity_state_item) must
 * contain the children markerView and text.
 */
public class StateView extends LinearLayout {

    public StateView(Context context) {
        super(context);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The child is looked up on each call and not cached. Without a text child the lookup gives
     * null and the call throws NullPointerException.
     */
    public void setText(String text) {
        ((TextView) findViewById(R.id.text)).setText(text);
    }

    /**
     * Hands the colour to the markerView child, which, like the text child, must already be
     * inflated.
     */
    public void setColor(MarkerColor markerColor) {
        ((MarkerView) findViewById(R.id.markerView)).setColor(markerColor);
    }
}
