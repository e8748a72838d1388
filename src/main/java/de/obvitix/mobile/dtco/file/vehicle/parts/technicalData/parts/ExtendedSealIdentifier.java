/*
 * Decodes a seal identifier as two octet strings read back to back from the shared DecodeData: a
 * manufacturer code, then the seal identifier itself.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

public class ExtendedSealIdentifier extends AbstractDtcoData
{
    public String manufacturerCode;
    public String sealIdentifier;
    
    @Override
    public void decode(final DecodeData data) {
        this.manufacturerCode = this.getOctetString(data, 2);
        this.sealIdentifier = this.getOctetString(data, 8);
    }
}
