/*
 * On each timer trigger, checks whether GPS is enabled and, with checkFix, whether the position
 * cache reports hasFix, then raises or finishes the event.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.gps;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.device.gps.GpsPositionCache;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractTimerBasedEventGenerator;

public class GPSEventGenerator extends AbstractTimerBasedEventGenerator<GPSEventGeneratorConfig> {

    private final ContextWrapper context;
    private final GpsPositionCache gpsPositionCache;

    public GPSEventGenerator(GPSEventGeneratorConfig config, ContextWrapper context, GpsPositionCache gpsPositionCache) {
        super(config);
        this.context = context;
        this.gpsPositionCache = gpsPositionCache;
    }

    @Override
    public void notifyByTrigger() {
        // The hasFix check needs a cache; without one only the GPS switch counts, even with
        // checkFix set.
        boolean noFix = getConfig().isCheckFix() && gpsPositionCache != null && !gpsPositionCache.hasFix();
        if (!GpsPositionCache.isGpsEnabled(context) || noFix) {
            onEvent();
        } else {
            onEventFinished();
        }
    }
}
