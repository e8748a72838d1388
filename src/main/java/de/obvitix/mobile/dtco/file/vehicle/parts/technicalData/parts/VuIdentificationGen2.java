/*
 * Decodes Gen2 VU identification: the same leading fields as VuIdentification, but with a 16-unit
 * approval number, followed by a Generation and a VuAbility, all read in sequence from one
 * DecodeData.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.Address;
import de.obvitix.mobile.dtco.file.parts.ExtendedSerialNumber;
import de.obvitix.mobile.dtco.file.parts.Generation;
import de.obvitix.mobile.dtco.file.parts.Name;
import de.obvitix.mobile.dtco.file.parts.RecordType;

import java.util.Date;

public class VuIdentificationGen2 extends AbstractDtcoDataWithRecordType
{
    
    public Name vuManufacturerName;
    public Address vuManufacturerAddress;
    public String vuPartNumber;
    public ExtendedSerialNumber vuSerialNumber;
    public VuSoftwareIdentification vuSoftwareIdentification;
    public Date vuManufacturingDate;
    public String vuApprovalNumber;
    public Generation generation;
    public VuAbility vuAbility;
    
    @Override
    public void decode(final DecodeData data) {
        (this.vuManufacturerName = new Name()).decode(data);
        (this.vuManufacturerAddress = new Address()).decode(data);
        this.vuPartNumber = this.getASCIIString(data, 16);
        (this.vuSerialNumber = new ExtendedSerialNumber()).decode(data);
        (this.vuSoftwareIdentification = new VuSoftwareIdentification()).decode(data);
        this.vuManufacturingDate = this.getDate(data);
        // Passes 16 where VuIdentification passes 8, so the two classes consume different amounts
        // here and cannot be used in place of each other.
        this.vuApprovalNumber = this.getASCIIString(data, 16);
        (this.generation = new Generation()).decode(data);
        (this.vuAbility = new VuAbility()).decode(data);
    }
    
    /**
     * Shares RecordType.VuIdentification with VuIdentificationGen2v2, so the record type alone
     * does not tell which layout was decoded.
     */
    @Override
    public int getRecordType() {
        return RecordType.VuIdentification;
    }
}
