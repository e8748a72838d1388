/*
 * Decodes a manufacturer code followed by three raw bytes of error code, which are kept as an
 * undecoded byte array. Both second-generation event and fault records read this after their other
 * fields.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

public class ManufacturerSpecificEventFaultData extends AbstractDtcoData {

    public ManufacturerCode manufacturerCode;
    public byte[] manufacturerSpecificErrorCode;

    @Override
    public void decode(DecodeData dd) {
        manufacturerCode = new ManufacturerCode();
        manufacturerCode.decode(dd);

        manufacturerSpecificErrorCode = getBytes(dd, 3);
    }

}
