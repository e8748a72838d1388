/*
 * Contract for an FMS data source that combines the service-worker lifecycle with FMS event
 * publishing. Callers can read the current parsed FmsData and manager status, reset the data,
 * start and stop aggregation, and pass adapter commands through. Listeners come in three kinds,
 * each with a register and unregister pair: raw text, parsed FmsData, and error events.
 * Implementations also report their manager type, whether tire info is available and whether
 * Bluetooth LE scanning is permitted.
 */
package de.obvitix.mobile.android.spedionapp.service.fms;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FMSManagerType;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEventListener;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEventPubisher;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.commands.CangineCommand;

public interface IFmsManager extends IServiceWorker, IFmsEventPubisher
{
    FmsData getFmsData();

    void resetFmsData();

    FmsManagerState getStatus();

    void stopAggregation();

    void resetFmsAdapterCommands();

    void startAggregation(String s);

    boolean canDeliverTireInfo();

    void processFmsAdapterCommand(CangineCommand cmd);

    /**
     * Raw listeners receive the unparsed string; RawFmsDataMessageSender relies on this pair to
     * begin and end forwarding.
     */
    void registerRawFmsDataListener(IRawFmsDataListener rawFmsDataListener);

    void unregisterRawFmsDataListener(IRawFmsDataListener rawFmsDataListener);

    void registerFmsDataListener(IFmsDataListener fmsDataListener);

    void unregisterFmsDataListener(IFmsDataListener fmsDataListener);

    void registerErrorEventListener(IFmsEventListener fmsEventListener);

    void unregisterErrorEventListener(IFmsEventListener fmsEventListener);

    void start(String tag);

    FMSManagerType getType();

    boolean isBluetoothLEScanningAllowed();
}
