/*
 * Binds the driver-card download test to DtcoDriverSlot.Driver2, with its own title and no-card
 * message.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test.dtco;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.task.jobs.RemoteDownloadTaskJob;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IServiceDataPublisher;
import de.obvitix.mobile.fms.apapter.cangine.download.DtcoDriverSlot;

public class DTCORemoteDownlodDriver2DataWorkshopTest extends AbstractDTCORemoteDownlodDriverDataWorkshopTest {

    /**
     * One resource id serves both as the constructor title and as getTitleId, which the base class
     * uses to reset the name after progress.
     */
    public static int title = R.string.workshop_test_dtc_remote_download_driver_2_title;

    public DTCORemoteDownlodDriver2DataWorkshopTest(IServiceDataPublisher serviceDataPublisher, ContextWrapper context, RemoteDownloadTaskJob job) {
        super(title, serviceDataPublisher, context, job);
    }

    @Override
    protected DtcoDriverSlot getActiveCardSlot() {
        // The base class evaluates only driver-card events for this slot.
        return DtcoDriverSlot.Driver2;
    }

    @Override
    protected int getNoDriverCardId() {
        return R.string.workshop_test_dtc_remote_download_driver_2_no_card;
    }

    @Override
    protected int getTitleId() {
        return title;
    }

}
