/*
 * Maps a tag to its configured login field when any of the tag's content strings fully matches the
 * regex attribute read from XML.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.nfc;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "ContentRegexMapper", strict = false)
public class ContentRegexMapper extends AbstractNfcMapper {
    @Attribute
    private String regex;

    @Override
    public NfcMappingResult doMapping(String id, List<String> contents) {
        if(contents != null && regex != null) {
            for (String content : contents) {
                // String.matches needs the whole entry to match, so the regex [0-9]+ accepts 1234
                // but not ID1234. Null entries are skipped, and a null list or regex never
                // matches.
                if(content != null && content.matches(regex)) {
                    LogEx.v("Content"+content+ " matches regex " + regex + "=> map to " + loginField);
                    return new NfcMappingResult(true, loginField);
                }
            }
        }
        return new NfcMappingResult(false, loginField);
    }
}
