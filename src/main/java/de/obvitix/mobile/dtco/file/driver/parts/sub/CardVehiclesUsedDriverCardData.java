package de.obvitix.mobile.dtco.file.driver.parts.sub;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Takes a vehicles used record of a driver card
 */
@Root
public class CardVehiclesUsedDriverCardData extends AbstractDtcoData {
	/**
	 * Vehicle pointer newest record
	 */
	@Element
	public int vehiclePointerNewestRecord;
	/**
	 * Vehicle records
	 */
	@ElementList
	public List<CardVehicleRecordDriverCardData> cardVehicleRecordsDriverCardData = new ArrayList<CardVehicleRecordDriverCardData>();

	@Override
	public void decode(DecodeData data) {
		this.vehiclePointerNewestRecord = getInt(data, 2);
		// Reads vehiclePointerNewestRecord + 1 records, e.g. a pointer of 4 reads 5 records. Empty
		// slots are not filtered here, unlike the other record lists.
		for (int i = 0; i < this.vehiclePointerNewestRecord + 1; i++) {
			CardVehicleRecordDriverCardData cardVehiclesUsedDriverCardData = new CardVehicleRecordDriverCardData();
			cardVehiclesUsedDriverCardData.decode(data);
			this.cardVehicleRecordsDriverCardData.add(cardVehiclesUsedDriverCardData);
		}
	}
}
