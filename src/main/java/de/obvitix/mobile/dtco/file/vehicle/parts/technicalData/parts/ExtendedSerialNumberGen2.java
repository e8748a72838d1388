/*
 * Decodes an extended serial number from one DecodeData in a fixed order: a serial number read
 * with width 4, a two-unit BCD month-year string, a nested EquipmentType, then a one-unit
 * manufacturer code.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.EquipmentType;

public class ExtendedSerialNumberGen2 extends AbstractDtcoData
{
    public int SerialNumber;
    public String MonthYear;
    public EquipmentType Type;
    public int ManufacturerCode;
    
    @Override
    public void decode(final DecodeData data) {
        this.SerialNumber = this.getInt(data, 4);
        this.MonthYear = this.getBCDString(data, 2);
        (this.Type = new EquipmentType()).decode(data);
        this.ManufacturerCode = this.getInt(data, 1);
    }
}
