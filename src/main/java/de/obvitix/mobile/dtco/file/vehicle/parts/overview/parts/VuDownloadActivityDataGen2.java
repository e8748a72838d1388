/*
 * Decodes a download entry as a time, a card number with its generation, and a name, and tags it
 * with the download-activity record type.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.FullCardNumberAndGeneration;
import de.obvitix.mobile.dtco.file.parts.Name;
import de.obvitix.mobile.dtco.file.parts.RecordType;

import java.util.Date;

public class VuDownloadActivityDataGen2 extends AbstractDtcoDataWithRecordType {
	public Date DownloadingTime;
	/**
	 * This part is created at construction and decoded in place, so a second decode call reuses
	 * the same objects instead of making new ones.
	 */
	public FullCardNumberAndGeneration FullCardNumberAndGeneration = new FullCardNumberAndGeneration();
	public Name Name = new Name();

	@Override
	public void decode(DecodeData data) {
		DownloadingTime = getDate(data);
		FullCardNumberAndGeneration.decode(data);
		Name.decode(data);
	}

	@Override
	public int getRecordType() {
		return RecordType.VuDownloadActivityData;
	}
}
