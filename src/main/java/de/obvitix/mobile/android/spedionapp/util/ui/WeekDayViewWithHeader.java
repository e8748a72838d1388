/*
 * Extends the weekday view with a title text, written into a header TextView that is looked up by
 * id in the already inflated layout.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;

public class WeekDayViewWithHeader extends WeekDayView {

    private Context context;

    public WeekDayViewWithHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public WeekDayViewWithHeader(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The layout must contain the header TextView id; without it the lookup yields null and
     * setting the text throws.
     */
    public void setTitle(String title) {
        ((TextView) findViewById(R.id.tv_weekday_view_with_header)).setText(title);
    }
}
