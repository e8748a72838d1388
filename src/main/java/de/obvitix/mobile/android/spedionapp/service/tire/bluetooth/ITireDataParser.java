/*
 * Contract for a manufacturer-specific parser as the service worker uses it: it supplies the setup
 * commands and the block reader used for incoming bytes, takes data buffers, and exposes tire info
 * whose finished cycles the worker publishes.
 */
package de.obvitix.mobile.android.spedionapp.service.tire.bluetooth;

import de.obvitix.mobile.android.spedionapp.model.tire.TireInfoForProcessing;
import de.obvitix.mobile.android.spedionapp.model.tire.sensorConfig.TireSensorConfig;
import de.obvitix.mobile.android.spedionapp.model.tire.stateConfig.TireStateConfig;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.reader.IBlockReader;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.command.AbstractTireBluetoothCommand;

import java.util.LinkedList;

public interface ITireDataParser {
    LinkedList<AbstractTireBluetoothCommand> getCommands();

    IBlockReader getBlockReader();

    void processData(byte[] data);

    TireInfoForProcessing getTireInfo();

    /**
     * The worker calls this once a parsing cycle is done, before it sorts and publishes the tire
     * info.
     */
    void fillUpTireInfoWithTiresWithNoData();

    /**
     * resets ITireDataParser object to its state after initialization
     */
    void reset();

    void onBluetoothConnected();

    void updateTireStateConfigOfTrailer(TireStateConfig tireStateConfig);

    void updateTireSensorConfigOfTrailer(TireSensorConfig tireSensorConfig);

    String convertDataToLogString(byte[] buffer);
}
