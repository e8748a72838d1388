/*
 * Tracks one remote download of vehicle data from the tachograph as a workshop test row by turning
 * remote-download state events into the row's state and title. The base class gets the title
 * resource, publisher, context and job. The event handler moves the row to Ok or Failure on the
 * final events, or to Changeing with a block counter during progress. Events of any other type are
 * ignored.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test.dtco;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.task.jobs.RemoteDownloadTaskJob;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.IDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.RemoteDownloadProgressDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.RemoteDownloadVehicleDataFailureDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.RemoteDownloadVehicleDataOkDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.RemoteDownloadVehicleDataProgressDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsSummary;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IServiceDataPublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestState;

public class DTCORemoteDownlodVehicleDataWorkshopTest extends AbstractDTCORemoteDownloadWorkshopTest {

    public DTCORemoteDownlodVehicleDataWorkshopTest(IServiceDataPublisher serviceDataPublisher, ContextWrapper contextWrapper, RemoteDownloadTaskJob job) {
        super(R.string.workshop_test_dtc_remote_download_vehicle_title, serviceDataPublisher, contextWrapper, job);
    }

    @Override
    public void onDtcoRemoteDownloadStateEvent(IDtcoStateEvent event) {
        if (event instanceof RemoteDownloadVehicleDataOkDtcoStateEvent) {
            // The title is reset because progress events append a block counter to it; without
            // this the finished row would keep showing the last block number.
            setNameById(R.string.workshop_test_dtc_remote_download_vehicle_title);
            setStateAndNotifyOnChange(WorkshopTestState.Ok);
        } else if (event instanceof RemoteDownloadVehicleDataFailureDtcoStateEvent) {
            setNameById(R.string.workshop_test_dtc_remote_download_vehicle_title);
            setStateAndNotifyOnChange(WorkshopTestState.Failure);
        } else if (event instanceof RemoteDownloadVehicleDataProgressDtcoStateEvent) {
            // The event is cast to the vehicle-data progress type but held as the general progress
            // type, which is the type getBlockCnt is called on below.
            RemoteDownloadProgressDtcoStateEvent e=(RemoteDownloadVehicleDataProgressDtcoStateEvent)event;
            // The state is set without notifying, then the title is changed, and listeners are
            // told only once both are updated, so they never see the new state next to the old
            // title.
            setState(
                    WorkshopTestState.Changeing);
            // Example: a block count of 3 gives the title, a new line, and "Block: 3".
            setName(getString(R.string.workshop_test_dtc_remote_download_vehicle_title)+"\nBlock: "+e.getBlockCnt());
            notifyTestChangeListeners();
        }
    }

    /**
     * FMS summaries have no effect on this test, so the hook is left empty.
     */
    @Override
    public void onFMSSummary(FmsSummary fmsSummary) {
    }
}
