/*
 * Holds the place state transition check types marked as ignored; being an AndroidViewModel, the
 * list survives activity recreation.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.place;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import de.obvitix.mobile.android.spedionapp.ui.tour.place.transition.PlaceStateTransitionCheckType;

import java.util.ArrayList;
import java.util.List;

public class PlaceActivityViewModel extends AndroidViewModel {
    private final List<PlaceStateTransitionCheckType> ignoredStateTransitionChecks = new ArrayList<>();

    public PlaceActivityViewModel(Application application) {
        super(application);
    }

    /**
     * Duplicates are not prevented, and clearIgnoredChecks removes all of them at once.
     */
    public void addIgnoredStateTransitionCheck(PlaceStateTransitionCheckType checkType) {
        ignoredStateTransitionChecks.add(checkType);
    }

    public void clearIgnoredChecks() {
        ignoredStateTransitionChecks.clear();
    }

    public boolean isStateTransitionCheckIgnored(PlaceStateTransitionCheckType checkType) {
        return ignoredStateTransitionChecks.contains(checkType);
    }

    /**
     * Returns the live list, so changes made by a caller alter this model's state.
     */
    public List<PlaceStateTransitionCheckType> getIgnoredStateTransitionChecks() {
        return ignoredStateTransitionChecks;
    }
}
