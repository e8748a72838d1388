/*
 * Lists each zone of the trailer box as a numbered row giving its desired set-point temperature in
 * Celsius. A timestamp row comes first whenever one exists, regardless of showErrors. Zones that
 * exist but have no set point get no row. Missing zones are shown as unknown only when the
 * constructor's showUnknownValues flag is set, and an entirely missing zone reading always yields
 * one unknown row.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.trailerbox;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxZone;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxZoneData;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

public class TrailerBoxDetailedZoneAdditionalInfo extends AbstractTrailerBoxDataSummary<TrailerBoxZoneData> {

    private TrailerBoxZoneData zoneData;

    private final boolean showUnknownValues;

    /**
     * A null zone reading is allowed and produces the single unknown row.
     */
    public TrailerBoxDetailedZoneAdditionalInfo(TrailerBoxZoneData zoneData, boolean showUnknownVal) {
        this.showUnknownValues = showUnknownVal;
        this.zoneData = zoneData;
    }

    @Override
    public LinkedHashMap<String, String> getInfos(ContextWrapper context, boolean showErrors) {
        final LinkedHashMap<String, String> map = new LinkedHashMap<String, String>(16);

        if (zoneData != null) {
            if (zoneData.getTimestamp() != null) {
                map.put(context.getString(R.string.stbox_timestamp), dateFormat.format(new Date(zoneData.getTimestamp())));
            }

            //decimal format for the temperature
            final Format format = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));

            // Zone index 0 is labelled as number 1 through the stbox_zone_nr pattern.
            for (int i = 0; i < zoneData.size(); i++) {
                final TrailerBoxZone zone = zoneData.getZone(i);

                StringBuilder detailsBuilder = new StringBuilder(32);

                if (zone != null) {
                    if (zone.getSetPointTemperature() != null) {
                        detailsBuilder.append(context.getString(R.string.stbox_temp_desired)).append(": ");
                        // Unlike the shared temperature format, this one prints no plus sign: 5
                        // gives "5.0", -18 gives "-18.0", and 0.5 gives ".5".
                        detailsBuilder.append(format.format(zone.getSetPointTemperature())).append(" \u00b0C");
                    }
                    // An existing zone without a set point leaves the builder empty and so adds no
                    // row, even when showUnknownValues is set.
                    if (detailsBuilder.length() > 0) {
                        map.put(MessageFormatWithQuoteEscaping.format(context.getString(R.string.stbox_zone_nr), i + 1), detailsBuilder.toString());
                    }
                } else {
                    if (showUnknownValues) {
                        // The builder is always empty on this path, so the value is the unknown
                        // text plus a trailing space.
                        map.put(MessageFormatWithQuoteEscaping.format(context.getString(R.string.stbox_zone_nr), i + 1), context.getString(R.string.stbox_unkown) + " " + detailsBuilder);
                    }
                }
            }
        } else {
            // Added whatever showUnknownValues says.
            map.put(context.getString(R.string.stbox_zone_data), context.getString(R.string.stbox_unkown));
        }
        return map;
    }

    @Override
    public String getTitle(ContextWrapper context) {
        // The same string also serves as the key of the unknown row when zone data is missing.
        return context.getString(R.string.stbox_zone_data);
    }

    @Override
    public void setData(TrailerBoxData trailerBoxData) {
        if (trailerBoxData != null) {
            // A null argument keeps the previous zone reading.
            this.zoneData = trailerBoxData.getZoneData();
        }
    }

}
