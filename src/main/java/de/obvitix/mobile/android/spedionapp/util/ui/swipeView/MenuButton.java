/*
 * A dashboard button made of a label, an icon and an optional colored marker. setValues copies one
 * MenuButtonValues into these child views and installs its click listener. When the marker is
 * enabled, it subscribes to the given publisher, so later color changes are drawn on it.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.swipeView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.marker.IMarkerColorListener;
import de.obvitix.mobile.android.spedionapp.util.ui.marker.IMarkerColorPublisher;
import de.obvitix.mobile.android.spedionapp.util.ui.marker.MarkerColor;
import de.obvitix.mobile.android.spedionapp.util.ui.marker.MarkerView;

public class MenuButton extends ConstraintLayout {
    public MenuButton(Context context) {
	super(context);
    }

    public MenuButton(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public MenuButton(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
    }

    private TextView getButton() {
	return ((TextView) findViewById(R.id.btt));
    }

    private ImageView getIconView() {
	return ((ImageView) findViewById(R.id.icon));
    }

    private MarkerView getMarker() {
	return ((MarkerView) findViewById(R.id.markerView));
    }

    private void setMarker(boolean enableMarker,
	    IMarkerColorPublisher publisher) {
	// The publisher must be non-null when the marker is enabled. Each call registers a new
	// listener on the publisher, and when the marker is disabled its visibility is left as the
	// layout set it.
	if (enableMarker) {
	    getMarker().setVisibility(VISIBLE);
	    publisher.addListener(new IMarkerColorListener() {
		@Override
		public void changeColor(MarkerColor marker) {
		    getMarker().setColor(marker);
		}
	    });
	}
    }

    public void setIcon(int resId) {
	// AppCompatResources is used so that vector drawables also load on older API levels.
	getIconView().setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getContext(), resId));
    }

    public void setLabel(int labelResID, String label) {
	// -1 means "use the string label"; the string constructors of MenuButtonValues set this value.
	if (labelResID == -1) {
	    getButton().setText(label);
	} else {
	    getButton().setText(labelResID);
	}
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
	super.setOnClickListener(onClickListener);
    }

    public void setValues(MenuButtonValues values) {
	setLabel(values.labelResId, values.label);
	setIcon(values.iconResId);
	setOnClickListener(values.onClickListener);
	setMarker(values.enableMarker, values.publisher);
    }
}
