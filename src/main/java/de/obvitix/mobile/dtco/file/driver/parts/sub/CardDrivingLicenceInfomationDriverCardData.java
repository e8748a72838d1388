package de.obvitix.mobile.dtco.file.driver.parts.sub;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Takes a driving licence information of a driver card
 */
@Root
public class CardDrivingLicenceInfomationDriverCardData extends AbstractDtcoData {
	/**
	 * Driving licence issuing authority
	 */
	@Element
	public String drivingLicenceIssuingAuthority;
	/**
	 * Driving licence issuing nation
	 */
	@Element
	public int drivingLicenceIssuingNation;
	/**
	 * Driving licence number
	 */
	@Element
	public String drivingLicenceNumber;

	@Override
	public void decode(DecodeData data) {
		// Reads 16 + 1 + 16 = 33 bytes. The authority is decoded as ISO 8859 text, while the
		// licence number is decoded as ASCII.
		this.drivingLicenceIssuingAuthority = getISO8859String(data, 16);
		this.drivingLicenceIssuingNation = getInt(data, 1);
		this.drivingLicenceNumber = getASCIIString(data, 16);
	}

}
