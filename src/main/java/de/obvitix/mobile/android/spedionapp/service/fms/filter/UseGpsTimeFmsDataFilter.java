/*
 * Stamps each new FMS record with the time of the most recently cached GPS position, replacing the
 * time it was parsed with.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.filter;

import de.obvitix.mobile.android.spedionapp.service.device.gps.GpsPositionCache;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEventPubisher;

public class UseGpsTimeFmsDataFilter extends
		AbstractFmsDataFilter {

	public UseGpsTimeFmsDataFilter(IFmsEventPubisher eventPubisher) {
		super(eventPubisher);
	}

	@Override
	public FmsData filter(FmsData lastData, FmsData newData) {

		// Zeit der zuletzt gecachten GPS-Position verwenden
		SerializableLocation lastPosition = GpsPositionCache.getInstance().getLastPosition();

		// Without a cached position the new record is dropped and lastData is returned, so records
		// only pass once a position has been cached.
		if (lastPosition != null) {
			// Changes Time_Parsing on the passed object itself, so the caller's newData reference
			// carries the GPS time too.
			newData.Time_Parsing = lastPosition.getTime();

			return newData;
		}

		return lastData;
	}

	@Override
	public FmsDataFilterType getType() {
		return FmsDataFilterType.UseGpsTimeFmsDataFilter;
	}

}
