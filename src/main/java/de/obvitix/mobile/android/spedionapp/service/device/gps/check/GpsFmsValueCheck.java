/*
 * Decides whether the current GPS fix has stopped updating by combining the comparison state kept
 * in AbstractGpsValueCheck with time limits stored in preferences. checkValuesOk takes the latest
 * location and FMS record from the DataProcessingService. It first tries the GPS-plus-FMS check
 * and runs the plain position check only when that one returns false. It reports a failure only
 * when a repeated fix is older than the configured limit.
 */
package de.obvitix.mobile.android.spedionapp.service.device.gps.check;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

/**
 * check, um zu überprüfen ob:
 * <ol>
 * <li>die Fahrzeug-Bewegungsrichtung und -Geschwindigkeit doch noch in Ordnung ist (
 * {@link AbstractGpsValueCheck#isGpsFmsPositionEqual(SerializableLocation, FmsData)}</li>
 * <li>die Fahrzeugposition doch noch in Ordnung ist (
 * {@link AbstractGpsValueCheck#isGpsPositionEqual(SerializableLocation)}</li>
 * </ol>
 */
public class GpsFmsValueCheck extends AbstractGpsValueCheck {

	public GpsFmsValueCheck(DataProcessingService dataProcessingService) {
		super(dataProcessingService);
	}

	@Override
	public boolean checkValuesOk() {
		try {
			SerializableLocation newLocation = getGpsInfo().location;
			FmsData newFmsData = getFmsSummary().fmsdata;
			// With GPS disabled neither check runs, so the stored last location and FMS data stay
			// where they were and the result is true.
			if (getGpsInfo().enabled) {
				if (isGpsFmsPositionEqual(newLocation, newFmsData)) {
					LogEx.v("isGpsFmsPositionEqual(newLocation, newFmsData)");
					// The fix's age from its timestamp is compared with the preference parsed as a
					// long, so a missing or non-numeric value throws into the catch below.
					if (DateUtilities.getDurationFromNowAsLong(newLocation.timeStamp) > Long.parseLong(PrefsHelper.loadPref(getContextWrapper(),
							"GPS_FMS_EQUAL_ERROR_TIME"))) {

						LogEx.v("isGpsFmsPositionEqual(newLocation, newFmsData) GPS_FMS_EQUAL_ERROR_TIME");

						return false;
					}
				} else if (isGpsPositionEqual(newLocation)) {
					LogEx.v("isGpsPositionEqual(newLocation)");
					if (DateUtilities.getDurationFromNowAsLong(newLocation.timeStamp) > Long.parseLong(PrefsHelper.loadPref(getContextWrapper(),
							"GPS_EQUAL_ERROR_TIME"))) {
						LogEx.v("isGpsPositionEqual(newLocation) GPS_EQUAL_ERROR_TIME");
						return false;
					}
				}
			}
		} catch (Exception e) {
			LogEx.e(e);
		}
		// Any exception is only logged, so the method falls through to true.
		return true;
	}

}
