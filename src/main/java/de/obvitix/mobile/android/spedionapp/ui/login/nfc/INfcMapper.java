/*
 * Contract for deciding, from a tag id and its content strings, whether one rule covers the tag.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.nfc;

import java.util.List;

public interface INfcMapper {
    public NfcMappingResult doMapping(String id, List<String> contents);
}
