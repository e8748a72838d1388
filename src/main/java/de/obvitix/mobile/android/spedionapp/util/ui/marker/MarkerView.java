/*
 * Image view that shows a colored marker icon and swaps its drawable according to a MarkerColor.
 * Every constructor starts with the green icon. After that, setColor either looks up the drawable
 * for the color in a color-to-drawable map or hides the view when the color is GONE or null.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import de.obvitix.mobile.android.spedionapp.R;

import java.util.HashMap;

public class MarkerView extends ImageView {

    /**
     * Covers only the three visible colors. GONE has no entry, so setColor must handle it before
     * the lookup.
     */
    private final HashMap<MarkerColor, Integer> markerColorIconMap = new HashMap<MarkerColor, Integer>() {
        {
            put(MarkerColor.GREEN, R.drawable.marker_green);
            put(MarkerColor.ORANGE, R.drawable.marker_orange);
            put(MarkerColor.RED, R.drawable.marker_red);
        }
    };

    public MarkerView(Context context) {
        super(context);
        initLayout();
    }

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public MarkerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    private void initLayout() {
        setImageResource(R.drawable.marker_green);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setColor(MarkerColor markerColor) {
        if (markerColor == null || markerColor == MarkerColor.GONE) {
            // INVISIBLE rather than GONE keeps the marker's space in the layout, so the
            // surrounding views do not shift.
            setVisibility(View.INVISIBLE);
        } else {
            setImageResource(markerColorIconMap.get(markerColor));
            setVisibility(View.VISIBLE);
        }
        refreshDrawableState();
    }


}
