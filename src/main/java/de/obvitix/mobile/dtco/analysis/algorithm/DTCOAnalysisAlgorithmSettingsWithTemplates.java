/*
 * Maps the algorithm settings XML onto four settings entries and a ferry derogation flag. fromXML
 * parses a string and falls back to a default-constructed instance if parsing throws. Four getters
 * check their entry on each call and replace a null or empty entry with a built-in default, then
 * store it, so later calls return that same object. getDailyWorktimeAndPauseAllowedPauseActivities
 * is the exception: it returns the raw field, which may be null. getMaxDailyWorktime goes through
 * the defaulting daily work getter, so calling it can fill that field as a side effect.
 */
package de.obvitix.mobile.dtco.analysis.algorithm;

import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.base.utils.fms.ActivityType;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;
import de.obvitix.mobile.dtco.analysis.DtcoActitityConstants;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "DTCOAnalysisAlgorithmSettings")
public class DTCOAnalysisAlgorithmSettingsWithTemplates
{
    /**
     * Never returns null from a thrown error, because the catch supplies a fresh instance whose
     * entries are filled later by the defaulting getters.
     */
    public static DTCOAnalysisAlgorithmSettingsWithTemplates fromXML(String xml)
    {
        DTCOAnalysisAlgorithmSettingsWithTemplates result = null;

        try
        {
            result = (DTCOAnalysisAlgorithmSettingsWithTemplates) SimpleXMLSerializer.deserializeFromString(DTCOAnalysisAlgorithmSettingsWithTemplates.class, xml);
        }
        catch (Exception e)
        {
            // just create new default settings
            result = new DTCOAnalysisAlgorithmSettingsWithTemplates();
        }
        return result;
    }

    @Element(name = "DailyWorktimeAndPauseAlgoAllowedWorkActivities", required = false)
    private DTCOAnalysisAlgorithmSettingsEntry dailyWorktimeAndPauseAlgoAllowedWorkActivities;

    @Element(name = "DailyWorktimeAndPauseAllowedPauseActivities", required = false)
    private DTCOAnalysisAlgorithmSettingsEntry dailyWorktimeAndPauseAllowedPauseActivities;

    /**
     * This element has no required=false, so Simple XML treats it as required, unlike the two
     * daily entries and the flag.
     */
    @Element(name = "DrivingPauseAlgoAllowedPauseTimes")
    private DTCOAnalysisAlgorithmSettingsEntry drivingPauseAlgoAllowedPauseTimes;

    @Element(name = "WeeklyWorktimeAlgoAllowedWorkActivities")
    private DTCOAnalysisAlgorithmSettingsEntry weeklyWorktimeAlgoAllowedWorkActivities;

    /**
     * A Boolean wrapper, so setting it to null stays possible even though the constructor starts
     * it at true.
     */
    @Element(name = "FerryDerogationProcessingEnabled", required = false)
    private Boolean ferryDerogationProcessingEnabled;

    public DTCOAnalysisAlgorithmSettingsWithTemplates()
    {
        // Simple XML sets only the elements it finds, so XML without this element keeps true, and
        // the fallback instance from fromXML is true as well.
        this.ferryDerogationProcessingEnabled = true;
    }

    public DTCOAnalysisAlgorithmSettingsEntry getDailyWorktimeAlgoAllowedWorkActivities()
    {
        // An entry that has a maxAllowedTime but lists no activities counts as empty here and is
        // replaced whole, so its configured maximum is lost.
        if (dailyWorktimeAndPauseAlgoAllowedWorkActivities == null || dailyWorktimeAndPauseAlgoAllowedWorkActivities.size() == 0)
        {
            dailyWorktimeAndPauseAlgoAllowedWorkActivities = new DTCOAnalysisAlgorithmSettingsEntry();
            dailyWorktimeAndPauseAlgoAllowedWorkActivities.add(ActivityType.Work);
            dailyWorktimeAndPauseAlgoAllowedWorkActivities.add(ActivityType.Driving);

            // Stores the constant's raw value, which getMaxAllowedTime later wraps back into a
            // Duration.
            dailyWorktimeAndPauseAlgoAllowedWorkActivities.setMaxAllowedTime(DtcoActitityConstants.MaxAllowedDailyWorkDuration.getDuration());
        }
        return dailyWorktimeAndPauseAlgoAllowedWorkActivities;
    }

