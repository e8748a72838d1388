/*
 * Holds the state that the overview activity and its adapter share across configuration changes:
 * the ID-filtered vehicle list and the latest temperature response as live data. The activity
 * fills the list once and pushes each response in, while the adapter reads the list and observes
 * the response.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.temperature;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import de.obvitix.mobile.android.spedionapp.model.trailermanagement.ILoadCarrierOrTrailer;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureInfoResponse;

import java.util.ArrayList;

public class VehicleOverviewForTemperatureDataViewModel extends ViewModel {
    private final MutableLiveData<TrailerTemperatureInfoResponse> trailerTemperatureInfoResponseMutableLiveData = new MutableLiveData<>();
    /**
     * The list is handed out directly and filled by callers, not through a setter.
     */
    private final ArrayList<ILoadCarrierOrTrailer> loadCarriersOrTrailersOnlyWithID = new ArrayList<>();

    public void setTrailerTemperatureInfoResponseMutableLiveData(TrailerTemperatureInfoResponse trailerTemperatureInfoResponse) {
        // setValue must run on the main thread and notifies active observers at once, so every
        // bound row updates its text.
        this.trailerTemperatureInfoResponseMutableLiveData.setValue(trailerTemperatureInfoResponse);
    }

    public ArrayList<ILoadCarrierOrTrailer> getLoadCarriersOrTrailersOnlyWithID() {
        return loadCarriersOrTrailersOnlyWithID;
    }

    public MutableLiveData<TrailerTemperatureInfoResponse> getTrailerTemperatureInfoResponseMutableLiveData() {
        return trailerTemperatureInfoResponseMutableLiveData;
    }
}
