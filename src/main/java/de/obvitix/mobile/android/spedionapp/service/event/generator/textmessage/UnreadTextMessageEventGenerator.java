/*
 * On each timer trigger asks DataStorageManager for a message summary and compares its entry for
 * incoming text messages with the configured minimum. The count compared is
 * nrOfUnReadOrNotTransmittedMessagesOrNrOfTours.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.textmessage;

import de.obvitix.mobile.android.spedionapp.model.bundle.get.MessageSummary;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.MessageSummaryEntry;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataStorageManager;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractTimerBasedEventGenerator;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.IOException;

public class UnreadTextMessageEventGenerator extends AbstractTimerBasedEventGenerator<UnreadTextMessageEventGeneratorConfig> {

    public UnreadTextMessageEventGenerator(UnreadTextMessageEventGeneratorConfig config) {
        super(config);
    }

    @Override
    public void notifyByTrigger() {
        MessageSummary summary;
        try {
            summary = DataStorageManager.getInstance().calcMessageSummary();
        } catch (IOException e) {
            LogEx.e(e);
            // A failed summary is only logged, and the event keeps its previous state until the
            // next trigger.
            return;
        }
        // No summary, or no entry for incoming text messages, makes the check below false, so the
        // event finishes.
        MessageSummaryEntry entry = summary == null ? null : summary.get(DataType.INCOMINGTEXTMSG);
        // Reaching the minimum is enough: with the default of 1, a single unread message fires.
        if (entry != null && entry.nrOfUnReadOrNotTransmittedMessagesOrNrOfTours >= getConfig().getMinUnreadMessages()) {
            onEvent();
        } else {
            onEventFinished();
        }
    }
}
