/*
 * Decodes one seal entry as an EquipmentType followed by an ExtendedSealIdentifier. Each part
 * decodes itself from the same DecodeData, so their order fixes which data each one reads.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.EquipmentType;

public class SealRecord extends AbstractDtcoData
{
    EquipmentType equipmentType;
    ExtendedSealIdentifier extendedSealIdentifier;
    
    @Override
    public void decode(final DecodeData data) {
        (this.equipmentType = new EquipmentType()).decode(data);
        (this.extendedSealIdentifier = new ExtendedSealIdentifier()).decode(data);
    }
}
