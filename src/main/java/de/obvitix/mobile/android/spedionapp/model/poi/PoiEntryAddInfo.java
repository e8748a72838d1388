/*
 * One extra key, value and typ triple attached to a POI entry, read from the required attributes
 * of a PoiEntryAddInfo element.
 */
package de.obvitix.mobile.android.spedionapp.model.poi;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "PoiEntryAddInfo", strict = false)
public class PoiEntryAddInfo implements Serializable {

    private static final long serialVersionUID = -4655151871774414292L;

    @Attribute(name = "key", required = true)
    public String key;

    @Attribute(name = "value", required = true)
    public String value;

    @Attribute(name = "typ", required = true)
    public String typ;

    public PoiEntryAddInfo(String key, String value, String typ) {
        super();
        this.key = key;
        this.value = value;
        this.typ = typ;
    }

    /**
     * No-argument constructor for building instances from XML, since the other constructor's
     * parameters carry no XML annotations.
     */
    public PoiEntryAddInfo() {
        super();
    }

}
