/*
 * Maps one Input element: the name of an input type and whether that input is enabled.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.driverinput;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class DriveAndRestDriverInputConfigEntry {
    @Attribute
    public String type;
    @Attribute
    public boolean enabled = true;
}
