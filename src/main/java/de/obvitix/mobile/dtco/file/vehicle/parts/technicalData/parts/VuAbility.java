/*
 * Decodes a single byte of VU abilities into one flag.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

public class VuAbility extends AbstractDtcoData
{
    private static final byte ABILITY_TO_SUPPORT_GEN_1_CARDS_MASK = 1;
    public boolean IsGen1CardSupported;
    
    private void decodeCardSlot(final byte b) {
        // The logic is inverted: the flag is true exactly when isMaskSet returns false for mask 1.
        this.IsGen1CardSupported = !this.isMaskSet(b, ABILITY_TO_SUPPORT_GEN_1_CARDS_MASK);
    }
    
    @Override
    public void decode(final DecodeData data) {
        this.decodeCardSlot(this.getByte(data));
    }
}
