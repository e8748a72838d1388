/*
 * Base for matching rules that are read from XML attributes. It resolves which attribute name to
 * look up and how to test a single value, either by presence or by equality with a configured
 * text.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.matching.entry;

import org.simpleframework.xml.Attribute;

public abstract class MatchingEntry implements IMatchingEntry {

    @Attribute(required = false)
    private String attribute;
    @Attribute(required = false)
    private String value;
    @Attribute(required = false)
    private Boolean isValueNullOrEmpty;
    @Attribute(required = false)
    private String orderAttribute;


    public String getAttributeName() {
        // orderAttribute takes priority, and attribute is used only when orderAttribute is absent.
        return orderAttribute != null ? orderAttribute : attribute;
    }

    public Boolean getIsValueNullOrEmpty() {
        return isValueNullOrEmpty;
    }

    @SuppressWarnings({"ConstantConditions", "EqualsReplaceableByObjectsCall"})
    protected boolean isValueMatch(Object valueToMatch) {

        boolean isMatch = false;
        // When the flag is set, only presence is tested: null matches a true flag and non-null
        // matches a false flag. An empty string counts as non-null here.
        if (getIsValueNullOrEmpty() != null) {
            if (valueToMatch == null && getIsValueNullOrEmpty()) {
                isMatch = true;
            } else if (valueToMatch != null && !getIsValueNullOrEmpty()){
                isMatch = true;
            }
        } else if (valueToMatch != null) {
            // Without the flag, the value's text must equal the configured value exactly, so null
            // never matches. Example: value "A" matches 12 only if value is "12".
            isMatch = valueToMatch.toString().equals(getValue());
        }

        return isMatch;

    }

    public String getValue() {
        return value;
    }

}
