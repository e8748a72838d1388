/*
 * Switches the screen between stored day and night brightness modes based on sunrise and sunset at
 * the last GPS position. getTimerList hands the base interval generator today's sunrise and sunset
 * times. process runs one second after start and otherwise through the generator. In automatic
 * mode it picks the mode, saves it, writes it to system settings and notifies registered
 * listeners.
 */
package de.obvitix.mobile.android.spedionapp.service.device.screen;

import android.os.Handler;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm.ScreenBrigthnessChangeAlarmRecieverService;
import de.obvitix.mobile.android.spedionapp.service.device.gps.GpsPositionCache;
import de.obvitix.mobile.android.spedionapp.service.device.gps.intervall.AbstractIntervalGenerator;
import de.obvitix.mobile.android.spedionapp.service.device.gps.intervall.AbstractTimestampIntervalGenerator;
import de.obvitix.mobile.android.spedionapp.ui.tools.ScreenBrightness.AbstractScreenBrightnessMode;
import de.obvitix.mobile.android.spedionapp.ui.tools.ScreenBrightness.ScreenBrightnessStorage;
import de.obvitix.mobile.android.spedionapp.util.date.SunriseAndSunsetCalculator;
import de.obvitix.mobile.android.spedionapp.util.date.SunriseAndSunsetTimes;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScreenBrightnessChanger extends AbstractTimestampIntervalGenerator {

    private final SunriseAndSunsetCalculator sunriseAndSunsetCalculator = new SunriseAndSunsetCalculator();
    private final List<IScreenBrightnessChangeListener> listeners = new ArrayList<>();

    /**
     * Recomputed on each call from the cached last position and the current time, so a move or a
     * date change is picked up.
     */
    private SunriseAndSunsetTimes getSunTimes() {
        return sunriseAndSunsetCalculator.calc(GpsPositionCache.getInstance().getLastPosition(), DateUtilities.getActDateTime());
    }

    private void notifyListeners() {
        for (IScreenBrightnessChangeListener listener : this.listeners) {
            listener.onScreenBrightnessChange();
        }
    }

    private boolean useDayMode(SunriseAndSunsetTimes times, Date actDateTime) {
        // Shift the current time by one second before comparing
        actDateTime = new Date(actDateTime.getTime() + 1000);
        return actDateTime.after(times.sunrise)
                && actDateTime.before(times.sunset);
    }

    @Override
    protected String getTimerList() {
        SunriseAndSunsetTimes times = getSunTimes();
        // The two times are joined by a semicolon, sunrise first.
        return DateUtilities.toTimeString(times.sunrise) + ";" + DateUtilities.toTimeString(times.sunset);
    }

    @Override
    public void process() {
        final SunriseAndSunsetTimes times = getSunTimes();
        final Date actDateTime = DateUtilities.getActDateTime();

        // Settings are reloaded on every run, so a change made elsewhere takes effect at the next
        // run.
        ScreenBrightnessStorage storage = new ScreenBrightnessStorage(DataProcessingService.getDataprocessingContextWrapper());
        storage.load();

        // In manual mode nothing is applied and no listener is notified.
        if (storage.useAutomaticMode()) {
            final AbstractScreenBrightnessMode newMode;
            if (useDayMode(times, actDateTime)) {
                newMode = storage.getDayMode();
            } else {
                newMode = storage.getNightMode();
            }
            // The active mode is saved before it is applied and before listeners run, so stored
            // state already matches when they are notified.
            storage.setActiveMode(newMode);
            storage.save();
            newMode.setToSystemSettings(DataProcessingService.getDataprocessingContextWrapper());
            notifyListeners();
        }
    }

    public void registerScreenBrightnessChangeListener(IScreenBrightnessChangeListener listener) {
        // Duplicate registrations, by equals, are ignored, so each listener is notified once per
        // change.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    @Override
    public void start() {
        super.start();
        // A Handler built without a Looper binds to the calling thread's looper. The first process
        // call then runs on that thread one second later.
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                process();
            }
        }, 1000L);
    }

    @Override
    protected int getAlarmID() {
        return AbstractIntervalGenerator.ScreenBrightnessChanger;
    }

    @Override
    protected Class<?> getGenaratorClass() {
        return ScreenBrigthnessChangeAlarmRecieverService.class;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
