/*
 * Decodes a digital map version as a single ASCII string read from DecodeData with a length
 * argument of 12.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

public class VuDigitalMapVersion extends AbstractDtcoData
{
    public String Version;
    
    @Override
    public void decode(final DecodeData data) {
        this.Version = this.getASCIIString(data, 12);
    }
}
