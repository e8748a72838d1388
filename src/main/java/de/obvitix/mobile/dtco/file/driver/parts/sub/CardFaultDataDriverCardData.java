/*
 * Decodes the fault block of a driver card as two consecutive groups of fault records, each read
 * in stream order by its own CardFaultRecordsDriverCardData from the same DecodeData.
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
 * Takes a card fault data of a driver card
 */
@Root
public class CardFaultDataDriverCardData extends AbstractDtcoData {
	/**
	 * Card fault records
	 */
	@ElementList
	public List<CardFaultRecordsDriverCardData> cardFaultRecordsList = new ArrayList<CardFaultRecordsDriverCardData>();

	/**
	 * Passed unchanged to both groups, where it supplies the per-type slot count.
	 */
	private ApplicationIdentificationDriverCardData applicationIdentificationDriverCardData;

	public CardFaultDataDriverCardData(ApplicationIdentificationDriverCardData applicationIdentificationDriverCardData) {
		this.applicationIdentificationDriverCardData = applicationIdentificationDriverCardData;
	}

	@Override
	public void decode(DecodeData data) {
		// Two groups are read even when one holds no records, so the stream ends after the block;
		// the list is not cleared, so a second decode appends two more.
		for (int i = 0; i < 2; ++i) {
			CardFaultRecordsDriverCardData cardFaultRecordsDriverCardData = new CardFaultRecordsDriverCardData(this.applicationIdentificationDriverCardData);
			cardFaultRecordsDriverCardData.decode(data);
			this.cardFaultRecordsList.add(cardFaultRecordsDriverCardData);
		}
	}
}
