/*
 * Callback contract for workshop tests that react to service data: FMS error events and summaries,
 * the data service connection, and DTCO remote-download state events and info.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test;

import de.obvitix.mobile.android.spedionapp.service.dtoc.DtcoRemoteDownloadStateInfo;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.IDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsSummary;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEvent;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;

public interface IServiceDataListener {
    void onFmsErrorEvent(IFmsEvent event);

    /**
     * Callers may pass a null summary, and BluetoothConnectionWorkshopTest ignores one.
     */
    void onFMSSummary(FmsSummary state);

    void onDataserviceConnected(IBundlePublisher dataservice);

    void onDtcoRemoteDownloadStateEvent(IDtcoStateEvent event);

    void onDtcoRemoteDownloadStateInfo(DtcoRemoteDownloadStateInfo dtcoRemoteDownloadStateInfo);
}
