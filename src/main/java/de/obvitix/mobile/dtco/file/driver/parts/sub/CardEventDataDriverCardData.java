/*
 * Decodes the event block of a driver card as six consecutive groups of event records, each read
 * in stream order by its own CardEventRecordsDriverCardData from the same DecodeData.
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
 * Takes a card event data of a driver card
 */
@Root
public class CardEventDataDriverCardData extends AbstractDtcoData {
	/**
	 * Card event records
	 */
	@ElementList
	public List<CardEventRecordsDriverCardData> cardEventRecords = new ArrayList<CardEventRecordsDriverCardData>();

	/**
	 * Passed unchanged to every group, where it supplies the per-type slot count.
	 */
	private ApplicationIdentificationDriverCardData applicationIdentificationDriverCardData;

	public CardEventDataDriverCardData(ApplicationIdentificationDriverCardData applicationIdentificationDriverCardData) {
		this.applicationIdentificationDriverCardData = applicationIdentificationDriverCardData;
	}

	@Override
	public void decode(DecodeData data) {
		// Six groups are read even when a group holds no records, so the stream ends after the
		// block; the list is not cleared, so a second decode appends six more.
		for (int i = 0; i < 6; ++i) {
			CardEventRecordsDriverCardData cardEventRecordsDriverCardData = new CardEventRecordsDriverCardData(this.applicationIdentificationDriverCardData);
			cardEventRecordsDriverCardData.decode(data);
			this.cardEventRecords.add(cardEventRecordsDriverCardData);
		}
	}
}
