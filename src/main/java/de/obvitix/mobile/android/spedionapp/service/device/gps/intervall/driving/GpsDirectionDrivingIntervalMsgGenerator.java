/*
 * Sends a driving-interval message when the vehicle turns. start() registers a location listener
 * with GpsPositionCache, and each update is compared with the last location that caused a send.
 * The first update always sends. Later ones send only when speed exceeds the minimum and the
 * bearing difference passes hasRequiredDirectionChange, and that location then becomes the new
 * reference. Thresholds are read from preferences at construction, with defaults of 3 for speed
 * and 10 for bearing. stop() unregisters the listener, and start(Date) ignores its date.
 */
package de.obvitix.mobile.android.spedionapp.service.device.gps.intervall.driving;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.MainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.device.gps.GpsPositionCache;
import de.obvitix.mobile.android.spedionapp.service.device.gps.ILocationListener;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.util.Date;

public class GpsDirectionDrivingIntervalMsgGenerator implements IDrivingIntervalMsgGenerator {

    private final ContextWrapper context;
    /**
     * Location of the last sent message. It is null until the first send and is kept across stop()
     * and start().
     */
    private SerializableLocation lastLoaction;
    private double minRequiredBearing = MIN_REQUIRED_BEARING;
    private double minRequiredSpeed = MIN_REQUIRED_SPEED;
    private final MainProcessingLogic mainProcessingLogic;

    public GpsDirectionDrivingIntervalMsgGenerator(MainProcessingLogic mainProcessingLogic, ContextWrapper context) {
        LogEx.v("GpsDirectionDrivingIntervalMsgGenerator is used");
        this.mainProcessingLogic = mainProcessingLogic;
        this.context = context;
        loadSettingsFromPrefs();
    }

    /**
     * Strictly greater, so a speed equal to the minimum does not count.
     */
    private boolean hasRequiredSpeed(SerializableLocation loaction) {
        return loaction.speed > minRequiredSpeed;
    }


    /**
     * Each threshold is parsed on its own, so a bad speed value still leaves the bearing
     * preference in effect. A parse failure, including a null value, resets only that threshold to
     * its default. Without a context both keep their field defaults.
     */
    private void loadSettingsFromPrefs() {
        if (context != null) {
            try {
                minRequiredSpeed = Double.parseDouble(PrefsHelper.loadPref(context, "GPS_DIRECTION_DRIVING_INTERVAL_MSG_GENERATOR_MIN_REQUIRED_SPEED"));
            } catch (Exception e) {
                LogEx.e("Exception: ", e);
                minRequiredSpeed = MIN_REQUIRED_SPEED;
            }
            try {
                minRequiredBearing = Double.parseDouble(PrefsHelper.loadPref(context, "GPS_DIRECTION_DRIVING_INTERVAL_MSG_GENERATOR_MIN_REQUIRED_DIRECTION_CHANGE"));
            } catch (Exception e) {
                LogEx.e("Exception: ", e);
                minRequiredBearing = MIN_REQUIRED_BEARING;
            }
        }
        LogEx.v("GpsDirectionDrivingIntervalMsgGenerator Speed: " + minRequiredSpeed + " - Direction " + minRequiredBearing);
    }


    /**
     * Checks whether the location is fast enough and turned far enough from the last sent location.
     * The first location always counts.
     */
    private boolean hasValidDirectionChange(SerializableLocation loaction) {
        // Checked before the null test, so the very first update sends even when it is null.
        if (lastLoaction == null) {
            return true;//first location
        }
        if (loaction == null) {
            return false;
        }
        // Bearing is compared with the last sent location, not the previous update, so a gradual
        // turn triggers once its total drift reaches the threshold.
        if (hasRequiredSpeed(loaction)) {
            return hasRequiredDirectionChange(loaction.bearing, lastLoaction.bearing);
        }
        return false;
    }

    private void sendMsg() {
        mainProcessingLogic.send(ActionDefinitionBuilder.getInstance(context)
                .getStaticActionDefinition(StaticActionDefinitionTypes.Fahrintervall).getAction(context));
    }

    /**
     * Takes the absolute difference and reduces it modulo (360 - min) before comparing it with
     * min, so a difference near 360 counts as small. With min 10: bearings 350 and 5 give 345, and
     * 345 % 350 = 345, which passes. Bearings 20 and 25 give 5, which fails. Bearings 0 and 355
     * give 355, and 355 % 350 = 5, which fails.
     */
    public boolean hasRequiredDirectionChange(double bearing, double lastBearing) {
        double angle = Math.abs(bearing - lastBearing);

        if (angle % (360 - minRequiredBearing) >= minRequiredBearing) {
            return true;
        }
        return false;
    }

    @Override
    public void start() {
        GpsPositionCache.getInstance().registerLocationListener(locationListener);
    }

    @Override
    public void stop() {
        GpsPositionCache.getInstance().unregisterLocationListener(locationListener);
    }

    @Override
    public void start(Date startDate) {
        start();
    }

    public void setMinRequiredBearing(double minRequiredBearing) {
        this.minRequiredBearing = minRequiredBearing;
    }

    /**
     * Synchronized on the listener, so concurrent updates cannot both pass the check against the
     * same lastLoaction and send twice.
     */
    private ILocationListener locationListener = new ILocationListener() {
        @Override
        public synchronized void onLocationChange(SerializableLocation location) {
            if (hasValidDirectionChange(location)) {
                lastLoaction = location;
                sendMsg();
            }
        }
    };

    /**
     * Fallback thresholds used when the preferences are missing or cannot be parsed.
     */
    private static final double MIN_REQUIRED_BEARING = 10;
    private static final double MIN_REQUIRED_SPEED = 3;

}
