/*
 * Lists the trailer's CAN values (odometer, summed axle load, vehicle speed, red warning signal)
 * as labelled rows with units, with the reading time added only when errors are shown. It can be
 * built with its data or filled later from a full TrailerBoxData through setData. A null CAN
 * reading yields an empty map.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.trailerbox;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxCanData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxData;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;

public class TrailerBoxCanSummary extends AbstractTrailerBoxDataSummary<TrailerBoxCanData> implements Serializable {

    private static final long serialVersionUID = 5958259459594275794L;

    private TrailerBoxCanData data;

    /**
     * Uses the device's default locale, unlike the German-locale dateFormat inherited from the
     * base class.
     */
    private SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault());

    /**
     * A null here is allowed; getInfos then returns an empty map until setData supplies data.
     */
    public TrailerBoxCanSummary(TrailerBoxCanData data) {
        this.data = data;
    }

    /**
     * @see ITrailerBoxAppInfo#getInfos(android.content.ContextWrapper,
     *         boolean)
     */
    @Override
    public LinkedHashMap<String, String> getInfos(ContextWrapper context, boolean showErrors) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

        if (this.data != null) {
            if (showErrors) {
                // The timestamp row exists only in the showErrors view. Its empty unit leaves a
                // trailing space after the formatted time.
                putSingleInfo(context, map, context.getString(R.string.stbox_timestamp), format.format(this.data.getTimestamp()), "");
            }

            // Each value that is null shows as the unknown text rather than being left out, so
            // these four rows are always present.
            putSingleInfo(context, map, context.getString(R.string.stbox_odometer), this.data.getOdometer(), "m");
            putSingleInfo(context, map, context.getString(R.string.stbox_axle_load_sum), this.data.getAxleLoadSum(), "kg");
            putSingleInfo(context, map, context.getString(R.string.stbox_vehicle_speed), this.data.getVehicleSpeed(), "km/h");
            putSingleInfo(context, map, context.getString(R.string.stbox_red_warning_signal), this.data.getRedWarningSignal(), "");
        }

        return map;
    }

    /**
     * @see ITrailerBoxAppInfo#getTitle(android.content.ContextWrapper)
     */
    @Override
    public String getTitle(ContextWrapper context) {
        return context.getString(R.string.stbox_can_data);
    }

    /**
     * @see AbstractTrailerBoxDataSummary#setData(de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxData)
     */
    @Override
    public void setData(TrailerBoxData trailerBoxData) {
        // A null argument leaves the current data in place. Otherwise whatever getCanData returns
        // replaces it, including null.
        if (trailerBoxData != null) {
            this.data = trailerBoxData.getCanData();
        }
    }

}
