/*
 * Wraps the application identification block. Its content is decoded into a newly created
 * sub-object, which the events, faults, activity and places parts reach through this same wrapper.
 */
package de.obvitix.mobile.dtco.file.driver.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.IIdentifiableDtcoData;
import de.obvitix.mobile.dtco.file.driver.parts.sub.DriverCardApplicationIdentificationDriverCardData;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class ApplicationIdentificationDriverCardData extends AbstractDtcoData
		implements IIdentifiableDtcoData {

	private static final long serialVersionUID = -8587207139611350765L;

	@Element()
	public DriverCardApplicationIdentificationDriverCardData driverCardApplicationIdentificationDriverCardData;

	/**
	 * Each call replaces the sub-object instead of refilling it. Parts holding this wrapper see
	 * the new sub-object, but code that kept the old one does not.
	 */
	@Override
	public void decode(final DecodeData d) {
		driverCardApplicationIdentificationDriverCardData = new DriverCardApplicationIdentificationDriverCardData();
		driverCardApplicationIdentificationDriverCardData.decode(d);
	}

	/**
	 * DriverDtcoFile uses this value as the decodeMap key, so blocks with this id are routed here.
	 */
	@Override
	public int getId() {
		return 0x0501;
	}

}
