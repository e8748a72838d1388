/*
 * Decodes the place records of a driver card: first a newest-record pointer byte, then
 * noOfCardPlaceRecords fixed-size slots, keeping those whose entry time is positive. The slot
 * count comes from the application identification passed to the constructor, which must be decoded
 * first. placeRecords stays in slot order, and getSortedPlaceRecords returns a copy ordered by
 * entry time.
 */
package de.obvitix.mobile.dtco.file.driver.parts.sub;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.driver.parts.ApplicationIdentificationDriverCardData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Takes a card place daily work period of a driver card
 */
@Root
public class CardPlaceDailyWorkPeriodDriverCardData extends AbstractDtcoData {
	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 3975704671966784931L;
	/**
	 * Place pointer newest record
	 */
	@Element
	public byte placePointerNewestRecord;
	/**
	 * Place records
	 */
	@ElementList
	public List<PlaceRecordDriverCardData> placeRecords = new ArrayList<PlaceRecordDriverCardData>();

	/**
	 * Must already be decoded, because its noOfCardPlaceRecords bounds the loop in decode.
	 */
	private ApplicationIdentificationDriverCardData applicationIdentificationDriverCardData;

	public CardPlaceDailyWorkPeriodDriverCardData(ApplicationIdentificationDriverCardData applicationIdentificationDriverCardData) {
		this.applicationIdentificationDriverCardData = applicationIdentificationDriverCardData;
	}

	@Override
	public void decode(DecodeData data) {
		// The pointer is stored as read; decode does not use it to choose or reorder records.
		this.placePointerNewestRecord = getByte(data);

		// All slots are read so the stream ends after the block; the test below is > 0, so an
		// entry time before the epoch is dropped as well, unlike the != 0 test used for events and
		// faults.
		for (int i = 0; i < this.applicationIdentificationDriverCardData.driverCardApplicationIdentificationDriverCardData.noOfCardPlaceRecords; i++) {
			PlaceRecordDriverCardData placeRecordDriverCardData = new PlaceRecordDriverCardData();
			placeRecordDriverCardData.decode(data);
			// empty slots have no entry time
			if (placeRecordDriverCardData.entryTime.getTime() > 0) {
				this.placeRecords.add(placeRecordDriverCardData);
			}
		}
	}

	/**
	 * The copy is sorted, so placeRecords keeps slot order and each call sorts again; with no
	 * records the result is an empty list.
	 */
	public List<PlaceRecordDriverCardData> getSortedPlaceRecords() {
		ArrayList<PlaceRecordDriverCardData> retVal = new ArrayList<PlaceRecordDriverCardData>(this.placeRecords);
		Collections.sort(retVal, new Comparator<PlaceRecordDriverCardData>() {
			@Override
			public int compare(PlaceRecordDriverCardData o1, PlaceRecordDriverCardData o2) {
				// Ascending entry time: entries at 10:00, 08:00 and 09:00 come back as 08:00,
				// 09:00, 10:00; Collections.sort is stable, so equal times keep slot order.
				return o1.entryTime.compareTo(o2.entryTime);
			}
		});
		return retVal;
	}
}
