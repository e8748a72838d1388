/*
 * Screen-scoped holder that owns one repository and passes on that repository's row and error
 * streams. It forwards each temperature response together with the current demo flag. It also
 * keeps the list of trailers or load carriers and the index of the one chosen, both of which
 * callers set. The repository is created once with the application context and lives as long as
 * this view model.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.livedata;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import de.obvitix.mobile.android.spedionapp.model.data.VehicleManagementData;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.ILoadCarrierOrTrailer;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureInfoResponse;

import java.util.ArrayList;
import java.util.List;

public class TemperatureLiveDataViewModel extends AndroidViewModel {
	
	/**
	 * Null until setPositionOfChosenTrailerInList is called.
	 */
	private Integer positionOfChosenTrailerInList;
	private final TemperatureLiveDataRepository temperatureLiveDataRepository;
	private boolean isDemoModeActive;
	private List<ILoadCarrierOrTrailer> trailersOrLoadCarriersOnlyWithID = new ArrayList<>();
	private VehicleManagementData vehicleManagementData;
	
	public TemperatureLiveDataViewModel(Application application) {
		super(application);
		this.temperatureLiveDataRepository = new TemperatureLiveDataRepository(application);
	}
	
	/**
	 * The position must have been set first and must lie within the current list. Otherwise
	 * unboxing the null position throws, or the list lookup throws for an index out of range.
	 */
	public ILoadCarrierOrTrailer getChosenTrailerInList() {
		return getLoadCarriersOrTrailersOnlyWithID().get(getPositionOfChosenTrailerInList());
	}
	
	
	public LiveData getErrorLiveData() {
		return temperatureLiveDataRepository.getErrorLiveData();
	}
	
	public LiveData getTemperatureLiveData() {
		return temperatureLiveDataRepository.getTemperatureLiveData();
	}
	
	public void applyTemperatureResponse(TrailerTemperatureInfoResponse trailerTemperatureInfoResponse, ILoadCarrierOrTrailer loadCarrierOrTrailer) {
		// The demo flag is read at the moment of the call, so changing it affects only later
		// responses.
		temperatureLiveDataRepository.on(trailerTemperatureInfoResponse, loadCarrierOrTrailer, isDemoModeActive);
	}
	
	public void setPositionOfChosenTrailerInList(int positionOfChosenTrainerInList) {
		positionOfChosenTrailerInList = positionOfChosenTrainerInList;
	}
	
	public List<ILoadCarrierOrTrailer> getLoadCarriersOrTrailersOnlyWithID() {
		return trailersOrLoadCarriersOnlyWithID;
	}
	
	public Integer getPositionOfChosenTrailerInList() {
		return positionOfChosenTrailerInList;
	}
	
	public void setDemoModeActive(boolean demoModeActive) {
		isDemoModeActive = demoModeActive;
	}
	
	public void setTrailersOrLoadCarriersOnlyWithID(List<ILoadCarrierOrTrailer> trailersOrLoadCarriersOnlyWithID) {
		// The given list replaces the stored one as is, and the chosen position is not adjusted to
		// the new list.
		this.trailersOrLoadCarriersOnlyWithID = trailersOrLoadCarriersOnlyWithID;
	}
	
}
