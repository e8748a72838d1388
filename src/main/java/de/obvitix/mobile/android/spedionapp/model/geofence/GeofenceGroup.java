/*
 * A named group of geofence names, read from the "Name" attribute and from repeated inline
 * GeofenceName elements.
 */
package de.obvitix.mobile.android.spedionapp.model.geofence;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "GeofenceGroup")
public class GeofenceGroup {

    @Attribute(name = "Name")
    private String name;

    /**
     * Null, not empty, when no GeofenceName element is present. GeofenceDefintion checks for this
     * before use.
     */
    @ElementList(entry = "GeofenceName", required = false, inline = true)
    private ArrayList<String> geofenceNames;

    public ArrayList<String> getGeofenceNames() {
        return geofenceNames;
    }

    public String getName() {
        return name;
    }

    public void setGeofenceNames(final ArrayList<String> geofenceNames) {
        this.geofenceNames = geofenceNames;
    }

    public void setName(final String name) {
        this.name = name;
    }
}
