/*
 * Maps a tag carrying no content strings to the configured login field.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.nfc;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.List;

import org.simpleframework.xml.Root;

@Root(name = "NoContentMapper", strict = false)
public class NoContentMapper extends AbstractNfcMapper {

    @Override
    public NfcMappingResult doMapping(String id, List<String> contents) {
        // Only a null or empty list counts. A list holding one empty string has size 1 and is not
        // covered.
        if (contents == null || contents.size() == 0) {
            LogEx.v("No Content on tag => map to " + loginField);
            return new NfcMappingResult(true, loginField);
        }
        return new NfcMappingResult(false, loginField);
    }
}
