/*
 * Wraps a dashboard widget and keeps two settings for it: a layout weight, default 1, and the id
 * under which its DashboardWidget child is looked up, default R.id.widget.
 */
package de.obvitix.mobile.android.spedionapp.ui.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import de.obvitix.mobile.android.spedionapp.R;

public class DashboardWidgetContainer extends LinearLayout {

    private float weight = 1f;
    private int widgetID = R.id.widget;

    public DashboardWidgetContainer(Context context) {
        super(context);

    }

    public DashboardWidgetContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public DashboardWidgetContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public DashboardWidget getWidget() {
        // Searches the view tree by the stored id, so after setWidgetID the lookup uses the new
        // id; it returns null when no such child exists.
        return findViewById(getWidgetID());
    }


    public float getWeight() {
        return weight;
    }

    public int getWidgetID() {
        return widgetID;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setWidgetID(int widgetID) {
        this.widgetID = widgetID;
    }
}
