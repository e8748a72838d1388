/*
 * Abstract base for records that hold one timestamp, read with getDate at the current buffer
 * offset.
 */
package de.obvitix.mobile.dtco.file.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;

import java.util.Date;

public abstract class DateData extends AbstractDtcoDataWithRecordType {

	/*
	 * TimeReal
	 */
	public Date date;
	
	@Override
	public void decode(DecodeData raw) {
		date = getDate(raw);
	}
}
