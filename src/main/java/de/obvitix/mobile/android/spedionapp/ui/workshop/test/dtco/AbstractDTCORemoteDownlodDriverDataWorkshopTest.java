/*
 * Judges a driver-card remote download for one tachograph slot, which each subclass fixes through
 * getActiveCardSlot, along with its title and no-card message ids. Incoming DTCO state events are
 * filtered to driver-card events for that slot and mapped to test states. OK and failure events
 * end the run, progress events put the block count in the name, and a missing card gives Failure
 * with a slot-specific warning. FMS summaries are ignored.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test.dtco;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.task.jobs.RemoteDownloadTaskJob;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.IDriverCardDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.IDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.RemoteDownloadDriverDataFailureDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.RemoteDownloadDriverDataOkDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.RemoteDownloadDriverDataProgressDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.RemoteDownloadNoCardInSlotDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.RemoteDownloadProgressDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsSummary;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IServiceDataPublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestState;
import de.obvitix.mobile.fms.apapter.cangine.download.DtcoDriverSlot;

public abstract class AbstractDTCORemoteDownlodDriverDataWorkshopTest extends AbstractDTCORemoteDownloadWorkshopTest {

    public AbstractDTCORemoteDownlodDriverDataWorkshopTest(int titleId, IServiceDataPublisher serviceDataPublisher, ContextWrapper context, RemoteDownloadTaskJob job) {
        super(titleId, serviceDataPublisher, context, job);
    }

    @Override
    public void onDtcoRemoteDownloadStateEvent(IDtcoStateEvent dtcoStateEvent) {
        // The && short-circuits, so the cast to IDriverCardDtcoStateEvent runs only on events that
        // implement it; events for the other slot fall through untouched.
        if ((dtcoStateEvent instanceof IDriverCardDtcoStateEvent) && ((IDriverCardDtcoStateEvent) dtcoStateEvent).getSlot().equals(getActiveCardSlot())) {
            if (dtcoStateEvent instanceof RemoteDownloadDriverDataOkDtcoStateEvent) {
                // Resets the name, dropping any block suffix that a progress event appended.
                setNameById(getTitleId());
                setWarning(null);
                setStateAndNotifyOnChange(WorkshopTestState.Ok);
            } else if (dtcoStateEvent instanceof RemoteDownloadDriverDataFailureDtcoStateEvent) {
                setNameById(getTitleId());
                setStateAndNotifyOnChange(WorkshopTestState.Failure);
            } else if (dtcoStateEvent instanceof RemoteDownloadDriverDataProgressDtcoStateEvent) {
                // Held as the progress supertype, which provides getBlockCnt.
                RemoteDownloadProgressDtcoStateEvent progressDtcoStateEvent = (RemoteDownloadDriverDataProgressDtcoStateEvent) dtcoStateEvent;
                // State and name change without notifying, then one notifyTestChangeListeners call
                // publishes both; a title T with block count 12 yields T, a newline, then "Block:
                // 12".
                setState(WorkshopTestState.Changeing);
                setWarning(null);
                setName(getString(getTitleId()) + "\n" + "Block: " + progressDtcoStateEvent.getBlockCnt());
                notifyTestChangeListeners();
            } else if (dtcoStateEvent instanceof RemoteDownloadNoCardInSlotDtcoStateEvent) {
                // The name is not reset here, so a block suffix from an earlier progress event
                // stays visible.
                setState(WorkshopTestState.Failure);
                setWarning(getContext().getString(getNoDriverCardId()));
                notifyTestChangeListeners();
            }
        }
    }

    /**
     * Slot whose events this test accepts; it is compared with equals against each event's slot.
     */
    protected abstract DtcoDriverSlot getActiveCardSlot();

    protected abstract int getNoDriverCardId();

    protected abstract int getTitleId();

    @Override
    public void onFMSSummary(FmsSummary fmsSummary) {
    }
}
