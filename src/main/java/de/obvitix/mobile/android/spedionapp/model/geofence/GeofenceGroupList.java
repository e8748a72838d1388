/*
 * Holds geofence groups indexed by name for lookup by name. The XML parser reaches the map only
 * through the annotated getter and setter pair.
 */
package de.obvitix.mobile.android.spedionapp.model.geofence;

import java.util.ArrayList;
import java.util.HashMap;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "GeofenceGroupList")
public class GeofenceGroupList
{

    /**
     * Keyed by group name. If two groups share a name, the later one in the list replaces the
     * earlier one, so only one remains.
     */
    private HashMap<String, GeofenceGroup> geofenceGroups;

    /**
     * Builds a new list from the map values on each call. Its order follows the HashMap, not the
     * original XML order, and changes to it do not reach the map.
     */
    @ElementList(entry = "GeofenceGroup", inline = true, required = false)
    public ArrayList<GeofenceGroup> getGeofenceGroups()
    {
        if (geofenceGroups != null)
        {
            return new ArrayList<>(geofenceGroups.values());
        }
        return null;
    }

    public GeofenceGroup getGroupByName(final String groupName)
    {
        if (geofenceGroups != null && geofenceGroups.containsKey(groupName))
        {
            return geofenceGroups.get(groupName);
        }
        return null;
    }

    /**
     * Rebuilds the map from scratch, so earlier groups are dropped. Passing null clears it, and a
     * later lookup then returns null.
     */
    @ElementList(entry = "GeofenceGroup", inline = true, required = false)
    public void setGeofenceGroups(final ArrayList<GeofenceGroup> geofenceGroups)
    {
        if (geofenceGroups != null)
        {
            this.geofenceGroups = new HashMap<>();
            for (final GeofenceGroup geofenceGroup : geofenceGroups)
            {
                this.geofenceGroups.put(geofenceGroup.getName(), geofenceGroup);
            }
        }
        else
        {
            this.geofenceGroups = null;
        }
    }
}
