/*
 * Holds the login until the outgoing message queue is empty, polling the data service about every
 * 500 ms. Each round requests a message summary and reports progress built by getShortDescription
 * together with any translated send error. Every tenth round, starting with the first, it triggers
 * only the communication service. getShortDescription keeps the largest queue size seen, so the
 * progress text can show how many messages went out.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.tasks;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.MessageSummaryGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TriggerCommunicationServiceProcessBundle;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.ui.login.IDataServiceProviderAccessor;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginProgress;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;

public class CheckOutgoingMsgQueueLoginTask extends AbstractLoginTask {

    IDataServiceProviderAccessor dataServiceProviderAccessor;
    /**
     * Largest queue size observed so far, null until a size is known; it is the baseline for the
     * processed count.
     */
    private Integer startQueueSize = null;

    public CheckOutgoingMsgQueueLoginTask(IDataServiceProviderAccessor dataServiceProviderAccessor) {
        this.dataServiceProviderAccessor = dataServiceProviderAccessor;
    }

    @Override
    public void doTask(LoginData data, ContextWrapper contextWrapper, IProgressUpdater updater) {
        int endlessLoopCheck = 0;

        LogEx.v("OutgoingQueueSize " + dataServiceProviderAccessor.getOutgoingQueueSize());
        // A null size means the queue size is not known yet, so the loop keeps waiting instead of
        // finishing.
        while(dataServiceProviderAccessor.getOutgoingQueueSize() == null
                || dataServiceProviderAccessor.getOutgoingQueueSize() > 0) {
            LogEx.v("OutgoingQueueSize " + dataServiceProviderAccessor.getOutgoingQueueSize());
            // Aktualisiere Nachrichtencounter
            MessageSummaryGetBundle msgSummaryGetBundle = new MessageSummaryGetBundle();
            dataServiceProviderAccessor.sendGetBundle(msgSummaryGetBundle.buildBundle());

            Throwable lastException = dataServiceProviderAccessor.getLastMessageSendException();
            // An error text is produced only when the last send failure wraps a
            // RestfulSimpexException; any other failure gives null.
            String errorMsg =
                (lastException != null && lastException.getCause() instanceof RestfulSimpexException)
                ? ((RestfulSimpexException)lastException.getCause()).getTranslatedMessage(contextWrapper)
                : null;

            updater.refresh(new LoginProgress(data.currentStep, data.maxSteps, getShortDescription(contextWrapper), errorMsg));
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                LogEx.e("Exception:",e);
            }

            // Lass den Communicationservice alle 10 Durchgänge laufen.
            if(endlessLoopCheck % 10 == 0) {
                TriggerCommunicationServiceProcessBundle poc = new TriggerCommunicationServiceProcessBundle();
                poc.triggerCommunicationService = true;
                poc.triggerDocumentService = false;
                poc.triggerTimeCheckService = false;
                dataServiceProviderAccessor.sendProcessBundle(poc.buildBundle());
            }

            // The check runs before the increment, so the loop ends in its 5002nd round, after
            // roughly 2500 seconds of sleeping, even if messages remain.
            if (endlessLoopCheck > 5000) {
                break;
            }
            endlessLoopCheck++;
        }
    }

    @Override
    public String getShortDescription(ContextWrapper contextWrapper) {
        // Example: the first call sees 8 queued, so the start is 8, and a later call seeing 3
        // yields 5 processed of 8. If the queue grows to 10, the start is raised to 10. A null
        // current size shows 0 of 0.
        Integer currentQueueSize = dataServiceProviderAccessor.getOutgoingQueueSize();
        int startQueueSizeValue = 0;
        int processedItems = 0;
        if (currentQueueSize != null) {
            if (startQueueSize == null) {
                startQueueSize = currentQueueSize;
            } else if (currentQueueSize > startQueueSize) {
                startQueueSize = currentQueueSize;
            }
            startQueueSizeValue = startQueueSize != null ? startQueueSize : 0;
            processedItems = startQueueSizeValue - currentQueueSize;
        }

        return MessageFormatWithQuoteEscaping.format(contextWrapper.getString(R.string.lbl_login_task_send_old_msg), processedItems, startQueueSizeValue);
    }

    @Override
    public void cancel() {
        // nothing to cancel
    }

}
