/*
 * Turns drive-and-rest analysis results into spoken warnings. start() checks a boolean preference
 * and, only when it is set, initialises the speech helper and registers this object with the
 * analysis service, so results start arriving after init has been called. Each finished analysis
 * is spoken only when its state differs from the previous one and is CRITIAL, WARNING or DISASTER.
 * The spoken text fills a localized template with an hours-and-minutes phrase, and the template
 * depends on whether time remains before the next exceeding. stop() shuts the speech helper down
 * and unregisters.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.textToSpeach.TextToSpeachHelper;
import de.obvitix.mobile.base.utils.datetime.DurationFragments;
import de.obvitix.mobile.dtco.analysis.DriveAndRestState;
import de.obvitix.mobile.dtco.analysis.data.activity.CardSlot;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;

public class DtcoTextToSpechWarningService implements IDtcoAnalysisListener, IServiceWorker {

    private final ContextWrapper contextWrapper;
    private final TextToSpeachHelper textToSpeachHelper;
    private final DtcoDriveAndRestTimesAnalysisService driveAndRestTimesAnalysisService;

    /**
     * State of the most recent result; null until the first one arrives, and compared by identity
     * so that a run of results with the same state is spoken only once.
     */
    private DriveAndRestState lastState;

    public DtcoTextToSpechWarningService(ContextWrapper contextWrapper, DtcoDriveAndRestTimesAnalysisService driveAndRestTimesAnalysisService) {
        this.contextWrapper = contextWrapper;
        this.driveAndRestTimesAnalysisService = driveAndRestTimesAnalysisService;
        this.textToSpeachHelper = new TextToSpeachHelper(this.contextWrapper);
    }

    @Override
    public void onAnalysisReset(CardSlot cardSlot) {
        // nothing to do
    }

    @Override
    public void onRemoteDownloadFinished() {
        // nothing to do
    }

    /**
     * Returns the localized word for exactly 1 and the absolute value as digits otherwise, so 1
     * gives the resource text, 0 gives "0" and -5 gives "5".
     */
    private String doTTSNumberOneFix(int number) {
        String tmp;
        if (number == 1) {
            tmp = this.contextWrapper.getString(R.string.lbl_dtco_tts_warning_message_one);
        } else {
            tmp = "" + Math.abs(number);
        }
        return tmp;
    }

    /**
     * Builds "<hours> <hour unit><and><minutes> <minute unit>"; e.g. 2 h 1 min gives "2 " + plural
     * hours + the "and" text + the word for one + " " + singular minute. The units use the
     * absolute value, so the sign never changes the singular/plural choice. No spaces are added
     * around the "and" text, so any spacing must come from that resource.
     */
    private String getTTSTimeString(DurationFragments df) {
        StringBuilder sb = new StringBuilder();
        sb.append(doTTSNumberOneFix(df.hours));
        sb.append(" ");
        sb.append(hoursSuffix(Math.abs(df.hours)));
        sb.append(contextWrapper.getString(R.string.lbl_dtco_tts_warning_message_and));
        sb.append(doTTSNumberOneFix(df.minutes));
        sb.append(" ");
        sb.append(minutesSuffix(Math.abs(df.minutes)));
        return sb.toString();
    }

    /**
     * Singular unit only for exactly 1; 0 and every other count take the plural resource.
     */
    private String hoursSuffix(int i) {
        String tmp;
        if (i == 1) {
            tmp = this.contextWrapper.getString(R.string.lbl_dtco_tts_warning_message_hour);
        } else {
            tmp = this.contextWrapper.getString(R.string.lbl_dtco_tts_warning_message_hours);
        }
        return tmp;
    }

    private String minutesSuffix(int i) {
        String tmp;
        if (i == 1) {
            tmp = this.contextWrapper.getString(R.string.lbl_dtco_tts_warning_message_minute);
        } else {
            tmp = this.contextWrapper.getString(R.string.lbl_dtco_tts_warning_message_minutes);
        }
        return tmp;
    }

    /**
     * Does nothing unless the preference is set, so with it off no results are received and
     * nothing is spoken; stop() below runs unconditionally either way.
     */
    public void start() {
        if (isEnabled()) {
            textToSpeachHelper.init();
            driveAndRestTimesAnalysisService.register(this);
        }
    }

    public void stop() {
        textToSpeachHelper.shutdown();
        driveAndRestTimesAnalysisService.unRegister(this);

    }

    public void dispose() {
    }

    /**
     * Reads the flag on every call, so a changed preference affects the next start() but not an
     * already running registration.
     */
    public boolean isEnabled() {
        return PrefsHelper.loadBooleanPref(contextWrapper, "DRIVE_AND_REST_TIMES_TEXT_TO_SPEACH_ENABLED");
    }

    @Override
    public void onAnalysisFinished(IDtcoAnalysisResult result) {
        // The first result always passes because lastState is null. The state is stored before the
        // switch, so a state that is not a warning still replaces lastState; WARNING, WARNING
        // speaks once, while WARNING, another state, then WARNING speaks twice.
        if (lastState == null || lastState != result.getState()) {
            lastState = result.getState();
            LogEx.v("DTCOState Speek " + result.getState());
            switch (result.getState()) {
                case CRITIAL:
                case WARNING:
                case DISASTER:
                    speakWarning(result);
                    break;
                default:
                    //nothing to do
                    break;
            }
        }

    }

    /**
     * Chooses the template by the remaining duration: greater than zero uses the "next rest" text,
     * while zero or less uses the "driving exceeded" text. Both branches format the same time
     * phrase into the template's first argument.
     */
    public void speakWarning(IDtcoAnalysisResult result) {

        // Fragments are taken before the branch so that both messages use them; when time has run
        // out they describe the overrun, and getTTSTimeString drops any minus sign.
        DurationFragments df = result.getDurationUntilNextExceeding().getFragments();

        if (result.getDurationUntilNextExceeding().getDuration() > 0) {

            String messageTemplate = contextWrapper.getString(R.string.lbl_dtco_tts_warning_message_next_rest);
            String timeString = getTTSTimeString(df);
            String out = MessageFormatWithQuoteEscaping.format(messageTemplate, timeString);

            textToSpeachHelper.speakAfterInit(out);
        } else {

            String messageTemplate = contextWrapper.getString(R.string.lbl_dtco_tts_warning_message_driving_exceeded);
            String timeString = getTTSTimeString(df);
            String out = MessageFormatWithQuoteEscaping.format(messageTemplate, timeString);

            textToSpeachHelper.speakAfterInit(out);

        }

    }

}
