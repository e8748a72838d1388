/*
 * Reads inline value elements, each keyed by a key attribute, into a string map and looks values
 * up by key. getValue returns null both for a missing key and when no values were read.
 */
package de.obvitix.mobile.android.spedionapp.model.action;

import java.util.HashMap;

import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

@Root(name = "ActionKeyValueDefinition")
public class ActionKeyValueDefinition {
    @ElementMap(attribute = true, entry = "value", required = false, key = "key", inline = true)
    private HashMap<String, String> values;

    public String getValue(String key) {
        if (this.values != null) {
            return this.values.get(key);
        }
        return null;
    }
}
