/*
 * Sends a usage event when a set interval has passed since the last one, or once a new month has
 * begun since then. The last send time is kept as epoch milliseconds in preferences under
 * fixPrefsKey; sendUsageMessagesIfNeeded reads it, lets Companion.isTimeToSendUsageMessage decide,
 * passes an Action carrying formCode to the main processing logic and then stores the current
 * time.
 */
package de.obvitix.mobile.android.spedionapp.util.date;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.Date;

public class UsageMessageGenerator {

    /**
     * Single stateless instance holding the decision rule, shared by all generators.
     */
    public final static Companion Companion = new Companion();

    private final ContextWrapper context;
    private final String fixPrefsKey;
    private final int formCode;
    private final long sendIntervalInMillis;
    private IMainProcessingLogic mainProcessingLogic;

    public UsageMessageGenerator(String fixPrefsKey, int formCode, long sendIntervalInMillis, ContextWrapper context, IMainProcessingLogic mainProcessingLogic) {
        this.fixPrefsKey = fixPrefsKey;
        this.formCode = formCode;
        this.sendIntervalInMillis = sendIntervalInMillis;
        this.context = context;
        this.mainProcessingLogic = mainProcessingLogic;
    }

    private final boolean isTimeToSendUsageMessage() {
        String dateInMillisAsString = PrefsHelper.loadPref(context, fixPrefsKey);
        return Companion.isTimeToSendUsageMessage(dateInMillisAsString, new Date(),
                sendIntervalInMillis);
    }

    public final void sendUsageMessagesIfNeeded() {
        if(isTimeToSendUsageMessage()){
            Action usageMessage = new Action();
            usageMessage.setTime(DateUtilities.getActDateTime());
            usageMessage.eventcode = formCode;
            mainProcessingLogic.send(usageMessage);
            // Saved only after send returns, so if send throws, nothing is stored and the next
            // call tries again; the decimal string is the form parsed back in the check.
            PrefsHelper.savePref(context, fixPrefsKey, "" + new Date().getTime());
        }
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * A null or empty stored value counts as never sent and returns true. Otherwise elapsed
         * time must strictly exceed the interval: with an interval of 86,400,000 and a last send
         * at 1,000, now at 86,401,000 gives exactly the interval and so false, unless the month
         * rule applies.
         */
        public final boolean isTimeToSendUsageMessage(String dateInMillisAsString, Date now, long sendIntervalInMillis) {
            boolean isTimeToSendUsageMessageAgain = true;
            if (!(dateInMillisAsString == null || dateInMillisAsString.length() == 0)) {
                // A non-numeric stored value makes Long.parseLong throw NumberFormatException out
                // of the check.
                Date dateOfLastUsageMessage = new Date(Long.parseLong(dateInMillisAsString));
                isTimeToSendUsageMessageAgain = (now.getTime() - dateOfLastUsageMessage.getTime()) > sendIntervalInMillis;
                Date startOfNextMonth = DateUtilities.toStartOfNextMonth(dateOfLastUsageMessage);
                boolean isStartOfNewMonth = now.getTime() > startOfNextMonth.getTime();
                isTimeToSendUsageMessageAgain = isTimeToSendUsageMessageAgain || isStartOfNewMonth;
            }
            return isTimeToSendUsageMessageAgain;
        }
    }

    public final ContextWrapper getContext() {
        return this.context;
    }

    public final String getFixPrefsKey() {
        return this.fixPrefsKey;
    }

    public final int getFormCode() {
        return this.formCode;
    }

    public final IMainProcessingLogic getMainProcessingLogic() {
        return this.mainProcessingLogic;
    }

    public final long getSendIntervalInMillis() {
        return this.sendIntervalInMillis;
    }

    public final void setMainProcessingLogic(IMainProcessingLogic iMainProcessingLogic) {
        this.mainProcessingLogic = iMainProcessingLogic;
    }
}
