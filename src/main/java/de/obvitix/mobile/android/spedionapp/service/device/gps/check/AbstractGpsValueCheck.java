package de.obvitix.mobile.android.spedionapp.service.device.gps.check;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.bundle.get.GpsInfo;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsSummary;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

/**
 * Base for the periodic GPS plausibility checks. Each instance keeps the previous location and FMS
 * record between calls, so one instance should follow one stream of samples.
 */
public abstract class AbstractGpsValueCheck {

	private SerializableLocation lastLocation = null;
	private FmsData lastFmsData = null;
	private DataProcessingService dataProcessingService;

	public AbstractGpsValueCheck(DataProcessingService dps) {
		this.dataProcessingService = dps;
	}

	/**
	 * Exact field-by-field comparison with no tolerance. The caller must make sure lastLocation is
	 * non-null first.
	 */
	private boolean isGpsEqual(SerializableLocation newLocation) {
		if (newLocation.latitude == lastLocation.latitude && newLocation.longitude == lastLocation.longitude && newLocation.bearing == lastLocation.bearing
				&& newLocation.altitude == lastLocation.altitude && newLocation.speed == lastLocation.speed && newLocation.timeStamp == lastLocation.timeStamp) {
			return true;
		}
		return false;
	}

	public ContextWrapper getContextWrapper() {
		return dataProcessingService.getContext();

	}

	public IFmsManager getFmsManager() {
		return dataProcessingService.getFmsManger();
	}

	public FmsSummary getFmsSummary() {
		return dataProcessingService.getFmsSummary();
	}

	public GpsInfo getGpsInfo() {
		return dataProcessingService.getGpsInfo();
	}

	/**
	 * @return <code>true</code> falls die letzte ermittelte GPS-position gleich
	 *         der vorletzten ist, sich zum vorletzten FMS-Datensatz die
	 *         Gesamtstrecke um mehr als 2 geändert hat und beide
	 *         Geschwindigkeiten größer als 2 sind; <code>false</code> sonst
	 */
	public boolean isGpsFmsPositionEqual(SerializableLocation newLocation, FmsData newFmsData) {
		// If either input is null, the stored state stays unchanged and the result is false.
		if (newLocation != null && newFmsData != null) {
			if (lastLocation != null && lastFmsData != null) {
				if (isGpsEqual(newLocation)) {
					lastLocation = newLocation;
					// Needs an odometer delta above 2 and both speeds above 2. Example: 1000 then
					// 1003 at speeds 5 and 5 gives true; 1000 then 1002 gives false.
					if (Math.abs(newFmsData.getTotalDistance() - lastFmsData.getTotalDistance()) > 2 && lastFmsData.getVehicleSpeed() > 2
							&& newFmsData.getVehicleSpeed() > 2) {
						lastFmsData = newFmsData;
						return true;
					} else {
						// lastFmsData is not replaced here, so the next call still measures the
						// distance from the older FMS record.
						return false;
					}
				} else {
					// lastLocation is left for isGpsPositionEqual, which the caller runs next.
					lastFmsData = newFmsData;
				}
			} else {
				// The first pair only sets the baseline, so nothing can be equal yet. The location
				// baseline, too, is left for isGpsPositionEqual.
				LogEx.v("lastLocation == null || lastFmsData == null");
				lastFmsData = newFmsData;
			}
		}
		return false;
	}

	/**
	 * @return <code>true</code> falls die letzte ermittelte GPS-position gleich
	 *         der vorletzten ist; <code>false</code> sonst
	 */
	public boolean isGpsPositionEqual(SerializableLocation newLocation) {
		if (newLocation != null) {
			if (lastLocation != null) {
				if (isGpsEqual(newLocation)) {
					lastLocation = newLocation;
					return true;
				} else {
					lastLocation = newLocation;
				}
			} else {
				LogEx.v("lastLocation == null");
				lastLocation = newLocation;
				return false;
			}
		}
		return false;
	}

	/**
	 * 
	 * @return <code>true</code> falls alle Prüfungen erfolgreich waren; <br>
	 *         <code>false</code> sonst
	 */
	public abstract boolean checkValuesOk();

}
