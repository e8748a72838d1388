/*
 * Decodes a driver card holder identification from a DecodeData stream: a nested holder-name
 * decoder runs first, then a birth date and a two-character ASCII preferred language are read.
 * Each read consumes bytes in sequence, so this field order fixes the layout.
 */
package de.obvitix.mobile.dtco.file.driver.parts.sub;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class DriverCardHolderIdentificationDriverCardData extends AbstractDtcoData {
    @Element
    public CardHolderNameDriverCardData cardHolderName;
    @Element
    public Date cardHolderBirthDate;
    @Element
    public String cardHolderPreferredLanguage;

    @Override
    public void decode(DecodeData data) {
        cardHolderName = new CardHolderNameDriverCardData();
        cardHolderName.decode(data);

        cardHolderBirthDate = getDateFromDateF(data);
        cardHolderPreferredLanguage = getASCIIString(data, 2);
    }
}
