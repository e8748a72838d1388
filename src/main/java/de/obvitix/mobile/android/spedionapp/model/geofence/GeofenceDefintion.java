/*
 * Root of a geofence configuration, with an optional list of geofences and an optional list of
 * named groups. Groups refer to geofences only by name. Lookups go from group names to a name set,
 * and then through GeofenceList to the geofence objects.
 */
package de.obvitix.mobile.android.spedionapp.model.geofence;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "GeofenceDefintion")
public class GeofenceDefintion
{
    @Element(name = "GeofenceList", required = false)
    public GeofenceList geofenceList;

    @Element(name = "GeofenceGroupList", required = false)
    public GeofenceGroupList geofenceGroupList;

    /**
     * Returns null when the argument or either list is missing. Unknown group names and groups
     * without names are skipped. The HashSet merges names shared by several groups. Names with no
     * matching geofence simply match nothing, so the result may be empty but is not null once all
     * three inputs are present.
     */
    public List<IGeofence> getGeofenceByGroupNames(final List<String> groupNames)
    {
        if (groupNames != null && geofenceGroupList != null && geofenceList != null)
        {
            final Set<String> geofenceNames = new HashSet<>();
            for (final String groupName : groupNames)
            {
                final GeofenceGroup geofenceGroup = geofenceGroupList.getGroupByName(groupName);
                if (geofenceGroup != null && geofenceGroup.getGeofenceNames() != null)
                {
                    geofenceNames.addAll(geofenceGroup.getGeofenceNames());
                }
            }
            return geofenceList.getGeofenceByNames(geofenceNames);
        }
        return null;
    }

    /**
     * Returns null for a null name or a missing list, which protects GeofenceList, whose lookup
     * calls equals on the name.
     */
    public IGeofence getGeofenceByName(final String geofenceName)
    {
        if (geofenceName != null && geofenceList != null)
        {
            return geofenceList.getGeofenceByName(geofenceName);
        }
        return null;
    }

}
