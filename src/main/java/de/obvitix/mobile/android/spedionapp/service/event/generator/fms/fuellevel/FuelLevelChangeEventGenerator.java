/*
 * Detects sudden fuel rises or drops in a stream of FMS readings. It smooths the level with a
 * low-pass filter and sums the smoothed step changes over a sliding window. Each reading with a
 * positive level and a total distance above 0.1 becomes a history entry. While the odometer
 * advanced less than the configured limit, the window sum is compared with a signed threshold;
 * otherwise the history restarts. The first reading of a detected run schedules a CSV dump of the
 * history 30 seconds later, which can also be sent as a message attachment.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.fms.fuellevel;

import android.annotation.TargetApi;
import android.content.ContextWrapper;
import android.os.Handler;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.TextAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.AbstractFmsBasedEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.info.AbstractEventInfo;
import de.obvitix.mobile.android.spedionapp.service.event.info.DefaultEventInfo;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * API level 9 is where LinkedBlockingDeque and its descendingIterator became available on Android.
 */
@TargetApi(9)
public class FuelLevelChangeEventGenerator extends AbstractFmsBasedEventGenerator<FuelLevelChangeEventGeneratorConfig>
{
    private ContextWrapper context;

    /**
     * Created in the constructor, so it posts to the Looper of the constructing thread; that
     * thread must have a Looper for new Handler() to succeed.
     */
    private Handler handler;

    /**
     * The cap on stored entries. The oldest entry is dropped first, so a CSV dump covers at most
     * the last 60 readings.
     */
    private int historyCapacity = 60;

    private IMainProcessingLogic mainProcessingLogic;

    /**
     * Holds entries oldest first and newest last. The delayed log runnable iterates it later, and
     * its iterators are weakly consistent, so that loop does not throw if entries change in the
     * meantime.
     */
    private LinkedBlockingDeque<FuelChangeHistoryEntry> history = new LinkedBlockingDeque<FuelChangeHistoryEntry>();

    /**
     * The direction of the change run in progress. It suppresses repeated log dumps while
     * consecutive readings keep detecting, and returns to No on the first accepted reading without
     * detection.
     */
    private FuelChangeEventState changeEventState = FuelChangeEventState.No;

    public FuelLevelChangeEventGenerator(FuelLevelChangeEventGeneratorConfig config, IFmsManager fmsManager, IMainProcessingLogic mainProcessingLogic,
            ContextWrapper context)
    {
        super(config, fmsManager);
        this.mainProcessingLogic = mainProcessingLogic;
        this.context = context;
        this.handler = new Handler();
        LogEx.v("init");
    }

    private void addToHistory(FuelChangeHistoryEntry entry)
    {
        // Evicts the oldest entry before adding, so the deque holds at most historyCapacity
        // entries afterwards.
        if (history.size() >= historyCapacity)
        {
            history.removeFirst();
        }
        history.addLast(entry);
    }

    private Double calcFilterdFuelLevel(double fuelLevel, Double lastFuelLevelFilterd)
    {
        // A null previous value seeds the filter with the raw reading.
        if (lastFuelLevelFilterd == null)
        {
            return fuelLevel;
        }
        else
        {
            // Applies exponential smoothing: with alpha 0.25, a previous value of 40 and a new
            // reading of 60, the result is 40 + 0.25 × 20 = 45.
            return lastFuelLevelFilterd + getConfig().getLowPassFilterAlpha() * (fuelLevel - lastFuelLevelFilterd);
        }
    }

    /**
     * Sums filteredDiff of up to numberOfValues newest entries, walking from the tail. It returns
     * 0 for a count of 0 or less or for an empty history, and the sum of all entries when fewer
     * exist.
     */
    private double getLastFuelLevelDiffs(int numberOfValues)
    {
        double sum = 0;
        if (numberOfValues > 0)
        {
            Iterator<FuelChangeHistoryEntry> iterateHistory = history.descendingIterator();
            int i = 0;
            while (iterateHistory.hasNext() && i < numberOfValues)
            {
                FuelChangeHistoryEntry lastHistory = iterateHistory.next();
                sum += lastHistory.filteredDiff;
                i++;
            }
        }
        return sum;
    }

