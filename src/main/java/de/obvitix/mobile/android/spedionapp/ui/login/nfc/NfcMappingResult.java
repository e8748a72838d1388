/*
 * Immutable pair returned by the mappers: whether a rule covered the tag, and the login field it
 * maps to. The field may be null when nothing covered the tag.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.nfc;

public class NfcMappingResult {
    private boolean isCoveredByMapper;
    private LoginField mappingResult;

    public NfcMappingResult(boolean isCoveredByMapper, LoginField mappingResult) {
        this.isCoveredByMapper = isCoveredByMapper;
        this.mappingResult = mappingResult;
    }

    public LoginField getMappingResult() {
        return mappingResult;
    }

    public boolean isCoveredByMapper() {
        return isCoveredByMapper;
    }
}
