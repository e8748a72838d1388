/*
 * Compares driver 1's drive and rest time analysis with configured per-algorithm thresholds on
 * each timer tick. For every algorithm that has a threshold, it raises or finishes a separate
 * event. An event is raised when the remaining time until the next limit is exceeded is at or
 * below that threshold. Stale or missing analysis results produce no event changes at all. The
 * config supplies both the thresholds and the event id prefix and timeout.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.driveAndRestTimes;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.service.dtoc.DtcoDriveAndRestTimesAnalysisService;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractTimerBasedEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.info.AbstractEventInfo;
import de.obvitix.mobile.android.spedionapp.service.event.info.DefaultEventInfo;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResultEntry;

public class DriveAndRestTimesEventGenerator extends AbstractTimerBasedEventGenerator<DriveAndRestTimesEventGeneratorConfig> {

    private final DtcoDriveAndRestTimesAnalysisService driveAndRestTimesAnalysisService;
    /**
     * Turns algorithm names into display text for the AlgoName event value; it is built from the
     * context given to the constructor.
     */
    private LanguageTranslator translator;

    public DriveAndRestTimesEventGenerator(DriveAndRestTimesEventGeneratorConfig config, DtcoDriveAndRestTimesAnalysisService driveAndRestTimesAnalysisService, ContextWrapper context) {
        super(config);
        this.driveAndRestTimesAnalysisService = driveAndRestTimesAnalysisService;
        this.translator = new LanguageTranslator(context);
    }

    private void analyse(IDtcoAnalysisResult analysisResult) {
        LogEx.v("analyse");
        // A null result returns before any event is touched, so earlier event states stay as they
        // were.
        if (analysisResult == null)
            return;
        // values older than five minutes are ignored
        if (DateUtilities.getDurationFromNowAsLong(analysisResult.getLastActivity().getEndTime()) > 5 * 60 * 1000) {
            LogEx.v("Age of values = " + DateUtilities.getDurationFromNowAsLong(analysisResult.getLastActivity().getEndTime()));
            // Events also stay unchanged here. For example, a last activity that ended six minutes
            // ago gives 360000 ms, above the 300000 ms limit.
            return;
        }
        LogEx.v("Age of values is ok");

        for (IDtcoAnalysisResultEntry entry : analysisResult.getAllAnalysisResults()) {
            // If the config has an All entry, every algorithm in the result passes this check.
            if (getConfig().hasDriveAndTestTimesThresholdEntry(entry.getAlgoName())) {
                // Appending the algorithm name gives each algorithm its own event id, so one
                // algorithm can be raised while another is finished.
                AbstractEventInfo evtInfo = new DefaultEventInfo(getConfig().getId() + "_" + entry.getAlgoName(), getConfig().getTimeout());
                evtInfo.addAdditionalValue("AlgoName", translator.translate("" + entry.getAlgoName()));
                evtInfo.addAdditionalValue("DurationUntilExceeding", "" + entry.getDurationUntilNextExceeding().toHourAndMinuteString());
                LogEx.v(entry.getAlgoName() + ";  NextEx=" + entry.getDurationUntilNextExceeding() + ";  Thres=" + getConfig().getDriveAndTestTimesThresholdEntry(entry.getAlgoName()).thresholdDuration);
                if (isDurationUntilNextExceedingBelowThreshold(entry)) {
                    onEvent(evtInfo);
                    LogEx.v("DriveAndRestTimes Exceeding");
                } else {
                    onEventFinished(evtInfo);
                    LogEx.v("DriveAndRestTimes Ok");
                }
            }
        }
    }

    /**
     * Equality counts as below. With a remaining duration of 0:45 and a threshold of 0:45,
     * compareTo returns 0 and the event is raised. The threshold comes from the exact algorithm
     * entry, or from the All entry as a fallback.
     */
    protected boolean isDurationUntilNextExceedingBelowThreshold(IDtcoAnalysisResultEntry resultEntry) {
        return resultEntry.getDurationUntilNextExceeding().compareTo(getConfig().getDriveAndTestTimesThresholdEntry(resultEntry.getAlgoName()).thresholdDuration) <= 0;
    }

    @Override
    public void notifyByTrigger() {
        // Without an analysis service, triggers are silently ignored.
        if (driveAndRestTimesAnalysisService != null)
            analyse(driveAndRestTimesAnalysisService.getDriver1Result());
    }

    @Override
    public void start() {
        LogEx.v("Start- Thres are: ");
        // Logs every configured threshold once before the timer starts, which helps show what the
        // XML config actually loaded.
        for (DriveAndTestTimesThresholdEntry ent : getConfig().getThresholds()) {
            LogEx.v(ent.name + " - " + ent.thresholdDuration);
        }
        super.start();
    }
}
