/*
 * Holds one XML-mapped settings entry: a list of activity templates plus an optional maximum time
 * kept as a Long attribute. The list is created lazily on the first add. It stays null after
 * construction or when the XML lists no activities; size then reports 0, while
 * getAllowedActivities returns null.
 */
package de.obvitix.mobile.dtco.analysis.algorithm;

import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.base.utils.fms.ActivityType;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root
public class DTCOAnalysisAlgorithmSettingsEntry
{
    /**
     * Inline Activity elements become plain templates and ActivityWithDuration elements become the
     * duration subclass, both kept in one list.
     */
    @ElementListUnion({ @ElementList(inline = true, required = false, name = "Activity", type = DTCOActivityTemplate.class),
            @ElementList(inline = true, required = false, name = "ActivityWithDuration", type = DTCOActivityTemplateWithDuration.class) })
    private ArrayList<DTCOActivityTemplate> allowedActivities;

    @Attribute(required = false)
    private Long maxAllowedTime;

    public DTCOAnalysisAlgorithmSettingsEntry()
    {

    }

    public void add(DTCOActivityTemplate allowedActivity)
    {
        if (allowedActivities == null)
        {
            allowedActivities = new ArrayList<>(4);
        }

        allowedActivities.add(allowedActivity);
    }

    /**
     * Wraps the stored Long in a new Duration on each call; returns null when no maximum was set.
     */
    public Duration getMaxAllowedTime()
    {
        if (this.maxAllowedTime != null)
        {
            return new Duration(this.maxAllowedTime);
        }

        return null;
    }

    public int size()
    {
        return allowedActivities != null ? allowedActivities.size() : 0;
    }

    /**
     * Wraps the type in a template whose other two constructor arguments are null.
     */
    public void add(ActivityType bookedActivityType)
    {
        add(new DTCOActivityTemplate(bookedActivityType, null, null));
    }

    public void setMaxAllowedTime(Long maxAllowedTime)
    {
        this.maxAllowedTime = maxAllowedTime;
    }

    public ArrayList<DTCOActivityTemplate> getAllowedActivities()
    {
        return allowedActivities;
    }
}
