/*
 * Decodes the earliest and latest times for which data can be downloaded and tags them with their
 * record type.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.RecordType;

import java.util.Date;

public class VuDownloadablePeriod extends AbstractDtcoDataWithRecordType {
	public Date MinDownloadableTime;
	public Date MaxDownloadableTime;

	@Override
	public void decode(DecodeData data) {
		// The minimum is read before the maximum, so swapping these two lines would swap the
		// bounds.
		MinDownloadableTime = getDate(data);
		MaxDownloadableTime = getDate(data);
	}

	@Override
	public int getRecordType() {
		return RecordType.VuDownloadablePeriod;
	}

}
