/*
 * Holds one key/value pair carried as an entry element inside the preference commands.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.preference;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "entry", strict = false)
public class PreferenceEntry implements java.io.Serializable {

    /**
     * Required, so an entry without a key element fails to deserialize.
     */
    @Element
    public String key;

    @Element(required = false)
    public String value = "";

}
