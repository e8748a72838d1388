/*
 * Decodes the driving licence block through a new sub-object that reads from the shared cursor.
 */
package de.obvitix.mobile.dtco.file.driver.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.IIdentifiableDtcoData;
import de.obvitix.mobile.dtco.file.driver.parts.sub.CardDrivingLicenceInfomationDriverCardData;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class DrivingLicenceInfoDriverCardData extends AbstractDtcoData
		implements IIdentifiableDtcoData {

	/**
	 * Marked optional for XML, so a file without this block can still be written while the field
	 * is null.
	 */
	@Element(required = false)
	public CardDrivingLicenceInfomationDriverCardData cardDrivingLicenceInfomationDriverCardData;

	@Override
	public void decode(final DecodeData d) {
		cardDrivingLicenceInfomationDriverCardData = new CardDrivingLicenceInfomationDriverCardData();
		cardDrivingLicenceInfomationDriverCardData.decode(d);
	}

	@Override
	public int getId() {
		// Block id under which DriverDtcoFile registers this part.
		return 0x0521;
	}

}
