/*
 * Holds the state of the tour route overview screen and fetches route calculations away from the
 * main thread. A request goes to a single background executor, which calls RestfulSimpexClient and
 * reports through a TourRouteCalculatorCallback. The callback wraps either the response or an
 * error text in a CalculateRouteResult and posts it into one shared LiveData. The filter, the info
 * toggle and the truck-route flag live as long as the view model does.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.routeOverview;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.maps.model.Marker;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.route.CalculateRouteRequest;
import de.obvitix.mobile.android.spedionapp.model.route.CalculateRouteResponse;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.RestfulSimpexClient;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.WebServiceNotReachableRestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * View model which represents the route to each place
 */
public class TourRouteViewModel extends AndroidViewModel {

    /**
     * One LiveData is shared by every request, so an observer from an earlier
     * getCalculateRouteResponse call also receives later results; it has no value until the first
     * request ends.
     */
    private final MutableLiveData<CalculateRouteResult> calculateRouteResponse = new MutableLiveData<>();
    /**
     * A single worker thread runs requests one after another in submission order, so overlapping
     * requests never call the client at the same time.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final boolean isTruckRouteOnMapEnabled;
    private boolean isInfoShown;
    private TourRouteOverviewMapsPlaceStateFilterOptions currentFilter;

    public TourRouteViewModel(@NonNull Application application) {
        super(application);
        currentFilter = TourRouteOverviewMapsPlaceStateFilterOptions.ALL;
        // Read once at construction; a later change to this preference is not seen by this
        // instance.
        isTruckRouteOnMapEnabled = PrefsHelper.loadBooleanPref(application, "TOUR_ON_MAP_TRUCK_ROUTE_ON_MAP_ENABLED");
        isInfoShown = false;
    }

    //region Methods

    private void loadCalculationRouteResponse(CalculateRouteRequest calculateRouteRequest, TourRouteCalculatorCallback callback) {
        // Client creation and the network call both run on the executor thread, so the callback
        // methods are invoked on that thread, not the main thread.
        executor.execute(() -> {
            try {
                RestfulSimpexClient restfulSimpexClient = RestfulSimpexClient.createClient(getApplication().getApplicationContext());
                CalculateRouteResponse routeResponse = restfulSimpexClient.calculateRoute(calculateRouteRequest);
                callback.onComplete(routeResponse);
            } catch (WebServiceNotReachableRestfulSimpexException ex) {
                // An unreachable web service is reported with a fixed localized message instead of
                // the exception's own text.
                String errorText = getApplication().getString(R.string.route_overview_loading_webservice_not_reachable);
                callback.onError(errorText);

            } catch (RestfulSimpexException re) {
                callback.onError(re.getTranslatedMessage(getApplication()));

            } catch (Exception e) {
                callback.onError(e.getMessage());
            }
        });
    }

    /**
     * Returns the answer of a calculation route request
     */
    public LiveData<CalculateRouteResult> getCalculateRouteResponse(CalculateRouteRequest calculateRouteRequest) {
        // Each call starts a new background request and returns the same LiveData at once; the
        // result arrives later.
        loadCalculationRouteResponse(calculateRouteRequest, new TourRouteCalculatorCallback() {
            @Override
            public void onComplete(CalculateRouteResponse calculateRouteResponse) {
                // postValue is needed because this runs on the executor thread; if several results
                // are posted before the main thread handles them, observers see only the latest.
                TourRouteViewModel.this.calculateRouteResponse.postValue(new CalculateRouteResult(calculateRouteResponse));
            }

            @Override
            public void onError(String error) {
                TourRouteViewModel.this.calculateRouteResponse.postValue(new CalculateRouteResult(error));
            }
        });
        return calculateRouteResponse;
    }

    /**
     * Searches a marker in HashMap using a given Place
     *
     * @param markerPlaces hash map for marker to places
     * @param place        given place to find marker
     * @return relating marker to given place
     */
    public Marker getMarkerWithPlaceInHashMap(HashMap<Marker, Object> markerPlaces, Place place) {
        // Linear scan comparing with place.equals, so place must not be null; returns the first
        // match in the map's unspecified iteration order, or null when no marker maps to an equal
        // place.
        for (Marker marker : markerPlaces.keySet()) {
            if (place.equals(markerPlaces.get(marker)))
                return marker;
        }
        return null;
    }

    public String getStringOfDistanceInKm(double distanceInMeter) {
        DecimalFormat dm = new DecimalFormat("#0.0");
        return dm.format(distanceInMeter);
    }

    public String getStringOfWayDuration(long durationInSeconds, Context context) {
        String approxAsWord = context.getString(R.string.approx_as_word);
        // Seconds become milliseconds for the utility, e.g. 5400 s becomes 5400000 ms, and the
        // localized approx word and a space are put in front.
        String durationString = DateUtilities.durationToHourAndMinuteString(durationInSeconds * 1000);
        return approxAsWord + " " + durationString;
    }

    public TourRouteOverviewMapsPlaceStateFilterOptions getCurrentFilter() {
        return currentFilter;
    }

    public void setCurrentFilter(TourRouteOverviewMapsPlaceStateFilterOptions currentFilter) {
        this.currentFilter = currentFilter;
    }

    public boolean isTruckRouteOnMapEnabled() {
        return isTruckRouteOnMapEnabled;
    }

    /**
     * Takes no argument and flips the flag, so calls alternate between shown and hidden, starting
     * from false.
     */
    public void setIsInfoShown() {
        this.isInfoShown = !this.isInfoShown;
    }

    public boolean isInfoShown() {
        return isInfoShown;
    }
    //endregion

    //region Helper

    /**
     * Helper class for representing the return values
     * from the calculation routes
     */
    static class CalculateRouteResult {
        /**
         * Each constructor sets only one of the two fields, so a result holds either a response or
         * an error text.
         */
        CalculateRouteResponse calculateRouteResponse;
        String error;

        public CalculateRouteResult(CalculateRouteResponse calculateRouteResponse) {
            this.calculateRouteResponse = calculateRouteResponse;
        }

        public CalculateRouteResult(String error) {
            this.error = error;
        }

        /**
         * Success is judged only by the error text being null.
         */
        public boolean successful() {
            return error == null;
        }
    }
    // endregion
}
