/*
 * Renders an integer as text, coloring positive values with the branding accent color and zero or
 * negative values with the theme's on-background text color.
 */
package de.obvitix.mobile.android.spedionapp.ui.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;

public class DashboardWidgetNumberInfo extends TextView {
    public DashboardWidgetNumberInfo(Context context) {
        super(context);
    }

    public DashboardWidgetNumberInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashboardWidgetNumberInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Always makes the view visible, even for zero. For example, 3 appears in the accent color,
     * while 0 uses the color resolved from the theme attribute.
     */
    public void setNumber(int number) {
        setVisibility(VISIBLE);
        setText(number + "");
        if (number > 0) {
            setTextColor(CompanyBrandingHelper.getColorAccent(getContext()));
        } else {
            setTextColor(getResources().getColor(DarkModeHelper.getColorRessourceIdFromAttribute(getContext(), R.attr.textColorOnBackground)));
        }
    }
}
