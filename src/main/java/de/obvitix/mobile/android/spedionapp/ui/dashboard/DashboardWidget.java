/*
 * A dashboard tile whose parts (label, icon, favourite marker, info and notification areas) are
 * child views looked up by id on each call, so the layout must already contain them. Setters
 * change those children directly, and setInfos and setNotification add caller-supplied views to
 * their containers and reveal them.
 */
package de.obvitix.mobile.android.spedionapp.ui.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class DashboardWidget extends ConstraintLayout {

    public DashboardWidget(Context context) {
        super(context);
    }

    public DashboardWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashboardWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getLabel() {
        TextView label = findViewById(R.id.widgetLabel);
        // Concatenating with the empty string turns the CharSequence text into a String.
        return "" + label.getText();

    }

    public void setFavoriteMarkerVisible() {
        ImageView image = findViewById(R.id.favorite_widget_marker);
        // The marker may be missing from a layout, so a missing view is ignored here, unlike in
        // the other setters.
        if (image != null) {
            image.setVisibility(VISIBLE);
        }
    }

    public void setIcon(int drawableId) {
        ImageView icon = findViewById(R.id.widgetIcon);
        icon.setImageResource(drawableId);
    }

    public void setIconContainerVisable(int visibilty) {
        LinearLayout iconContainer = findViewById(R.id.widgetIconContainer);
        iconContainer.setVisibility(visibilty);
    }

    public void setIconWeight(float weight) {
        LinearLayout iconContainer = findViewById(R.id.widgetIconContainer);
        // The cast requires the icon container to sit in a LinearLayout, and setting the params
        // back applies the new weight; e.g. weight 2 beside a sibling of weight 1 takes two thirds
        // of the spare space.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconContainer.getLayoutParams();
        params.weight = weight;
        iconContainer.setLayoutParams(params);
    }

    public void setInfos(View v) {
        if (v != null) {
            LinearLayout infoContainer = findViewById(R.id.widgetInfosContainer);
            // Each call appends another child that fills the container with weight 1, so repeated
            // calls share the space instead of replacing the earlier view; a null view changes
            // nothing.
            LinearLayout.LayoutParams childparams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    1f);

            infoContainer.addView(v, childparams);
            infoContainer.setVisibility(View.VISIBLE);
        }

    }

    public void setLabel(int stringId) {
        LogEx.v("setLabel " + getContext().getString(stringId));
        TextView label = findViewById(R.id.widgetLabel);
        label.setText(stringId);

    }

    public void setLabel(String label) {
        TextView labelView = findViewById(R.id.widgetLabel);
        labelView.setText(label);
    }

    public void setNotification(View v) {
        if (v != null) {
            LinearLayout notificationContainer = findViewById(R.id.widgetNotificationContainer);
            // Notification views keep their own size; as in setInfos, each call appends a view and
            // a null view is ignored.
            LinearLayout.LayoutParams childparams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            notificationContainer.addView(v, childparams);
            notificationContainer.setVisibility(View.VISIBLE);
        }
    }

}
