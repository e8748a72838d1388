/*
 * Decodes the same control entry as VuControlActivityRecord, but the card number includes its
 * generation and the record reports the control-activity record type.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.ControlType;
import de.obvitix.mobile.dtco.file.parts.FullCardNumberAndGeneration;
import de.obvitix.mobile.dtco.file.parts.RecordType;

import java.util.Date;

public class VuControlActivityRecordGen2 extends AbstractDtcoDataWithRecordType {
	public ControlType ControlType;
	public Date ControlTime;
	public FullCardNumberAndGeneration ControlCardNumber;
	public Date DownloadPeriodBeginTime;
	public Date DownloadPeriodEndTime;

	@Override
	public void decode(DecodeData data) {
		ControlType = new ControlType();
		ControlType.decode(data);
		ControlTime = getDate(data);
		ControlCardNumber = new FullCardNumberAndGeneration();
		ControlCardNumber.decode(data);
		DownloadPeriodBeginTime = getDate(data);
		DownloadPeriodEndTime = getDate(data);
	}

	@Override
	public int getRecordType() {
		return RecordType.VuControlActivityRecord;
	}

}
