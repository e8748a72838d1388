/*
 * Tracks whether a DTCO session can be set up, using DTCO state events only. A session OK, an
 * authentication OK, a driver- or vehicle-data download OK, or download progress past block 1 each
 * count as a working connection. A running session shows Changeing with its message as the
 * warning, and a session failure shows Failure with the error message. FMS summaries, state info
 * and data-service connects are ignored.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test.dtco;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.dtoc.DtcoRemoteDownloadStateInfo;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.IDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.RemoteAuthenticationOkDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.RemoteDownloadDriverDataOkDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.RemoteDownloadProgressDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.RemoteDownloadVehicleDataOkDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.SessionFailureDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.SessionOkDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.SessionRunningDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsSummary;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractServiceBasedWorkshopTest;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IServiceDataPublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestState;

public class DTCOConnectionWorkshopTest extends AbstractServiceBasedWorkshopTest {

    public DTCOConnectionWorkshopTest(IServiceDataPublisher serviceDataPublisher, ContextWrapper context) {
        super(R.string.workshop_test_dtco_connection_title, serviceDataPublisher, context);
    }

    @Override
    public void onDtcoRemoteDownloadStateEvent(IDtcoStateEvent dtcoStateEvent) {
        // Branches are tested in this order, so an event whose type matches more than one branch
        // is handled by the first.
        if(dtcoStateEvent instanceof SessionOkDtcoStateEvent){
            setStateAndNotifyOnChange(WorkshopTestState.Ok);
            // Only this branch clears the warning; the other Ok branches keep whatever message a
            // running or failed session left, and here the clearing happens after the state call.
            setWarning(null);
        } else if (dtcoStateEvent instanceof RemoteAuthenticationOkDtcoStateEvent){
            setStateAndNotifyOnChange(WorkshopTestState.Ok);
        } else if (dtcoStateEvent instanceof RemoteDownloadDriverDataOkDtcoStateEvent){
            setStateAndNotifyOnChange(WorkshopTestState.Ok);
        } else if (dtcoStateEvent instanceof RemoteDownloadVehicleDataOkDtcoStateEvent){
            setStateAndNotifyOnChange(WorkshopTestState.Ok);
        }else if (dtcoStateEvent instanceof RemoteDownloadProgressDtcoStateEvent){
            // Also catches driver-data progress events, which are assignable to this type; a block
            // count of 2 or more sets Ok, while 0 or 1 does nothing.
            if (((RemoteDownloadProgressDtcoStateEvent)dtcoStateEvent).getBlockCnt() > 1){
                setStateAndNotifyOnChange(WorkshopTestState.Ok);
            }
        }else if (dtcoStateEvent instanceof SessionRunningDtcoStateEvent){
            setStateAndNotifyOnChange(WorkshopTestState.Changeing);
            // The warning is set after the state call and carries the running-session message
            // instead of being cleared.
            setWarning(((SessionRunningDtcoStateEvent)dtcoStateEvent).getMessage());
        }else if (dtcoStateEvent instanceof SessionFailureDtcoStateEvent){
            setStateAndNotifyOnChange(WorkshopTestState.Failure);
            // The failure's error message replaces any earlier warning.
            setWarning(((SessionFailureDtcoStateEvent)dtcoStateEvent).getErrorMessage());
        }
    }

    @Override
    public void onDataserviceConnected(IBundlePublisher bundlepublisher) {
    }

    @Override
    public void onDtcoRemoteDownloadStateInfo(DtcoRemoteDownloadStateInfo dtcoStateInfo) {

    }

    @Override
    public void onFMSSummary(FmsSummary fmsSummary) {
    }
}
