/*
 * Decodes Gen2v2 VU identification: every field of VuIdentificationGen2 in the same order, then a
 * trailing VuDigitalMapVersion, all from one DecodeData.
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

public class VuIdentificationGen2v2 extends AbstractDtcoDataWithRecordType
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
    /**
     * Filled last in decode, after VuAbility. It is the only field this class adds over
     * VuIdentificationGen2.
     */
    public VuDigitalMapVersion vuDigitalMapVersion;
    
    @Override
    public void decode(final DecodeData data) {
        (this.vuManufacturerName = new Name()).decode(data);
        (this.vuManufacturerAddress = new Address()).decode(data);
        this.vuPartNumber = this.getASCIIString(data, 16);
        (this.vuSerialNumber = new ExtendedSerialNumber()).decode(data);
        (this.vuSoftwareIdentification = new VuSoftwareIdentification()).decode(data);
        this.vuManufacturingDate = this.getDate(data);
        // Uses a length argument of 16, as in VuIdentificationGen2. The nested Generation and
        // VuAbility decoders read directly after it.
        this.vuApprovalNumber = this.getASCIIString(data, 16);
        (this.generation = new Generation()).decode(data);
        (this.vuAbility = new VuAbility()).decode(data);
        (this.vuDigitalMapVersion = new VuDigitalMapVersion()).decode(data);
    }
    
    /**
     * Returns the same RecordType as VuIdentificationGen2, so this value does not distinguish the
     * two layouts.
     */
    @Override
    public int getRecordType() {
        return RecordType.VuIdentification;
    }
}
