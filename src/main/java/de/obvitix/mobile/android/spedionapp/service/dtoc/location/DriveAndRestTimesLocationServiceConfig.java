package de.obvitix.mobile.android.spedionapp.service.dtoc.location;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Configuration object for Position Service for Real Time Analysis.
 */
@Root(name = "DriveAndRestTimesLocationServiceConfig", strict = false)
public class DriveAndRestTimesLocationServiceConfig {
	/**
	 * All attributes are optional and omitted ones keep these defaults. 15*60*1000 = 900000 ms and
	 * 6*60*60*1000 = 21600000 ms, both within int range.
	 */
	@Attribute(required = false)
	public DTCOLocationProviderType provider = DTCOLocationProviderType.GPS;

	/**
	 * Time in MS which needs to be elapsed before the new country is going to be determined again
	 */
	@Attribute(required = false)
	public int refreshIntervalInMS = 15 * 60 * 1000;

	/**
	 * Distance to the last resolved position beyond which the country is determined again.
	 */
	@Attribute(required = false)
	public int refreshRadiusInMeter = 2000;

	/**
	 * Time in MS for which the country of the last position is used. After this time the service
	 * will return NULL as result if no position with GPS fix is available
	 */
	@Attribute(required = false)
	public int timeoutIntervalInMS = 6 * 60 * 60 * 1000;
}
