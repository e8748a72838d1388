/*
 * Reports a problem when the GPS fix repeats and its timestamp is older than the
 * GPS_EQUAL_ERROR_TIME preference; in every other case, including errors, it returns true.
 */
package de.obvitix.mobile.android.spedionapp.service.device.gps.check;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

/**
 * check, um zu überprüfen ob die Fahrzeugposition doch noch in Ordnung ist (
 * {@link AbstractGpsValueCheck#isGpsPositionEqual(SerializableLocation)})
 */
public class GpsValueCheck extends AbstractGpsValueCheck {

	public GpsValueCheck(DataProcessingService dataProcessingService) {
		super(dataProcessingService);
	}

	@Override
	public boolean checkValuesOk() {
		try {
			SerializableLocation newLocation = getGpsInfo().location;
			if (isGpsPositionEqual(newLocation)) {
				// The position comparison runs before the enabled check, so the stored last
				// location moves forward even while GPS is off.
				if (getGpsInfo().enabled) {
					LogEx.v("isGpsPositionEqual(newLocation)");
					// A preference that cannot be parsed throws and is caught below, which makes
					// the result true.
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
		return true;
	}

}
