/*
 * Holds two observable map settings in a lifecycle-aware view model, so they survive configuration
 * changes. Satellite view starts off and following the own position starts on.
 */
package de.obvitix.mobile.android.spedionapp.ui.poi.mapsV2;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class MapsViewModel extends AndroidViewModel {

    public final MutableLiveData<Boolean> isSatelliteViewModeOn = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isFollowMyPositionModeOn = new MutableLiveData<>(true);

    public MapsViewModel(@NonNull Application application) {
        super(application);
    }

}