    public DTCOAnalysisAlgorithmSettingsEntry getDailyWorktimePauseActivities()
    {
        if (dailyWorktimeAndPauseAllowedPauseActivities == null || dailyWorktimeAndPauseAllowedPauseActivities.size() == 0)
        {
            dailyWorktimeAndPauseAllowedPauseActivities = new DTCOAnalysisAlgorithmSettingsEntry();
            dailyWorktimeAndPauseAllowedPauseActivities.add(ActivityType.BreakRest);

            // The daily pause default carries the continuous-working limit as its maximum, so
            // getMaxAllowedTime on this entry returns that limit.
            dailyWorktimeAndPauseAllowedPauseActivities.setMaxAllowedTime(DtcoActitityConstants.MaxAllowedContinousWorkingDuration.getDuration());
        }
        return dailyWorktimeAndPauseAllowedPauseActivities;
    }

    public DTCOAnalysisAlgorithmSettingsEntry getDrivingPauseAlgoAllowedPauseTimes()
    {
        // Unlike the daily pause default, this default sets no maximum, so its getMaxAllowedTime
        // returns null.
        if (drivingPauseAlgoAllowedPauseTimes == null || drivingPauseAlgoAllowedPauseTimes.size() == 0)
        {
            drivingPauseAlgoAllowedPauseTimes = new DTCOAnalysisAlgorithmSettingsEntry();
            drivingPauseAlgoAllowedPauseTimes.add(ActivityType.BreakRest);
        }
        return drivingPauseAlgoAllowedPauseTimes;
    }

    public Duration getMaxDailyWorktime()
    {
        DTCOAnalysisAlgorithmSettingsEntry allowedActsAndTimeSettings = getDailyWorktimeAlgoAllowedWorkActivities();
        Duration allowedTime = allowedActsAndTimeSettings.getMaxAllowedTime();

        // The defaulting getter always sets a maximum when it builds its default. So the constant
        // below is reached when a configured entry lists activities but has no maxAllowedTime
        // attribute.
        if (allowedTime != null)
        {
            return allowedTime;
        }

        return DtcoActitityConstants.MaxAllowedDailyWorkDuration;
    }

    public DTCOAnalysisAlgorithmSettingsEntry getWeeklyWorktimeAlgoAllowedActivities()
    {
        // The weekly default adds Availablility on top of Work and Driving, which the daily
        // default leaves out.
        if (weeklyWorktimeAlgoAllowedWorkActivities == null || weeklyWorktimeAlgoAllowedWorkActivities.size() == 0)
        {
            weeklyWorktimeAlgoAllowedWorkActivities = new DTCOAnalysisAlgorithmSettingsEntry();
            weeklyWorktimeAlgoAllowedWorkActivities.add(ActivityType.Work);
            weeklyWorktimeAlgoAllowedWorkActivities.add(ActivityType.Driving);
            weeklyWorktimeAlgoAllowedWorkActivities.add(ActivityType.Availablility);
        }
        return weeklyWorktimeAlgoAllowedWorkActivities;
    }

    /**
     * No defaulting here: a caller gets null when the XML omitted this element and
     * getDailyWorktimePauseActivities has not yet been called.
     */
    public DTCOAnalysisAlgorithmSettingsEntry getDailyWorktimeAndPauseAllowedPauseActivities()
    {
        return dailyWorktimeAndPauseAllowedPauseActivities;
    }

    public Boolean getFerryDerogationProcessingEnabled()
    {
        return ferryDerogationProcessingEnabled;
    }

    public void setDailyWorktimeAlgoAllowedWorkActivities(DTCOAnalysisAlgorithmSettingsEntry dailyWorktimeAlgoAllowedWorkActivities)
    {
        this.dailyWorktimeAndPauseAlgoAllowedWorkActivities = dailyWorktimeAlgoAllowedWorkActivities;
    }

    public void setDailyWorktimeAndPauseAllowedPauseActivities(DTCOAnalysisAlgorithmSettingsEntry allowedPauseActivities)
    {
        this.dailyWorktimeAndPauseAllowedPauseActivities = allowedPauseActivities;
    }

    public void setDrivingPauseAlgoAllowedPauseTimes(DTCOAnalysisAlgorithmSettingsEntry allowedPauseTimesInDrivingPauseAlgo)
    {
        this.drivingPauseAlgoAllowedPauseTimes = allowedPauseTimesInDrivingPauseAlgo;
    }

    public void setWeeklyWorktimeAlgoAllowedActivities(DTCOAnalysisAlgorithmSettingsEntry weeklyWorktimeAlgoAllowedActivities)
    {
        this.weeklyWorktimeAlgoAllowedWorkActivities = weeklyWorktimeAlgoAllowedActivities;
    }
}
