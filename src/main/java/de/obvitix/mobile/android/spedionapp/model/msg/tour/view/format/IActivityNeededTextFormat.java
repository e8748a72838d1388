package de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format;

import android.app.Activity;

/**
 * This interface is to declare, that an activity is needed.
 * This is used by a callback in the formatted text view binder.
 *
 */
public interface IActivityNeededTextFormat {
    /**
     * FormattedTextViewBinder calls this before formatting and linking. Implementations keep the
     * activity for click handling.
     */
    void setActivity(Activity activity);
}
