/*
 * Collects RuntimePermissionConfig entries as inline elements; when none appear, the list field
 * keeps its default null value.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm.config;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;

public class RuntimePermissionConfigList {
    @ElementList(entry = "RuntimePermissionConfig", inline = true, required = false)
    public ArrayList<RuntimePermissionConfig> runtimePermissionConfigs;
}
