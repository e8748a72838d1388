/*
 * Key/value pair of strings that Simple XML maps to a KeyValue element with Key and Value
 * children; the no-argument constructor lets the framework create instances.
 */
package de.obvitix.mobile.android.spedionapp.service.document.protect;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "KeyValue")
public class KeyValueString {

    @Element(name = "Key")
    public String key;
    @Element(name = "Value")
    public String value;

    public KeyValueString(String key, String value){
        this.key = key;
        this.value = value;
    }

    public KeyValueString(){
        // needed by simpleframework
    }
}
