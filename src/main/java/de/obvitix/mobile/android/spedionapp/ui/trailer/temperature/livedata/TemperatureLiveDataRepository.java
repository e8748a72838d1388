/*
 * Holds the two observable streams behind the live data screen: the converted rows and the current
 * error. Each incoming response is searched for the record matching the selected trailer. The
 * match is converted into rows, and both streams are updated according to the rules on on. Updates
 * use setValue, so on must be called on the main thread, as LiveData requires.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.livedata;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import de.obvitix.mobile.android.spedionapp.model.trailermanagement.ILoadCarrierOrTrailer;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.livedata.TemperatureLiveData;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureInfo;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureInfoResponse;

import java.util.List;

public class TemperatureLiveDataRepository {
	private final TemperatureLiveDataConverter converter;
	private final Application app;
	/**
	 * Both streams start with no value. Observers attached before the first response receive
	 * nothing until on publishes a value.
	 */
	private final MutableLiveData<List<TemperatureLiveData>> mutableLiveData = new MutableLiveData<>();
	private final MutableLiveData<TemperatureLiveDataError> mutableErrorLiveData = new MutableLiveData<>();
	
	public TemperatureLiveDataRepository(Application app) {
		converter = new TemperatureLiveDataConverter(app);
		this.app = app;
	}
	
	/**
	 * Returned as a raw LiveData, so observers must cast each value to a list of
	 * TemperatureLiveData themselves.
	 */
	public LiveData getTemperatureLiveData() {
		return mutableLiveData;
	}
	
	public LiveData getErrorLiveData() {
		return mutableErrorLiveData;
	}
	
	/**
	 * Does nothing for a null response, so earlier values stay. When a match is found, the error
	 * is reset through setValue. When no match is found, the list is reset, and the error is replaced
	 * only if a description exists.
	 */
	public void on(TrailerTemperatureInfoResponse trailerTemperatureInfoResponse, ILoadCarrierOrTrailer loadCarrierOrTrailer, boolean demoModeActive) {
		if (trailerTemperatureInfoResponse != null) {
			TrailerTemperatureInfo trailerTemperatureInfo = null;
			
			if (trailerTemperatureInfoResponse.trailerTemperatureInfoList != null) {
				for (TrailerTemperatureInfo trailerTemperatureInfoTmp : trailerTemperatureInfoResponse.trailerTemperatureInfoList) {
					// The && binds before the ||, so in demo mode the first record in the list is
					// taken whatever its vehicle id. Outside demo mode, only the first record
					// whose vehicle id equals the trailer's id is taken.
					if (trailerTemperatureInfoTmp.getVehicleId() != null && trailerTemperatureInfoTmp.getVehicleId().equals(loadCarrierOrTrailer.getInfo().getId()) || demoModeActive /* for demo */) {
						trailerTemperatureInfo = trailerTemperatureInfoTmp;
						break;
					}
				}
			}
			
			if (trailerTemperatureInfo != null) {
				// The trailer's own id, not the record's vehicle id, is stamped into the rows.
				// This is why demo data still passes the view's id check.
				this.mutableLiveData.setValue(converter.convert(trailerTemperatureInfo, loadCarrierOrTrailer.getInfo().getId()));
				this.mutableErrorLiveData.setValue(null);
			} else {
				this.mutableLiveData.setValue(null);
				if (trailerTemperatureInfoResponse.error != null && trailerTemperatureInfoResponse.error.getDescription() != null)
					this.mutableErrorLiveData.setValue(new TemperatureLiveDataError(app.getString(trailerTemperatureInfoResponse.error.getDescription()), loadCarrierOrTrailer.getInfo().getId()));
			}
		}
	}
}
