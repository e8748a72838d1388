/*
 * Decodes a card record from one DecodeData by delegating to four nested part decoders, and
 * identifies itself with RecordType.VuCardRecord.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.CardNumber;
import de.obvitix.mobile.dtco.file.parts.CardStructureVersion;
import de.obvitix.mobile.dtco.file.parts.ExtendedSerialNumber;
import de.obvitix.mobile.dtco.file.parts.FullCardNumberAndGeneration;
import de.obvitix.mobile.dtco.file.parts.RecordType;

public class VuCardRecordGen2 extends AbstractDtcoDataWithRecordType
{
    
    private static final long serialVersionUID = 7994058298229314860L;
    /**
     * Declared first but decoded last, after the card structure version. Moving its decode call
     * earlier would shift what every later part reads.
     */
    public CardNumber cardNumber;
    
    /**
     * Card number and generation
     */
    public FullCardNumberAndGeneration fullCardNumberAndGeneration;
    
    /**
     * Card extended serial number
     */
    public ExtendedSerialNumber cardExtendedSerialNumber;
    
    /**
     * Card structure version (specifies the structure of the card, basis for
     * determining the correct decoding structures)
     */
    public CardStructureVersion cardStructureVersion;
    
    /**
     * Reads the card number and generation, then the extended serial number, then the structure
     * version, then the card number. This order differs from the declaration order and must follow
     * the data, not the fields.
     */
    @Override
    public void decode(final DecodeData data) {
        (this.fullCardNumberAndGeneration = new FullCardNumberAndGeneration()).decode(data);
        (this.cardExtendedSerialNumber = new ExtendedSerialNumber()).decode(data);
        (this.cardStructureVersion = new CardStructureVersion()).decode(data);
        (this.cardNumber = new CardNumber()).decode(data);
    }
    
    @Override
    public int getRecordType() {
        return RecordType.VuCardRecord;
    }
}
