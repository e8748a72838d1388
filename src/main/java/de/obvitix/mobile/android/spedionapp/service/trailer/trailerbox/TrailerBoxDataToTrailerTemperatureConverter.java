/*
 * Converts a TrailerBoxData snapshot into a TrailerTemperatureInfo. The first four temperatures
 * and set points are copied into numbered fields. The summaries of the CAN, trailer load,
 * firmware, digital input and refrigerator data are flattened into key/value additionals. The
 * trailer and the snapshot's timestamp are then attached. It returns null when there is nothing to
 * report.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureAdditional;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureInfo;
import de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.trailerbox.AbstractTrailerBoxDataSummary;
import de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.trailerbox.TrailerBoxCanSummary;
import de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.trailerbox.TrailerBoxDetailedRefrigeratorAdditionalInfo;
import de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.trailerbox.TrailerBoxDigitalInputSummary;
import de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.trailerbox.TrailerBoxFirmwareSummary;
import de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.trailerbox.TrailerBoxTrailerLoadSummary;
import de.obvitix.mobile.base.utils.datetime.UTCISO8601Date;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TrailerBoxDataToTrailerTemperatureConverter {

    /**
     * Returns null when the snapshot is null or no category is set to give a timestamp.
     */
    public static TrailerTemperatureInfo convert(TrailerBoxData trailerBoxData, ContextWrapper context) {

        if (trailerBoxData == null || trailerBoxData.getTimestamp() == null) {
            return null;
        }

        TrailerTemperatureInfo trailerTemperatureInfo = new TrailerTemperatureInfo();

        // add temperatures and setpoints
        if (trailerBoxData.getTemperatureData() != null) {
            // Temperature positions 0 to 3 map to Temp1 to Temp4.
            trailerTemperatureInfo.Temp1 = trailerBoxData.getTemperatureData().getTemperature(0);
            trailerTemperatureInfo.Temp2 = trailerBoxData.getTemperatureData().getTemperature(1);
            trailerTemperatureInfo.Temp3 = trailerBoxData.getTemperatureData().getTemperature(2);
            trailerTemperatureInfo.Temp4 = trailerBoxData.getTemperatureData().getTemperature(3);
        }

        if (trailerBoxData.getZoneData() != null) {
            // Set points use the same 0 to 3 positions as the temperatures and stay null when a
            // zone has none.
            trailerTemperatureInfo.SetPoint1 = trailerBoxData.getZoneData().getSetpointOrNull(0);
            trailerTemperatureInfo.SetPoint2 = trailerBoxData.getZoneData().getSetpointOrNull(1);
            trailerTemperatureInfo.SetPoint3 = trailerBoxData.getZoneData().getSetpointOrNull(2);
            trailerTemperatureInfo.SetPoint4 = trailerBoxData.getZoneData().getSetpointOrNull(3);
        }

        // add additional values
        trailerTemperatureInfo.Additionals = new ArrayList<>();

        // Each summary receives its category object even if that object is null.
        List<AbstractTrailerBoxDataSummary> additionalInfos = loadAllAdditionalInfo(trailerBoxData);

        for (AbstractTrailerBoxDataSummary additionalInfo : additionalInfos) {
            // Every entry of every summary becomes one additional. Their order follows the summary
            // list and each map's iteration order.
            Map<String, String> infos = additionalInfo.getInfos(context, false);

            // add to list of additionals
            for (Map.Entry<String, String> infoEntry : infos.entrySet()) {
                trailerTemperatureInfo.Additionals.add(new TrailerTemperatureAdditional(infoEntry.getKey(), infoEntry.getValue()));
            }
        }

        // last but not least set the timestamp
        trailerTemperatureInfo.setTrailer(trailerBoxData.getTrailer());
        // Uses the timestamp of the first category in getAllDataFields order, wrapped as a UTC ISO
        // 8601 date.
        trailerTemperatureInfo.Timestamp = new UTCISO8601Date(new Date(trailerBoxData.getTimestamp()));

        return trailerTemperatureInfo;
    }

    /**
     * Zone, temperature and temperature alarm data are not listed here. Temperatures and set
     * points are copied directly in convert instead.
     */
    private static List<AbstractTrailerBoxDataSummary> loadAllAdditionalInfo(TrailerBoxData trailerBoxData) {
        List<AbstractTrailerBoxDataSummary> list = new ArrayList<>();

        list.add(new TrailerBoxCanSummary(trailerBoxData.getCanData()));
        list.add(new TrailerBoxTrailerLoadSummary(trailerBoxData.getTrailerLoadData()));
        list.add(new TrailerBoxFirmwareSummary(trailerBoxData.getFirmwareData()));
        list.add(new TrailerBoxDigitalInputSummary(trailerBoxData.getDigitalInputData()));
		list.add(new TrailerBoxDetailedRefrigeratorAdditionalInfo(trailerBoxData.getRefrigeratorData(), false));

        return list;
    }
}
