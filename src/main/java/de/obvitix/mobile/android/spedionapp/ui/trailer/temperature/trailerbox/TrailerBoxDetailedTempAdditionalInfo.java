/*
 * Lists each temperature sensor as a numbered row with a signed one-decimal Celsius value,
 * followed by alarm text when that sensor's alarm is non-zero. It reads both the temperature and
 * the temperature alarm slices of a TrailerBoxData, set together in setData, which the constructor
 * also calls. The timestamp row is always shown, regardless of showErrors. With no temperature
 * data, a single unknown row is shown.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.trailerbox;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxTemperatureAlarmData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxTemperatureData;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;

import java.util.Date;
import java.util.LinkedHashMap;

public class TrailerBoxDetailedTempAdditionalInfo extends AbstractTrailerBoxDataSummary<TrailerBoxTemperatureData> {

    private TrailerBoxTemperatureData temperatureData;

    private TrailerBoxTemperatureAlarmData alarmData;

    private final boolean showUnknownValues;

    /**
     * Routes through setData, so a null TrailerBoxData leaves both fields null and getInfos falls
     * back to the unknown row.
     */
    public TrailerBoxDetailedTempAdditionalInfo(TrailerBoxData trailerBoxData, boolean showUnknownValues) {
        this.showUnknownValues = showUnknownValues;
        setData(trailerBoxData);
    }

    @Override
    public LinkedHashMap<String, String> getInfos(ContextWrapper context, boolean showErrors) {
        final LinkedHashMap<String, String> map = new LinkedHashMap<String, String>(16);


        if (temperatureData != null) {
            map.put(context.getString(R.string.stbox_timestamp), dateFormat.format(new Date(temperatureData.getTimestamp())));

            // Row labels are 1-based: sensor index 0 is shown as number 1 through the
            // stbox_temp_nr pattern.
            for (int i = 0; i < temperatureData.size(); i++) {
                Double temp = temperatureData.getTemperature(i);
                StringBuilder alarmText = new StringBuilder(32);

                // an alarm value of 0 means no alarm
                if (alarmData != null && alarmData.getAlarm(i).intValue() != 0) {
                    alarmText.append(context.getString(R.string.stbox_temp_alarm)).append(" ");
                    alarmText.append(alarmData.getAlarmStringRepresentation(i, context));
                }

                // For example, 4.3 with no alarm gives "+4.3 °C " with a trailing space. With an
                // alarm, the localized alarm label and its description follow that space.
                if (temp != null) {
                    map.put(MessageFormatWithQuoteEscaping.format(context.getString(R.string.stbox_temp_nr), i + 1), temperatureDecimalFormat.format(temp)
                            + " \u00b0C"
                            + " " + alarmText);

                } else {
                    // A missing reading is shown as unknown only when showUnknownValues is set,
                    // and any alarm text is still appended.
                    if (showUnknownValues) {
                        map.put(MessageFormatWithQuoteEscaping.format(context.getString(R.string.stbox_temp_nr), i + 1), context.getString(R.string.stbox_unkown) + " " + alarmText);
                    }
                }
            }
        } else {
            // Unlike the per-sensor case, this unknown row is added whatever showUnknownValues
            // says.
            map.put(context.getString(R.string.stbox_temp_data), context.getString(R.string.stbox_unkown));
        }

        return map;
    }

    @Override
    public String getTitle(ContextWrapper context) {
        return context.getString(R.string.temperature_data);
    }

    @Override
    public void setData(TrailerBoxData trailerBoxData) {
        if (trailerBoxData != null) {
            // Both slices come from the same TrailerBoxData, so temperatures and alarms stay
            // paired by index.
            this.temperatureData = trailerBoxData.getTemperatureData();
            this.alarmData = trailerBoxData.getTemperatureAlarmData();
        }
    }
}
