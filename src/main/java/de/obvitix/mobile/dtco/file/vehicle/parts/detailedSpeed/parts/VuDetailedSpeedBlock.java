/*
 * Each block holds 60 speed values of width 1 after its begin date. getRecordType returns
 * RecordType.VuDetailedSpeedBlock.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.detailedSpeed.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.RecordType;

import java.util.ArrayList;
import java.util.Date;

/**
 * 
 * Speed values of one minute, one value per second, starting at the block begin date
 * 
 */
public class VuDetailedSpeedBlock extends AbstractDtcoDataWithRecordType {

	public Date SpeedBlockBeginDate;
	public ArrayList<Integer> SpeedPerSecond = new ArrayList<Integer>(60);

	@Override
	public void decode(DecodeData data) {
		this.SpeedBlockBeginDate = this.getDate(data);
		for (int i = 0; i < 60; i++) {
			// Element i is the speed i seconds after SpeedBlockBeginDate, so index 0 is the begin
			// second and index 59 is the last second of the minute.
			this.SpeedPerSecond.add(this.getInt(data, 1));
		}
	}

	@Override
	public int getRecordType() {
		return RecordType.VuDetailedSpeedBlock;
	}

}
