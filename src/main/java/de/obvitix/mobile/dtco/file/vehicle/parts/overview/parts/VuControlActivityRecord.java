/*
 * Decodes one control entry: the control type, when the control happened, the controlling card's
 * number and the download period it covered.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.ControlType;
import de.obvitix.mobile.dtco.file.parts.FullCardNumber;

import java.util.Date;

public class VuControlActivityRecord extends AbstractDtcoData {
	public ControlType ControlType;
	public Date ControlTime;
	public FullCardNumber ControlCardNumber;
	public Date DownloadPeriodBeginTime;
	public Date DownloadPeriodEndTime;

	@Override
	public void decode(DecodeData data) {
		ControlType = new ControlType();
		ControlType.decode(data);
		ControlTime = getDate(data);
		ControlCardNumber = new FullCardNumber();
		ControlCardNumber.decode(data);
		DownloadPeriodBeginTime = getDate(data);
		DownloadPeriodEndTime = getDate(data);
	}

}
