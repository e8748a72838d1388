/*
 * Sends a configured file as a support info message when an event fires, but only while the
 * current time is before a configured expiration date. The expiration string is parsed again on
 * each event, and the finish and timeout callbacks do nothing.
 */
package de.obvitix.mobile.android.spedionapp.service.event.listener.log;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.helpers.FilePathHelper;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.helpers.SupportInfoMessageHelper;
import de.obvitix.mobile.android.spedionapp.service.event.info.IEventInfo;
import de.obvitix.mobile.android.spedionapp.service.event.listener.AbstractEventListener;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LogSendEventListener extends AbstractEventListener<LogSendEventListenerConfig> {

    /**
     * Built once from the main processing logic given to the constructor and reused for every
     * send.
     */
    private final SupportInfoMessageHelper supportInfoMessageHelper;

    public LogSendEventListener(LogSendEventListenerConfig config, IMainProcessingLogic mainProcessingLogic) {
        super(config);
        supportInfoMessageHelper = new SupportInfoMessageHelper(mainProcessingLogic);
    }

    /**
     * First tries the German date parser, then falls back to the explicit "dd.MM.yyyy" pattern in
     * Europe/Berlin time. Returns null when nothing is configured or both parses fail.
     */
    private Date getExpirationDate() {
        Date d = null;
        if (getConfig().getExpirationDate() != null) {
            d = DateUtilities.toGermanDate(getConfig().getExpirationDate());
            if (d == null) {
                d = DateUtilities.toDate(getConfig().getExpirationDate(), "dd.MM.yyyy", TimeZone.getTimeZone("Europe/Berlin"), Locale.GERMAN);
            }
        }
        return d;
    }

    @Override
    public void onEvent(IEventInfo info) {
        Date expirationDate = getExpirationDate();
        Date actDateTime = DateUtilities.getActDateTime();
        // A null date counts as expired, so nothing is sent. With "31.12.2030" as the value, an
        // event on any earlier instant sends the file.
        if (expirationDate != null && actDateTime.before(expirationDate)) {
            final String path = getConfig().getPath();
            // The supplier puts off resolving the command path into a file until the helper asks
            // for it; the path is also passed as a label.
            supportInfoMessageHelper.sendFileAsSupportInfoMessage(() -> FilePathHelper.getFileFromCommandPath(path), path);
        }
    }

    @Override
    public void onEventFinished(IEventInfo info) {
    }

    @Override
    public void onEventTimeout(IEventInfo info) {
    }
}
