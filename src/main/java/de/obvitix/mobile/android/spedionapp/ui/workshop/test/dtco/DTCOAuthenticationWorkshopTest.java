/*
 * Marks DTCO remote authentication as passed or failed from DTCO state events. Besides an explicit
 * authentication OK, a driver- or vehicle-data download that has moved past block 3 counts as
 * proof of authentication. An authentication failure event sets Failure. Other events leave the
 * state as it is, and connecting to the data service sends nothing.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test.dtco;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.IDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.RemoteAuthenticationFailureDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.RemoteAuthenticationOkDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.RemoteDownloadDriverDataProgressDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.RemoteDownloadVehicleDataProgressDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractServiceBasedWorkshopTest;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IServiceDataPublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestState;

public class DTCOAuthenticationWorkshopTest extends AbstractServiceBasedWorkshopTest {

    public DTCOAuthenticationWorkshopTest(IServiceDataPublisher serviceDataPublisher, ContextWrapper context) {
        super(R.string.workshop_test_dtco_auth_title, serviceDataPublisher, context);
    }

    @Override
    public void onDtcoRemoteDownloadStateEvent(IDtcoStateEvent dtcoStateEvent) {
        if(dtcoStateEvent instanceof RemoteAuthenticationOkDtcoStateEvent){
            setStateAndNotifyOnChange(WorkshopTestState.Ok);
        } else if (dtcoStateEvent instanceof RemoteDownloadDriverDataProgressDtcoStateEvent){
            // The threshold is strict: a block count of 4 sets Ok, while 3 or less leaves the
            // state unchanged.
            if (((RemoteDownloadDriverDataProgressDtcoStateEvent)dtcoStateEvent).getBlockCnt() > 3){
                setStateAndNotifyOnChange(WorkshopTestState.Ok);
            }
        }else if (dtcoStateEvent instanceof RemoteDownloadVehicleDataProgressDtcoStateEvent){
            if (((RemoteDownloadVehicleDataProgressDtcoStateEvent)dtcoStateEvent).getBlockCnt() > 3){
                setStateAndNotifyOnChange(WorkshopTestState.Ok);
            }
        }else if (dtcoStateEvent instanceof RemoteAuthenticationFailureDtcoStateEvent){
            // Failure can follow an earlier Ok, and a later OK or progress event can set Ok again,
            // so the last matching event decides; no branch here touches the warning.
            setStateAndNotifyOnChange(WorkshopTestState.Failure);
        }
    }

    @Override
    public void onDataserviceConnected(IBundlePublisher bundlepublisher) {
    }
}
