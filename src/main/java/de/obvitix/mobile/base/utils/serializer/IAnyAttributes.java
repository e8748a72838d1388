/*
 * Contract for objects that collect XML attributes not mapped to fields.
 */
package de.obvitix.mobile.base.utils.serializer;

import java.util.HashMap;

public interface IAnyAttributes {
    void addAnyAttribute(String name, String value);
    HashMap<String, String> getAnyAttributes();
}
