/*
 * Decodes a consent entry that pairs a card number and generation with a boolean, and tags it as
 * RecordType.VuITSConsentRecord.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.FullCardNumberAndGeneration;
import de.obvitix.mobile.dtco.file.parts.RecordType;

public class VuITSConsentRecord extends AbstractDtcoDataWithRecordType
{
    private static final long serialVersionUID = 5826059825453181180L;
    public FullCardNumberAndGeneration cardNumberAndGeneration;
    public boolean consent;
    
    @Override
    public void decode(final DecodeData data) {
        (this.cardNumberAndGeneration = new FullCardNumberAndGeneration()).decode(data);
        // Read through getBool after the nested card decoder has consumed its part, so it must
        // stay second.
        this.consent = this.getBool(data);
    }
    
    @Override
    public int getRecordType() {
        return RecordType.VuITSConsentRecord;
    }
}
