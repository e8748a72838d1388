/*
 * Maps a tag to the configured login field when its whole id matches the regex attribute. A null
 * id or regex never matches.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.nfc;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "IdRegexMapper", strict = false)
public class IdRegexMapper extends AbstractNfcMapper {
    @Attribute
    private String regex;

    @Override
    public NfcMappingResult doMapping(String id, List<String> contents) {
        if(id != null && regex != null && id.matches(regex)) {
            LogEx.v("Id"+id+ " matches regex " + regex + "=> map to " + loginField);
            return new NfcMappingResult(true, loginField);
        }
        // The field is returned even when the tag is not covered, so callers must check
        // isCoveredByMapper before using it.
        return new NfcMappingResult(false, loginField);
    }
}
