/*
 * Shows progress in one of three colours by keeping three ProgressBar children from the layout and
 * making at most one of them visible. setProgress writes the same value to all three, so a colour
 * switch through setColor keeps the shown progress without copying it.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.marker.MarkerColor;

public class ColorChangingProgressbar extends LinearLayout {

    public ColorChangingProgressbar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorChangingProgressbar(final Context context) {
        super(context);
    }

    /**
     * Each getter looks its bar up by id on every call, so the layout holding progressBarGreen,
     * progressBarOrange and progressBarRed must be inflated before any method is used.
     */
    public ProgressBar getGreenProgressbar() {
        return (ProgressBar) findViewById(R.id.progressBarGreen);
    }

    public ProgressBar getOrangeProgressbar() {
        return (ProgressBar) findViewById(R.id.progressBarOrange);
    }

    public ProgressBar getRedProgressbar() {
        return (ProgressBar) findViewById(R.id.progressBarRed);
    }

    public void setColor(final MarkerColor newColor) {
        if (newColor == MarkerColor.GREEN) {
            getGreenProgressbar().setVisibility(View.VISIBLE);
            getOrangeProgressbar().setVisibility(View.GONE);
            getRedProgressbar().setVisibility(View.GONE);
        }
        else if (newColor == MarkerColor.ORANGE) {
            getGreenProgressbar().setVisibility(View.GONE);
            getOrangeProgressbar().setVisibility(View.VISIBLE);
            getRedProgressbar().setVisibility(View.GONE);
        }
        else if (newColor == MarkerColor.RED) {
            getGreenProgressbar().setVisibility(View.GONE);
            getOrangeProgressbar().setVisibility(View.GONE);
            getRedProgressbar().setVisibility(View.VISIBLE);
        }
        else {
            // Any colour other than green, orange or red, including null, hides all three bars.
            getGreenProgressbar().setVisibility(View.GONE);
            getOrangeProgressbar().setVisibility(View.GONE);
            getRedProgressbar().setVisibility(View.GONE);
        }
    }

    public void setProgress(final int progress) {
        // All three are updated, hidden ones included, so they stay in step for the next setColor.
        getGreenProgressbar().setProgress(progress);
        getOrangeProgressbar().setProgress(progress);
        getRedProgressbar().setProgress(progress);
    }

}
