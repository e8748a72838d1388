/*
 * Shows the trailer box firmware's build date as one row, assembled from its separate day, month
 * and year fields. setData replaces the firmware reading from a full TrailerBoxData, and a null
 * reading yields an empty map. Any exception while building the row is logged, and the map built
 * so far is returned instead.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.trailerbox;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxFirmwareData;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.LinkedHashMap;

public class TrailerBoxFirmwareSummary extends AbstractTrailerBoxDataSummary<TrailerBoxFirmwareData> {

    private TrailerBoxFirmwareData data;

    public TrailerBoxFirmwareSummary(TrailerBoxFirmwareData data) {
        this.data = data;
    }

    /**
     * @see ITrailerBoxAppInfo#getInfos(android.content.ContextWrapper,
     *         boolean)
     */
    @Override
    public LinkedHashMap<String, String> getInfos(ContextWrapper context, boolean showErrors) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

        // The exception is caught here so a failing getter returns an empty map instead of
        // propagating out of the UI call.
        try {
            if (this.data != null) {
                // Plain concatenation without zero padding, so day 5 and month 3 start the text as
                // "5.3.". The string is never null, so the unknown text never appears, and the
                // empty unit adds a trailing space.
                String date = data.getDay() + "." + data.getMonth() + "." + data.getYear();
                putSingleInfo(context, map, context.getString(R.string.firmware_build_date), date, "");
            }
        } catch (Exception ex) {
            LogEx.e(ex);
        }

        return map;
    }

    /**
     * @see ITrailerBoxAppInfo#getTitle(android.content.ContextWrapper)
     */
    @Override
    public String getTitle(ContextWrapper context) {
        return context.getString(R.string.firmware_data);
    }

    /**
     * @see AbstractTrailerBoxDataSummary#setData(de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxData)
     */
    @Override
    public void setData(TrailerBoxData trailerBoxData) {
        // A null argument keeps the previous firmware reading.
        if (trailerBoxData != null) {
            this.data = trailerBoxData.getFirmwareData();
        }
    }
}
