/*
 * Decodes a vehicle registration as one nation byte followed by a 14-byte ISO-8859 registration
 * number, read in that order from the shared DecodeData.
 */
package de.obvitix.mobile.dtco.file.driver.parts.sub;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class VehicleRegistrationDriverCardData extends AbstractDtcoData {
    @Element
    public byte vehicleRegistrationNation;  // 1 byte

    @Element
    public String vehicleRegistrationNumber; // string, 14 bytes

    @Override
    public void decode(DecodeData data) {
        vehicleRegistrationNation = getByte(data);
        vehicleRegistrationNumber = getISO8859String(data, 14);
    }
}
