/*
 * Shows a text row with a navigation button. After inflation the button gets the system directions
 * icon unless the layout already gave it one, and callers attach the click behaviour.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;

/**
 * A text (for example an address) with a button that starts the navigation to it.
 */
public class TextViewWithNavi extends LinearLayout {

    public TextViewWithNavi(Context context) {
        super(context);
    }

    public TextViewWithNavi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ImageButton naviButton = getNaviButton();
        // The drawable check keeps an icon set in the layout XML; only an empty button gets the
        // default.
        if (naviButton != null && naviButton.getDrawable() == null) {
            naviButton.setImageResource(android.R.drawable.ic_menu_directions);
        }
    }

    private ImageButton getNaviButton() {
        return findViewById(R.id.ibtn_tour_place_start_navi);
    }

    public void setText(String text) {
        ((TextView) findViewById(R.id.lbl_text)).setText(text);
    }

    /**
     * Unlike onFinishInflate, this has no null check, so the layout must contain
     * ibtn_tour_place_start_navi.
     */
    public void setOnNaviClickListener(OnClickListener listener) {
        getNaviButton().setOnClickListener(listener);
    }
}
