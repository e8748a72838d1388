/*
 * Decodes the 11-byte telegrams cut by ImpaqedBluetoothBlockReader into one shared
 * TireInfoForProcessing that keeps one TireStateForProcessing per sensor ID the tire sensor config
 * maps to a location. processData creates that shared object on the first valid frame, then
 * updates or adds the matching state, runs the state inspection on it and records whether six
 * minutes have passed since that first frame. fillUpTireInfoWithTiresWithNoData relies on that
 * object already existing and adds entries for configured sensors whose state level is still
 * unset. The device is only listened to, so no commands are sent.
 */
package de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.Impaqed;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.tire.TireInfoForProcessing;
import de.obvitix.mobile.android.spedionapp.model.tire.TireStateForProcessing;
import de.obvitix.mobile.android.spedionapp.model.tire.sensorConfig.TireSensorConfig;
import de.obvitix.mobile.android.spedionapp.model.tire.sensorConfig.TireSensorLocation;
import de.obvitix.mobile.android.spedionapp.model.tire.stateConfig.TireStateConfig;
import de.obvitix.mobile.android.spedionapp.model.tire.stateConfig.TireStateInspection;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.reader.IBlockReader;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.AbstractTireDataParser;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.ITireConfigLoader;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.TireBluetoothServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.command.AbstractTireBluetoothCommand;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.decode.DecodeHelper;
import de.obvitix.mobile.android.spedionapp.util.encoding.ByteArrayConverter;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

public class ImpaqedTireDataParser extends AbstractTireDataParser {

    /**
     * Pads each sensor ID byte to three digits with US symbols, so 7 becomes "007".
     */
    private DecimalFormat decimalFormat;
    private TireInfoForProcessing tireInfo;
    private TireStateInspection tireStateInspection;
    /**
     * Time of the first valid frame; the six-minute send rule counts from here, and later frames
     * do not move it.
     */
    private Date tireInfoInitTime;

    public ImpaqedTireDataParser(ITireConfigLoader tireConfigLoader) {
        super(tireConfigLoader);
        decimalFormat = new DecimalFormat("000", new DecimalFormatSymbols(Locale.US));
        getTireSensorConfig();
        // The inspection gets the pulling unit's maximum axle count from the sensor config loaded
        // at construction.
        int maxAxleCountPullingUnit = getTireSensorConfig().getMaxAxleOfPullingUnit();
        tireStateInspection = new TireStateInspection(tireConfigLoader, maxAxleCountPullingUnit);
    }

    public void onBluetoothConnected() {
    }

    public void reset() {
    }


    public LinkedList<AbstractTireBluetoothCommand> getCommands() {
        return new LinkedList<AbstractTireBluetoothCommand>(); // no commands needed for this type of device
    }

    public String convertDataToLogString(byte[] data) {
        return ByteArrayConverter.toHexString(data).toLowerCase();
    }

    public IBlockReader getBlockReader() {
        return new ImpaqedBluetoothBlockReader();
    }

