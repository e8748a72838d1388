/*
 * Holds the ordered mapper rules read from XML and asks them in turn which login field a scanned
 * tag belongs to. It stops at the first rule that covers the tag.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.nfc;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;

public class NfcAutomaticMappingConfig {
    /**
     * Each inline element is bound by its root name (IdRegexMapper, ContentRegexMapper,
     * NoContentMapper) into one mixed list. With no such elements the list stays null.
     */
    @ElementListUnion({
            @ElementList(inline = true, type = IdRegexMapper.class, required = false),
            @ElementList(inline = true, type = ContentRegexMapper.class, required = false),
            @ElementList(inline = true, type = NoContentMapper.class, required = false)
    })
    List<INfcMapper> mappers;

    public NfcMappingResult doAutomaticMapping(String id, List<String> content) {
        if(mappers != null) {
            for (INfcMapper mapper : mappers) {
                NfcMappingResult mappingResult = mapper.doMapping(id, content);
                if (mappingResult.isCoveredByMapper()) {
                    return mappingResult;
                }
            }
        }
        // Having no rules, or no covering rule, gives an uncovered result with a null field.
        return new NfcMappingResult(false, null);
    }
}
