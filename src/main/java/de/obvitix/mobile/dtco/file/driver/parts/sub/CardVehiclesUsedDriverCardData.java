package de.obvitix.mobile.dtco.file.driver.parts.sub;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.driver.parts.ApplicationIdentificationDriverCardData;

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

	/**
	 * Provides noOfCardVehicleRecords, which bounds the loop in decode, so it must already be
	 * decoded.
	 */
	private ApplicationIdentificationDriverCardData applicationIdentificationDriverCardData;

	public CardVehiclesUsedDriverCardData(ApplicationIdentificationDriverCardData applicationIdentificationDriverCardData) {
		this.applicationIdentificationDriverCardData = applicationIdentificationDriverCardData;
	}

	@Override
	public void decode(DecodeData data) {
		this.vehiclePointerNewestRecord = getInt(data, 2);
		// Reads every slot of the ring buffer, so records after a wrapped pointer are kept.
		for (int i = 0; i < this.applicationIdentificationDriverCardData.driverCardApplicationIdentificationDriverCardData.noOfCardVehicleRecords; i++) {
			CardVehicleRecordDriverCardData cardVehiclesUsedDriverCardData = new CardVehicleRecordDriverCardData();
			cardVehiclesUsedDriverCardData.decode(data);
			// empty slots have no first use
			if (cardVehiclesUsedDriverCardData.vehicleFirstUse.getTime() > 0) {
				this.cardVehicleRecordsDriverCardData.add(cardVehiclesUsedDriverCardData);
			}
		}
	}
}