    /**
     * Walks the same way as getLastFuelLevelDiffs, but sums rawDiff.
     */
    private double getLastFuelLevelDiffsRaw(int numberOfValues)
    {
        double sum = 0;
        if (numberOfValues > 0)
        {
            Iterator<FuelChangeHistoryEntry> iterateHistory = history.descendingIterator();
            int i = 0;
            while (iterateHistory.hasNext() && i < numberOfValues)
            {
                FuelChangeHistoryEntry lastHistory = iterateHistory.next();
                sum += lastHistory.rawDiff;
                i++;
            }

        }
        return sum;
    }

    private void logHistoryDelayed(final String tag)
    {

        // The runnable reads history when it runs, 30 seconds later. The dump therefore also holds
        // readings added in between, and reflects any reset done in that time.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                StringBuilder text = new StringBuilder();
                text.append("FuelChangeEvent History for " + tag + "\r\n");
                text.append("FuelChangeEvent History for " + FuelChangeHistoryEntry.getCVSTitleString());
                for (FuelChangeHistoryEntry entry : history)
                {
                    text.append(entry.toCVSString());
                }
                writeLog(text.toString());

                // The config is checked when the runnable runs, not when the dump was scheduled.
                if (getConfig().isSendLogfile())
                {
                    // Builds the message from the fuel-level-change static action definition. It
                    // attaches the same CSV text as FuelLevelChangeEventLog.csv and hands the
                    // message to the main processing logic.
                    AbstractMessage message = ActionDefinitionBuilder.getInstance(context).getStaticActionDefinition(StaticActionDefinitionTypes.FuelLevelChangeEventLog)
                            .getAction(context);
                    message.setAttachment(new TextAttachment("FuelLevelChangeEventLog.csv",text.toString(), context));
                    mainProcessingLogic.send(message);
                }
            }
        }, 30000);
    }

    private void reset()
    {
        // Clears only the history; changeEventState is settled by the next evaluation.
        history.clear();
    }

    @Override
    public boolean isFMSEventActive(FmsData fmsData)
    {
        boolean changeDetected = false;
        double filteredDiff = 0.0;
        double rawDiff = 0.0;        
        double filteredSumDiff = 0.0;
        Double filteredFuelLevel = null;
        // A reading with no fuel level, or with total distance up to 0.1, is ignored entirely: it
        // adds no history entry, changes no state, and returns false.
        if (fmsData.getFuelLevel() > 0 && fmsData.getFMSTotalDistance() > 0.1)
        {

            FuelChangeHistoryEntry lastEntry = null;
            if (history.size() > 0)
            {
                lastEntry = history.getLast();
            }

            // With the default minimum of 1, this only needs a previous entry. Larger minimums
            // keep storing unfiltered entries with zero diffs until enough exist.
            if (lastEntry != null && (history.size() >= getConfig().getMinNrOfMeasuredValues()))
            {
                filteredFuelLevel = calcFilterdFuelLevel(fmsData.getFuelLevel(), lastEntry.fuelLevelFilterd);
                filteredDiff = filteredFuelLevel - lastEntry.fuelLevelFilterd;
                rawDiff = fmsData.getFuelLevel() - lastEntry.fuelLevelRaw;
                // Adds the current diff to the nrOfValuesForTotalDiff - 1 newest stored diffs,
                // because the current entry is not yet in history; with the default of 8, the
                // window spans eight steps. For example, a refuel from a steady 40 to 60 gives
                // steps 5, 3.75 and 2.81, which sum to about 11.6, at least 10, so it counts as a
                // rise.
                filteredSumDiff = filteredDiff + getLastFuelLevelDiffs(getConfig().getNrOfValuesForTotalDiff() - 1);                

                // A jump of maxOdometerDiff or more between consecutive readings is treated as a
                // gap, so the history is rebuilt instead of comparing across it.
                if (fmsData.getFMSTotalDistance() - lastEntry.odometer < getConfig().getMaxOdometerDiff())
                {
                    //calc fuel level change
                    if (getConfig().getChangeThreadshold() >= 0)
                    {
                        if (filteredSumDiff >= getConfig().getChangeThreadshold())
                        {
                            LogEx.v("ADD-Event");
                            changeDetected = true;
                            //fire event only once
                            if (changeEventState != FuelChangeEventState.Add)
                            {
                                logHistoryDelayed("ADD - " + DateUtilities.getActDateTimeString());
                                changeEventState = FuelChangeEventState.Add;
                                LogEx.v("ADD-Event-fire");
                            }
                        }
                    }
                    else
                    {
                        if (filteredSumDiff <= getConfig().getChangeThreadshold())
                        {
                            LogEx.v("REMOVE-Event");
                            changeDetected = true;
                            //fire event only once
                            if (changeEventState != FuelChangeEventState.Remove)
                            {
                                logHistoryDelayed("REMOVE - " + DateUtilities.getActDateTimeString());
                                changeEventState = FuelChangeEventState.Remove;
                                LogEx.v("REMOVE-Event-fire");
                            }
                        }
                    }

                }
                else
                {
                    LogEx.v("Reset");
                    // After clearing, the current reading becomes the only entry, with the filter
                    // seeded to the raw level and all diffs zero.
                    reset();
                    filteredDiff = 0.0;
                    rawDiff = 0.0;
                    filteredSumDiff = 0.0;
                    filteredFuelLevel = calcFilterdFuelLevel(fmsData.getFuelLevel(), null);
                }
            }
            else
            {
                LogEx.v("last null or MinNrOfMeasuredValues not reached");
                filteredFuelLevel = calcFilterdFuelLevel(fmsData.getFuelLevel(), null);
            }

            // The entry is stored in every accepted case, including detections and resets, so
            // later windows include this step.
            FuelChangeHistoryEntry entry = new FuelChangeHistoryEntry(DateUtilities.getActDateTime(), fmsData.Time_Parsing, fmsData.getFuelLevel(),
                    filteredFuelLevel, fmsData.getFMSTotalDistance(), filteredDiff, filteredSumDiff, rawDiff, changeDetected);
            addToHistory(entry);

            // Any accepted reading without a detection ends the run, so the next detection
            // schedules a new log dump.
            if (!changeDetected)
            {
                changeEventState = FuelChangeEventState.No;
            }
        }

        // Returns true for each reading inside a detected run, not only for the first.
        return changeDetected;
    }

    @Override
    protected void onEvent(FmsData fmsData)
    {
        AbstractEventInfo info = new DefaultEventInfo(getConfig().getId(), getConfig().getTimeout());
        info.addAdditionalValue("currentFuelLevel", getDecimalFormatter().format(fmsData.getFuelLevel()));
        // Needs strictly more entries than minNrOfMeasuredValues; otherwise the event carries only
        // the current level.
        if (history != null && history.size() > getConfig().getMinNrOfMeasuredValues())
        {
            // Sums the nrOfValuesForTotalDiff - 1 newest stored entries, one fewer than the window
            // used for detection.
            double filteredSumDiff = getLastFuelLevelDiffs(getConfig().getNrOfValuesForTotalDiff() - 1);
            double rawSumDiff = getLastFuelLevelDiffsRaw(getConfig().getNrOfValuesForTotalDiff() - 1);
            info.addAdditionalValue("fuelLevelDiffFiltered", getDecimalFormatter().format(filteredSumDiff));
            info.addAdditionalValue("fuelLevelDiffRaw", getDecimalFormatter().format(rawSumDiff));
            
        }
        onEvent(info);
    }

    /**
     * Writes the text to the verbose log, and through LogFileWriter to FuelLevelChangeEventLog.txt
     * under /Logs/.
     */
    protected void writeLog(String text)
    {
        LogEx.v("WriteLog " + text);
        LogFileWriter.write(text, "/Logs/", "FuelLevelChangeEventLog.txt");
    }

    private enum FuelChangeEventState
    {
        Add, Remove, No
    }

}
