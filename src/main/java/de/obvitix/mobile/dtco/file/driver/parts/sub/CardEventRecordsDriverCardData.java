/*
 * Decodes one group of event records by reading noOfEventsPerType fixed-size slots from the stream
 * and keeping only slots whose begin time is non-zero.
 */
package de.obvitix.mobile.dtco.file.driver.parts.sub;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.driver.parts.ApplicationIdentificationDriverCardData;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Takes card event records of one event type of a driver card
 */
@Root
public class CardEventRecordsDriverCardData extends AbstractDtcoData {
	/**
	 * Card event records
	 */
	@ElementList
	public List<CardEventRecordDriverCardData> cardEventRecords = new ArrayList<CardEventRecordDriverCardData>();

	/**
	 * Must already be decoded, because its noOfEventsPerType bounds the loop in decode.
	 */
	private ApplicationIdentificationDriverCardData applicationIdentificationDriverCardData;

	public CardEventRecordsDriverCardData(ApplicationIdentificationDriverCardData applicationIdentificationDriverCardData) {
		this.applicationIdentificationDriverCardData = applicationIdentificationDriverCardData;
	}

	@Override
	public void decode(DecodeData data) {
		// Every slot is decoded, even an empty one, so the stream ends after the whole group; a
		// count of 0 reads nothing and leaves the list empty.
		for (int i = 0; i < this.applicationIdentificationDriverCardData.driverCardApplicationIdentificationDriverCardData.noOfEventsPerType; ++i) {
			CardEventRecordDriverCardData cardEventRecordDriverCardData = new CardEventRecordDriverCardData();
			// Reading happens before the emptiness check, because skipping it would leave the
			// stream inside this group.
			cardEventRecordDriverCardData.decode(data);
			// empty slots have no begin time
			if (cardEventRecordDriverCardData.eventBeginTime.getTime() != 0) {
				// Kept records stay in slot order, not time order; for example, 12 slots with 3
				// begin times set give a list of 3.
				this.cardEventRecords.add(cardEventRecordDriverCardData);
			}
		}
	}
}
