/*
 * One key and value pair of extra error detail, read from required key and value elements.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.rest.results;

import org.simpleframework.xml.Element;

public class AdditionalErrorInfo {

    public AdditionalErrorInfo() {
    }
    
    @Element(name="key")
    public String key;
    
    @Element(name="value")
    public String value;

}