    public void processData(byte[] data) {

        // Frames of any other length are only logged and leave tireInfo unchanged.
        if(data.length == 11) {
            // bytes 0 + 1: SYNC CODE A5 55
            // bytes 2 - 5: sensor ID
            int sensorID0 = DecodeHelper.unsigned(data[2]);
            int sensorID1 = DecodeHelper.unsigned(data[3]);
            int sensorID2 = DecodeHelper.unsigned(data[4]);
            int sensorID3 = DecodeHelper.unsigned(data[5]);
            // Example: ID bytes 01 2A FF 00 give "001-042-255-000", the key used to find the
            // sensor's location and state.
            String sensorID = decimalFormat.format(sensorID0) + "-" + decimalFormat.format(sensorID1) + "-" + decimalFormat.format(sensorID2) + "-" + decimalFormat.format(sensorID3);
            // Each pressure step is 5.5 kPa with an offset of -101.3, so byte 0x64 (100) gives
            // 448.7 kPa, and the range runs from -101.3 to 1301.2 kPa.
            double pressureInKPa = ((DecodeHelper.unsigned(data[6])) * 5.5) - 101.3;
            // Temperature is the unsigned byte minus 50, so 0x46 (70) gives 20 °C, with a range of
            // -50 to 205 °C.
            double temperatureInDegCelsius = DecodeHelper.unsigned(data[7]) - 50;
            // bytes 8 - 10 are not evaluated

            if (tireInfo == null) {
                tireInfo = new TireInfoForProcessing(false);
                tireInfo.source = "ANDROID";
                tireInfo.sensorSystemManufacturer = "Impaqed";
                tireInfoInitTime = DateUtilities.getActDateTime();
            }

            TireSensorConfig config = getTireSensorConfig();

            // With no configured locations no frame can be matched, so nothing is stored.
            if (config.getSensorLocations().size() > 0) {
                TireSensorLocation sensorLocation = config.getLocationForSensor(sensorID);
                if (sensorLocation != null) {
                    // Reusing the state found by sensor ID keeps one entry per sensor, so later
                    // frames overwrite the earlier reading instead of adding duplicates.
                    TireStateForProcessing tireState = tireInfo.getTireStateBySensorID(sensorID);
                    if (tireState == null) {
                        tireState = new TireStateForProcessing();

                        if (tireInfo.tireStates == null) {
                            tireInfo.tireStates = new ArrayList<>();
                        }

                        tireInfo.tireStates.add(tireState);
                    }

                    tireState.sensorId = sensorID;
                    tireState.pressureInKiloPascal = pressureInKPa;
                    tireState.temperatureInCelsius = temperatureInDegCelsius;
                    tireState.timestamp = DateUtilities.getActDateTime();
                    tireState.setLocation(sensorLocation);
                    tireStateInspection.runInspection(tireState);

                    // sending is allowed once data has been collected for 6 minutes
                    if (DateUtilities.isOlderThan(tireInfoInitTime, 360000L)) {
                        tireInfo.isSendToObvitixBackendAllowed = true;
                    } else {
                        tireInfo.isSendToObvitixBackendAllowed = false;
                    }
                    tireInfo.isParsingCycleDone = true;

                    writeLog(sensorID + " | Found | " + tireState.getPressureInBar() + " bar");
                } else {
                    // Sensors missing from the config are logged but not stored.
                    writeLog(sensorID + " | Unknown");
                }
            } else {
                writeLog("No Tire Sensor Config found");
            }
        } else {
            LogEx.e("TireBlue Parser invalid data length " + data.length);
            writeLog("TireBlue Parser invalid data length " + data.length);
        }
    }

    public TireInfoForProcessing getTireInfo() {
        return tireInfo;
    }

    /**
     * Must be called after processData has created tireInfo. Only states whose stateLevel is still
     * null get the sensor ID, the current time, the location, an inspection run and the no-data
     * info text; their pressure and temperature are not set here.
     */
    public void fillUpTireInfoWithTiresWithNoData() {
        for (TireSensorLocation tireSensorLocation : getTireSensorConfig().getSensorLocations()) {
            TireStateForProcessing tireState = tireInfo.getTireStateBySensorID(tireSensorLocation.sensorID);
            if (tireState == null) {
                tireState = new TireStateForProcessing();

                if (tireInfo.tireStates == null) {
                    tireInfo.tireStates = new ArrayList<>();
                }

                tireInfo.tireStates.add(tireState);
            }

            if (tireState.stateLevel == null) {
                tireState.sensorId = tireSensorLocation.sensorID;
                tireState.timestamp = DateUtilities.getActDateTime();
                tireState.setLocation(tireSensorLocation);
                tireStateInspection.runInspection(tireState);
                tireState.userInfo = configLoader.getAndroidString(R.string.impaqed_no_sensor_data_available_info);
            }
        }
    }

    public void updateTireSensorConfigOfTrailer(TireSensorConfig tireSensorConfig) {
        // The config is changed in place: all trailer sensors are removed first, so a null config
        // leaves only the pulling unit sensors; the XML is logged before and after.
        TireBluetoothServiceWorker.writeLog("Merging trailer sensor config. Before:\n" + getTireSensorConfig().serializeToXmlStringWithErrorHandling());
        getTireSensorConfig().removeAllTrailerSensors();
        if (tireSensorConfig != null) {
            getTireSensorConfig().addTrailerSensorConfig(tireSensorConfig);
        }
        TireBluetoothServiceWorker.writeLog("Merging trailer sensor config. After:\n" + getTireSensorConfig().serializeToXmlStringWithErrorHandling());
    }

    public void updateTireStateConfigOfTrailer(TireStateConfig tireStateConfig) {
        // Trailer state limits go to the inspection object that both processData and the fill-up
        // method use.
        tireStateInspection.updateTireStateConfigOfTrailer(tireStateConfig);
    }

    public void writeLog(String logText) {
        LogEx.v(logText);
        // Each message goes to the verbose log and to the tire Bluetooth log file.
        LogFileWriter.writeExtraLargeLog(logText, "/Logs/", "TireBluetoothLog.txt");
    }

}
