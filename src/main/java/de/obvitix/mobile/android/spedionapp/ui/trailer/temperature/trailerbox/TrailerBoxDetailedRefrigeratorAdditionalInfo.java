/*
 * Shows the refrigerator unit's on/off state, power mode, operation mode and any alarm code as
 * rows. The reading time is added only when errors are shown and a timestamp exists. When no
 * refrigerator reading exists, the constructor's showUnknownValues flag decides between a single
 * unknown row and an empty map. setData swaps in the refrigerator part of a newer TrailerBoxData.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.trailerbox;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxRefrigeratorData;
import de.obvitix.mobile.android.spedionapp.util.language.BooleanToStringHelper;

import java.util.Date;
import java.util.LinkedHashMap;

public class TrailerBoxDetailedRefrigeratorAdditionalInfo extends AbstractTrailerBoxDataSummary<TrailerBoxRefrigeratorData> {

    private TrailerBoxRefrigeratorData refrigeratorData;

    /**
     * Applies only when the whole refrigerator reading is missing; individual fields are not
     * checked against it.
     */
    private final boolean showUnknownValues;

    public TrailerBoxDetailedRefrigeratorAdditionalInfo(TrailerBoxRefrigeratorData refrigeratorData, boolean showUnknownValue) {
        this.showUnknownValues = showUnknownValue;
        this.refrigeratorData = refrigeratorData;
    }

    @Override
    public LinkedHashMap<String, String> getInfos(ContextWrapper context, boolean showErrors) {
        // Sized for the handful of rows this method can add.
        final LinkedHashMap<String, String> map = new LinkedHashMap<String, String>(8);

        if (refrigeratorData != null) {
            // Both the showErrors view and a non-null timestamp are needed; the value is passed to
            // Date as epoch milliseconds.
            if (showErrors && refrigeratorData.getTimestamp() != null) {
                map.put(context.getString(R.string.stbox_timestamp), dateFormat.format(new Date(refrigeratorData.getTimestamp())));
            }

            // These three rows are always added when data exists. The helper methods produce the
            // localized text.
            map.put(context.getString(R.string.stbox_refrigerator_state), BooleanToStringHelper.getOnOffRepresentation(context, refrigeratorData.getState()));
            map.put(context.getString(R.string.stbox_refrigerator_power_mode), refrigeratorData.getPowerModeStringRepresentation(context));
            map.put(context.getString(R.string.stbox_refrigerator_operation_mode), refrigeratorData.getOperationModeStringRepresentation(context));

            // Only a present alarm code gets a row, turned into text by concatenating it with an
            // empty string.
            if(refrigeratorData.getAlarmCode() != null){
                map.put(context.getString(R.string.stbox_refrigerator_alarm_code), refrigeratorData.getAlarmCode() + "");
            }
        } else {
            // The placeholder row uses the section title string as its key.
            if (showUnknownValues) {
                map.put(context.getString(R.string.refrigerator_data), context.getString(R.string.stbox_unkown));
            }
        }

        return map;
    }

    @Override
    public String getTitle(ContextWrapper context) {
        return context.getString(R.string.refrigerator_data);
    }

    @Override
    public void setData(TrailerBoxData trailerBoxData) {
        // A null argument keeps the previous reading.
        if (trailerBoxData != null) {
            this.refrigeratorData = trailerBoxData.getRefrigeratorData();
        }
    }
}
