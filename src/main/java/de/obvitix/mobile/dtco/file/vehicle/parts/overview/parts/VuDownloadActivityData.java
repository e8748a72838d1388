/*
 * Decodes a download entry: its time, the card number used and a name.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.FullCardNumber;
import de.obvitix.mobile.dtco.file.parts.Name;

import java.util.Date;

public class VuDownloadActivityData extends AbstractDtcoData {
	public Date DownloadingTime;
	/**
	 * These parts are created with the object and filled in place by decode, so they are non-null
	 * even before decoding.
	 */
	public FullCardNumber FullCardNumber = new FullCardNumber();
	public Name Name = new Name();

	@Override
	public void decode(DecodeData data) {
		DownloadingTime = getDate(data);
		FullCardNumber.decode(data);
		Name.decode(data);
	}

}
