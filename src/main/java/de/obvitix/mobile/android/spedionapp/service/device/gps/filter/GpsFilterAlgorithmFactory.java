/*
 * Builds the GPS filter algorithm from the XML stored in the GPS_FILTER_CONFIG preference.
 */
package de.obvitix.mobile.android.spedionapp.service.device.gps.filter;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

public class GpsFilterAlgorithmFactory {

    public static IGpsFilterAlgorithm getMatchingAlgorithm(Context context) {
        try {
            String configXml = PrefsHelper.loadString(context, "GPS_FILTER_CONFIG", "");
            GpsFilterConfig config = null;
            // A missing or empty preference skips deserialization and leaves config null.
            if (configXml != null && !configXml.equals(""))
                config = (GpsFilterConfig) SimpleXMLSerializer.deserializeFromString(GpsFilterConfig.class, configXml);
            if (config != null) {
                return config.getMatchingFilter(context);
            }
        } catch (Exception e) {
            LogEx.e(e);
        }
        // If there is no config, or if reading or matching threw, the result is a pass-through
        // algorithm that accepts every position, so the result is never null.
        return new NoGpsFilterAlgorithm();
    }
}
