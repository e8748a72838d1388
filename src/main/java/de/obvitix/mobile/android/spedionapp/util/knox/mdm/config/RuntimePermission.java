/*
 * Holds one permission name, read from the required name attribute.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm.config;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class RuntimePermission {
    @Attribute
    public String name;
}
