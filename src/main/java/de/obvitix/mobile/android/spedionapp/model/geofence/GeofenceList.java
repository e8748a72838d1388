/*
 * Holds the configured geofences, polygons and circles mixed in one list, and finds them by name.
 * The list is created lazily by add, so it can be null after parsing when no entries exist.
 */
package de.obvitix.mobile.android.spedionapp.model.geofence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root(name = "GeofenceList", strict = false)
public class GeofenceList
{
    /**
     * The union lets the inline list hold both PolygonGeofence and CircleGeofence entries, with
     * each entry read as one of the two types.
     */
    @SuppressWarnings("unchecked")
    @ElementListUnion({
            @ElementList(type = PolygonGeofence.class, inline = true, required = false),
            @ElementList(type = CircleGeofence.class, inline = true, required = false)
    })
    private ArrayList<IGeofence> geofences;

    public void add(final IGeofence geofence)
    {
        if (geofences == null)
        {
            geofences = new ArrayList<>();
        }
        geofences.add(geofence);
    }

    /**
     * The name must not be null, because equals is called on it. The first match in list order
     * wins, and null is returned when nothing matches.
     */
    public IGeofence getGeofenceByName(final String geofenceName)
    {
        if (geofences != null)
        {
            for (final IGeofence geofence : geofences)
            {
                if (geofenceName.equals(geofence.getName()))
                {
                    return geofence;
                }
            }
        }
        return null;
    }

    /**
     * Keeps list order and includes every geofence whose name is in the collection, including any
     * with the same name. It always returns a list, which is empty when nothing matches or there
     * are no geofences.
     */
    public List<IGeofence> getGeofenceByNames(final Collection<String> geofenceNames)
    {
        final List<IGeofence> result = new ArrayList<>();
        if (geofences != null)
        {
            for (final IGeofence geofence : geofences)
            {
                if (geofenceNames.contains(geofence.getName()))
                {
                    result.add(geofence);
                }
            }
        }
        return result;
    }

    public ArrayList<IGeofence> getGeofences()
    {
        return geofences;
    }

    public void setGeofences(final ArrayList<IGeofence> geofences)
    {
        this.geofences = geofences;
    }
}
