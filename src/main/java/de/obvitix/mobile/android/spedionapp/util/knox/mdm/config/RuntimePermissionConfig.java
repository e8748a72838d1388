/*
 * Pairs a package name, from a required attribute, with the runtime permissions listed as inline
 * RuntimePermission elements; the list stays null when none appear.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm.config;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class RuntimePermissionConfig {
    @Attribute
    public String packageName;
    @ElementList(entry = "RuntimePermission", inline = true, required = false)
    public ArrayList<RuntimePermission> permissions;
}
