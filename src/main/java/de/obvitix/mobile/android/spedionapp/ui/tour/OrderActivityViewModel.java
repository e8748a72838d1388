package de.obvitix.mobile.android.spedionapp.ui.tour;

import androidx.lifecycle.ViewModel;

/**
 * Holds temporary data for the current order which is shown in {@link OrderActivity}
 */
public class OrderActivityViewModel extends ViewModel {
    /**
     * {@code true} if 'automatic step system' is active, {@code false} otherwise
     */
    public boolean isAutomaticStepsActive;

    /**
     * Starts inactive. As a ViewModel, it keeps the flag across configuration changes of the
     * activity.
     */
    public OrderActivityViewModel() {
        isAutomaticStepsActive = false;
    }
}
