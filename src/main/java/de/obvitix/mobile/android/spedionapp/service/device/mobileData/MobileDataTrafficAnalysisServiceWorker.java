/*
 * Samples per-app mobile data usage through the Knox network stats helper at intervals and stores
 * it in a Room database. It also checks whether the usage projected for the current month exceeds
 * a configured limit and sends a HighMobileDataTrafficWarning action if it does. start must come
 * first: it creates the database and the timer helper that both self-rescheduling runnables use.
 * stop cancels both timeouts and dispose destroys the helper. The query methods group database
 * rows per app, and the monthly estimate scales the month's totals up to a whole month.
 */
package de.obvitix.mobile.android.spedionapp.service.device.mobileData;

import android.content.ContextWrapper;

import androidx.room.Room;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.device.mobileData.db.MobileDataTrafficMeasurementDatabase;
import de.obvitix.mobile.android.spedionapp.service.device.mobileData.db.MobileDataTrafficMeasurementPerApp;
import de.obvitix.mobile.android.spedionapp.service.device.mobileData.db.MobileDataTrafficMeasurementPerAppUpdater;
import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;
import de.obvitix.mobile.android.spedionapp.util.info.NetworkInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.info.NetworkUsageItem;
import de.obvitix.mobile.android.spedionapp.util.info.NetworkUsageSummary;
import de.obvitix.mobile.android.spedionapp.util.knox.device.KnoxNetworkStatsHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.timeout.SeparateThreadTimeoutHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.base.utils.datetime.Stopwatch;
import de.obvitix.mobile.base.utils.round.RoundHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MobileDataTrafficAnalysisServiceWorker implements IServiceWorker
{

    private ContextWrapper contextWrapper;
    /**
     * Assigned only in start; runMeasurement and the query methods use it, so they must not run
     * before start.
     */
    private MobileDataTrafficMeasurementDatabase database;
    private MobileDataTrafficAnalysisConfig config;
    private IMainProcessingLogic mainProcessingLogic;
    /**
     * Created in start and shared by both runnables; null before start, which is why stop and
     * dispose check it.
     */
    private SeparateThreadTimeoutHelper separateThreadTimeoutHelper;

    private Runnable measureRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                runMeasurement();
            }
            catch (Exception e)
            {
                LogEx.e(e);
            }
            // Rescheduled after every run, including a failed one, so one exception does not end
            // the measurements.
            separateThreadTimeoutHelper.setTimeout(getConfig().measurementIntervalInMS, measureRunnable);
        }
    };

    private Runnable trafficWarningRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                runTrafficWarningCheck();
            }
            catch (Exception e)
            {
                LogEx.e(e);
            }
            // Same rule as the measurement loop: an exception does not end the periodic check.
            separateThreadTimeoutHelper.setTimeout(getConfig().trafficWarningCheckIntervalInMS, trafficWarningRunnable);
        }
    };


    public MobileDataTrafficAnalysisServiceWorker(ContextWrapper contextWrapper, IMainProcessingLogic mainProcessingLogic)
    {
        this.contextWrapper = contextWrapper;
        this.mainProcessingLogic = mainProcessingLogic;
    }

    private void deleteOldMeasurements()
    {
        Stopwatch sw = new Stopwatch();
        sw.Start();
        // The cutoff is now minus nrOfDaysToStoreTrafficMeasurements days, 32 by default, so rows
        // older than that are removed.
        Date minDateTimeToBeStored = DateUtilities.addDays(DateUtilities.getActDateTime(), -getConfig().nrOfDaysToStoreTrafficMeasurements);
        database.mobileDataTrafficMeasurementDao().deleteOlderThan(minDateTimeToBeStored);
        sw.Stop();
        LogEx.v("deleteOldMeasurements :" + DateUtilities.toString(minDateTimeToBeStored) + " - " + sw.getElapsedMilliseconds());
    }

    private MobileDataTrafficAnalysisConfig getConfig()
    {
        if (this.config == null)
        {
            // Loaded on first use and then cached, so a later change to the preference is not
            // picked up by this instance.
            this.config = PrefsHelper.loadXmlPref(this.contextWrapper, "MOBILE_DATA_TRAFFIC_ANALYSIS_CONFIG", MobileDataTrafficAnalysisConfig.class);
        }
        return this.config;
    }

    private void runMeasurement()
    {
        Stopwatch sw = new Stopwatch();

        if (KnoxNetworkStatsHelper.isAvailable(this.contextWrapper))
        {
            Date actDate = DateUtilities.getActDateTime();
            ArrayList<NetworkUsageItem> usages = KnoxNetworkStatsHelper.getNetworkUsageWithKnoxAPI(this.contextWrapper);
            // An app is kept if either its received or its sent mobile bytes since boot exceed the
            // threshold (default 10 KiB, 10240 bytes); an app at exactly 10240 in both is dropped.
            usages = CollectionHelper.filter(usages, networkUsageItem -> networkUsageItem.getReceivedMobile() > getConfig().minRequiredBytesSinceBootThatAppIsMeasured || networkUsageItem.getSendMobile() > getConfig().minRequiredBytesSinceBootThatAppIsMeasured);
            sw.Start();

            for (NetworkUsageItem usage : usages)
            {
                // A new updater is made for each app, bound to the DAO and the aggregation window
                // (default 12 h); every usage shares actDate, so one run stores one time point.
                new MobileDataTrafficMeasurementPerAppUpdater(this.database.mobileDataTrafficMeasurementDao(), usage.getAppName(), getConfig().aggregationDurationInMS).insertMeasurement(usage.getReceivedMobile(), usage.getSendMobile(), actDate);
            }
        }

        sw.Stop();

        LogEx.v("runMeasurement done in " + sw.getElapsedMilliseconds() + "ms");

        // Pruning runs after every measurement run, even when Knox is unavailable and nothing was
        // inserted.
        deleteOldMeasurements();
    }

    private void runTrafficWarningCheck()
    {
        // A null limit turns the check off; start also skips scheduling this check in that case.
        if (getConfig().sendTrafficWarningIfEstimationIsHigherThenInMB != null)
        {
            NetworkUsageItem estimationForNextMonthInMB = getNetworkUsageEstimationForCurrentMonth();

            LogEx.v("runTrafficWarningCheck: current=" + estimationForNextMonthInMB.getSumInMb() + " max:" + getConfig().sendTrafficWarningIfEstimationIsHigherThenInMB);

            // The comparison is strict: an estimate equal to the limit sends no warning.
            if (estimationForNextMonthInMB.getSumInMb() > getConfig().sendTrafficWarningIfEstimationIsHigherThenInMB)
            {
                // The month is queried again so that the action carries both the projection and
                // the usage so far, each rounded to MB.
                NetworkUsageSummary currentMonthSummary = getNetworkUsageForCurrentMonth();

                Action action = ActionDefinitionBuilder.getAction(StaticActionDefinitionTypes.HighMobileDataTrafficWarning, this.contextWrapper);
                action.addAnyAttribute("EstimationForMonthInMB", NetworkInfoHelper.roundDoubleToMB(estimationForNextMonthInMB.getSum()));
                action.addAnyAttribute("AlreadyUsedTrafficThisMonthInMB", NetworkInfoHelper.roundDoubleToMB(currentMonthSummary.getTotal().getSum()));
                mainProcessingLogic.send(action);
            }
        }
    }

    @Override
    public void dispose()
    {
        if (this.separateThreadTimeoutHelper != null)
            this.separateThreadTimeoutHelper.destroy();
    }

    public NetworkUsageItem getNetworkUsageEstimationForCurrentMonth()
    {
        NetworkUsageItem usageEstimation = new NetworkUsageItem("EstimationForMonth", 0L, 0L);

        NetworkUsageItem totalUsage = getNetworkUsageForCurrentMonth().getTotal();
        Duration measurementDuration = totalUsage.getDuration();

        // If the measured duration is not above
        // minRequiredDataAvailableDurationForMonthlyEstimateInMS (default 3 h), the zero-valued
        // item named EstimationForMonth is returned.
        if (measurementDuration.isLargerThan(new Duration(getConfig().minRequiredDataAvailableDurationForMonthlyEstimateInMS)))
        {
            double acutalMonthDurationInHours = new Duration((double) DateUtilities.getDaysOfMonth(DateUtilities.getActDateTime())).getDuration();
            // factor is the month's duration divided by the measured duration; for example, if
            // these are 720 and 72, factor is 10 and every total is multiplied by 10.
            double factor = acutalMonthDurationInHours / totalUsage.getDuration().getDuration();

            usageEstimation.setAppName("EstimationForMonth | On " + RoundHelper.getPercentage(1.0, factor) + " % real data");
            // usageEstimation starts at zero, so adding totalUsage copies the month's totals
            // before they are scaled.
            usageEstimation.add(totalUsage);
            usageEstimation.multiply(factor);
        }

        return usageEstimation;
    }

    public NetworkUsageSummary getNetworkUsageForCurrentMonth()
    {
        Date actDate = DateUtilities.getActDateTime();
        Date startDate = DateUtilities.toStartOfMonth(actDate);
        // The range runs from the start of this month to the start of the next, covering the
        // calendar month that contains now.
        Date endDate = DateUtilities.toStartOfNextMonth(actDate);
        return getNetworkUsageForTimeRange(startDate, endDate);
    }

    /**
     * Rows are grouped by appName: an app's first row becomes its item and later rows are added to
     * it, so rows A:5, B:2, A:3 give A=8 and B=2. A null or empty result gives an empty summary,
     * never null.
     */
    public NetworkUsageSummary getNetworkUsageForTimeRange(Date startDate, Date endDate)
    {
        List<MobileDataTrafficMeasurementPerApp> measurements = database.mobileDataTrafficMeasurementDao().get(startDate, endDate);
        NetworkUsageSummary summary = null;

        HashMap<String, NetworkUsageItem> usageByAppName;
        if (measurements != null && measurements.size() > 0)
        {
            usageByAppName = new HashMap<>();
            for (MobileDataTrafficMeasurementPerApp item : measurements)
            {
                if (!usageByAppName.containsKey(item.appName))
                {
                    usageByAppName.put(item.appName, item.toNetworkUsageItem());
                }
                else
                {
                    usageByAppName.get(item.appName).add(item.toNetworkUsageItem());
                }
            }
            summary = new NetworkUsageSummary(new ArrayList<>(usageByAppName.values()));
        }
        else
        {
            summary = new NetworkUsageSummary(new ArrayList<>());
        }
        return summary;
    }


    @Override
    public boolean isEnabled()
    {
        // The null check covers a preference load that returned nothing; the worker also requires
        // Knox network stats to be available.
        return getConfig() != null && getConfig().enabled && KnoxNetworkStatsHelper.isAvailable(this.contextWrapper);
    }

    @Override
    public void start()
    {
        // Room opens the MobileDataTrafficDB file on first DAO access, not in build.
        this.database = Room.databaseBuilder(this.contextWrapper, MobileDataTrafficMeasurementDatabase.class, "MobileDataTrafficDB").build();

        this.separateThreadTimeoutHelper = new SeparateThreadTimeoutHelper("MobileDataTrafficAnalysisServiceWorker");
        this.separateThreadTimeoutHelper.init();
        // The first measurement runs after one interval (default 10 min), not at once; each run
        // then schedules the next.
        this.separateThreadTimeoutHelper.setTimeout(getConfig().measurementIntervalInMS, measureRunnable);

        if (getConfig().sendTrafficWarningIfEstimationIsHigherThenInMB != null)
        {
            // The first warning check runs after one check interval, 6 h by default.
            this.separateThreadTimeoutHelper.setTimeout(getConfig().trafficWarningCheckIntervalInMS, trafficWarningRunnable);
        }

        LogEx.v("Started");
    }

    @Override
    public void stop()
    {
        if(this.separateThreadTimeoutHelper != null) {
            // Only pending runs are cancelled; the helper and database stay, and start creates new
            // ones if called again.
            this.separateThreadTimeoutHelper.stopTimeout(measureRunnable);
            this.separateThreadTimeoutHelper.stopTimeout(trafficWarningRunnable);
        }
    }
}
