/*
 * Decodes one specific-conditions entry as a timestamp followed by a single condition type byte.
 * LENGTH_OF_RECORD and FERRY are public constants for code that steps through or filters these
 * records.
 */
package de.obvitix.mobile.dtco.file.driver.parts.sub;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

import java.util.Date;

import org.simpleframework.xml.Element;

@Element
public class SpecificConditionsRecordDriverCardData extends AbstractDtcoData {
    public static final int LENGTH_OF_RECORD = 5;
    public static final byte FERRY = 3;

    @Element
    public Date entryTime;
    @Element
    public byte specificConditionType;

    @Override
    public void decode(DecodeData data) {
        entryTime = getDate(data);
        specificConditionType = getByte(data);
    }
}
