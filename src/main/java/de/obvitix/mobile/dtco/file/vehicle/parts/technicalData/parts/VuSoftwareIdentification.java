/*
 * Decodes software identification as a four-unit ASCII version string followed by an installation
 * date, both read in that order from the DecodeData passed in.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

import java.util.Date;

public class VuSoftwareIdentification extends AbstractDtcoData
{
    public String vuSoftwareVersion;
    public Date vuSoftInstallationDate;
    
    @Override
    public void decode(final DecodeData data) {
        this.vuSoftwareVersion = this.getASCIIString(data, 4);
        this.vuSoftInstallationDate = this.getDate(data);
    }
}
