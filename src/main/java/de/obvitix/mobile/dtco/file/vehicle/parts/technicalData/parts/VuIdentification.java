/*
 * Decodes VU identification data by reading seven fields in a fixed order from one DecodeData. It
 * mixes nested part decoders (Name, Address, ExtendedSerialNumber, VuSoftwareIdentification) with
 * direct string and date reads.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.Address;
import de.obvitix.mobile.dtco.file.parts.ExtendedSerialNumber;
import de.obvitix.mobile.dtco.file.parts.Name;

import java.util.Date;

public class VuIdentification extends AbstractDtcoData
{
    public Name vuManufacturerName;
    public Address vuManufacturerAddress;
    public String vuPartNumber;
    public ExtendedSerialNumber vuSerialNumber;
    public VuSoftwareIdentification vuSoftwareIdentification;
    public Date vuManufacturingDate;
    public String vuApprovalNumber;
    
    @Override
    public void decode(final DecodeData data) {
        (this.vuManufacturerName = new Name()).decode(data);
        (this.vuManufacturerAddress = new Address()).decode(data);
        this.vuPartNumber = this.getASCIIString(data, 16);
        (this.vuSerialNumber = new ExtendedSerialNumber()).decode(data);
        (this.vuSoftwareIdentification = new VuSoftwareIdentification()).decode(data);
        this.vuManufacturingDate = this.getDate(data);
        // Read with a length argument of 8, while both Gen2 identification classes pass 16 here;
        // the fields before it are laid out the same in all three.
        this.vuApprovalNumber = this.getASCIIString(data, 8);
    }
}
