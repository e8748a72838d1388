/*
 * Turns on/off signals from subclasses into fired, update, finished and timeout notifications for
 * a set of registered listeners. Subclasses call onEvent while a condition holds and
 * onEventFinished when it clears. Each call passes through an optional start delay, a repeat check
 * and an optional stop delay, all driven by the config's millisecond values. Four maps keyed by
 * the event info hold the first-seen, fired-at, last-sent and stop-pending times, so telling one
 * event from another rests on IEventInfo's equals and hashCode. start clears the first three maps
 * before starting the listeners, and stop only stops the listeners.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.info.DefaultEventInfo;
import de.obvitix.mobile.android.spedionapp.service.event.info.IEventInfo;
import de.obvitix.mobile.android.spedionapp.service.event.listener.IEventListener;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AbstractEventGenerator<T extends IEventGeneratorConfig> implements IEventGenerator {

    /**
     * Supplies the delay, repeat, id, timeout and logging settings, read again on every call
     * rather than cached.
     */
    private final T config;

    /**
     * Kept in registration order; addListener rejects equal entries, so each listener receives
     * every notification once.
     */
    private final ArrayList<IEventListener> listeners;

    /**
     * Time each event was last sent to listeners; presence here marks an event as fired, which
     * gates both repeats and the finished notification.
     */
    private final HashMap<IEventInfo, Long> lastTimeOfEventMap = new HashMap<>();

    /**
     * Time each event first fired; it is used for the duration at finish and decides whether a
     * stop delay applies.
     */
    private final HashMap<IEventInfo, Long> startTimeOfEventMap = new HashMap<>();

    /**
     * Time each event was first reported while a start delay is set; removed when the event
     * finishes or the generator starts.
     */
    private final HashMap<IEventInfo, Long> delayedStartEventMap = new HashMap<>();

    /**
     * Time a finish was first reported during a stop delay; removed when the event finally
     * finishes.
     */
    private final HashMap<IEventInfo, Long> delayedStopEventMap = new HashMap<>();

    public AbstractEventGenerator(T config) {
        this.config = config;
        this.listeners = new ArrayList<>();
    }

    /**
     * Check whether event must be delayed
     */
    private void onEventDelayed(IEventInfo eventInfo) {
        // Example: eventDelayInMS 5000 and first call at t=1000; calls before t=6000 do nothing at
        // all, not even an update, and a call at or after 6000 goes on to the repeat check.
        if (getConfig().getEventDelayInMS() > 0) { // check if event must be
            // delayed
            Long time = System.currentTimeMillis();
            // Only the first report stores a time, so the delay runs from the first report, not
            // the latest.
            if (!delayedStartEventMap.containsKey(eventInfo)) {
                delayedStartEventMap.put(eventInfo, time);
            }
            if (time >= delayedStartEventMap.get(eventInfo) + getConfig().getEventDelayInMS()) {
                // sent event, because delay time exceeded
                onEventRepeated(eventInfo);
            }
        } else {
            onEventRepeated(eventInfo);
        }
    }

    /**
     * Check whether the event-finished should be delayed
     */
    private void onEventFinishedCheckDelay(IEventInfo eventInfo) {
        // A stop delay applies only to events that actually fired; an unfired event is finished at
        // once, which also drops any pending start delay.
        if (getConfig().getEventStopDelayInMS() > 0 && startTimeOfEventMap.containsKey(eventInfo)) { // check
            // if
            // event-finished
            // must be
            // delayed
            Long time = System.currentTimeMillis();
            if (!delayedStopEventMap.containsKey(eventInfo)) {
                delayedStopEventMap.put(eventInfo, time);
            }
            // Example: stop delay 10000 and first finish report at t=20000; reports before t=30000
            // keep the event alive, and one at or after 30000 finishes it.
            if (time >= delayedStopEventMap.get(eventInfo) + getConfig().getEventStopDelayInMS()) {
                // sent event finished event, because delay time exceeded
                onEventFinishedDelayed(eventInfo);
            } else { // still in stop-delay
                // Treating the event as still active sends an update and may trigger a repeat, so
                // listeners see no gap during the stop delay.
                onEventRepeated(eventInfo);
            }
        } else {
            onEventFinishedDelayed(eventInfo);
        }

    }

    private void onEventFinishedDelayed(IEventInfo eventInfo) {
        // Clearing the delay state lets a later onEvent begin a fresh start delay.
        if (delayedStartEventMap.containsKey(eventInfo)) {
            delayedStartEventMap.remove(eventInfo);
        }
        if (delayedStopEventMap.containsKey(eventInfo)) {
            delayedStopEventMap.remove(eventInfo);
        }
        if (startTimeOfEventMap.containsKey(eventInfo)) {
            // The duration is written onto the event info passed in, before the finished listeners
            // see it.
            eventInfo.setDurationViaStartTime(startTimeOfEventMap.get(eventInfo));
            startTimeOfEventMap.remove(eventInfo);
        }

        // Listeners hear of the finish only if the event was sent; a finish for an event still
        // inside its start delay is silent.
        if (lastTimeOfEventMap.containsKey(eventInfo)) {
            lastTimeOfEventMap.remove(eventInfo);
            notifyOnEventFinishedListener(eventInfo);
        }
    }

    /**
     * Triggered when an event must be fired. If an event occurs for the
     * first time, the eventStartTime is set
     */
    private void onEventFire(IEventInfo eventInfo) {
        // Repeats keep the original start time, so the duration covers the whole active period.
        if (!startTimeOfEventMap.containsKey(eventInfo)) {
            startTimeOfEventMap.put(eventInfo, System.currentTimeMillis());
        }
        notifyListener(eventInfo);
    }

    /**
     * Must be triggered when an event occurs which could be repeated e.g. you
     * should get alerted 2times in an hour when you have no internet connection
     * <p/>
     * Check if the event should be triggered again
     */
    private void onEventRepeated(IEventInfo eventInfo) {
        // check if event has occured already
        if (!lastTimeOfEventMap.containsKey(eventInfo) || shouldSendEventAgain(lastTimeOfEventMap.get(eventInfo))) {
            // Stamping before firing makes the next repeat count from this send.
            lastTimeOfEventMap.put(eventInfo, System.currentTimeMillis());
            onEventFire(eventInfo);
        }
        // Runs on every call that gets past the start delay, fired or not.
        notifyOnEventUpdateListener(eventInfo);
    }

    @Override
    public void onLoginFinished() {

    }

    @Override
    public void addListener(IEventListener listener) {
        // contains compares with equals, so an equal listener is not added twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void addListeners(List<IEventListener> listenerList) {
        for (IEventListener listener : listenerList) {
            addListener(listener);
        }
    }

    /**
     * Each call creates a new object, so state in the maps carries over between calls only through
     * DefaultEventInfo's equals and hashCode.
     */
    protected DefaultEventInfo getDefaultEventInfo() {
        return new DefaultEventInfo(getConfig().getId(), getConfig().getTimeout());
    }

    public T getConfig() {
        return config;
    }

    @Override
    public boolean isEnabled() {
        return config.isEnabled();
    }

    /**
     * Checks if the event should repeat
     */
    protected boolean isRepeatingEvent() {
        // A zero or negative interval turns repeats off, so an event is sent once per active
        // period.
        return config.getEventRepeatIntervallInMS() > 0;
    }

    /**
     * Notify all listeners
     */
    public void notifyListener(IEventInfo eventInfo) {
        LogEx.v("Event fired " + eventInfo.getId());
        writeLogIfEnabled("Event fired " + eventInfo.getId());
        for (IEventListener listener : listeners) {
            listener.onEvent(eventInfo);
        }
    }

    public void notifyOnEventFinishedListener(IEventInfo eventInfo) {
        writeLogIfEnabled("Event finished " + eventInfo.getId());
        for (IEventListener listener : listeners) {
            listener.onEventFinished(eventInfo);
        }
    }

    public void notifyOnEventTimeoutListener(IEventInfo eventInfo) {
        for (IEventListener listener : listeners) {
            listener.onEventTimeout(eventInfo);
        }
    }

    public void notifyOnEventUpdateListener(IEventInfo eventInfo) {
        for (IEventListener listener : listeners) {
            listener.onEventUpdate(eventInfo);
        }
    }

    protected void onEvent() {
        onEvent(getDefaultEventInfo());
    }

    protected void onEvent(IEventInfo eventInfo) {
        onEventDelayed(eventInfo);
    }

    protected void onEventFinished() {
        onEventFinished(getDefaultEventInfo());
    }

    protected void onEventFinished(IEventInfo eventInfo) {
        onEventFinishedCheckDelay(eventInfo);
    }

    /**
     * Builds the same default info as getDefaultEventInfo and goes straight to the listeners, with
     * no delay, repeat or map bookkeeping.
     */
    protected void onEventTimeout() {
        onEventTimeout(new DefaultEventInfo(getConfig().getId(), getConfig().getTimeout()));
    }

    protected void onEventTimeout(IEventInfo eventInfo) {
        notifyOnEventTimeoutListener(eventInfo);
    }

    @Override
    public void removeListener(IEventListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Checks whether the repetition-interval has passed since the given time
     *
     * @param eventStartTime time the event was last sent
     * @return true if it is time to send the event again
     */
    public boolean shouldSendEventAgain(Long eventStartTime) {
        // Example: last sent at t=0 with interval 1800000 gives false until the clock reaches
        // 1800000, then true; with repeats off the result is false for any time.
        return isRepeatingEvent() && System.currentTimeMillis() >= eventStartTime + getConfig().getEventRepeatIntervallInMS();
    }

    @Override
    public void start() {
        writeLogIfEnabled("Start Generator");
        LogEx.v("Start => Clear everything");
        // Resetting these times makes an event that is still active across a restart fire again as
        // a new one.
        lastTimeOfEventMap.clear();
        startTimeOfEventMap.clear();
        delayedStartEventMap.clear();
        startAllListeners();
    }

    public void startAllListeners() {
        for (IEventListener listener : listeners) {
            listener.start();
        }
    }

    @Override
    public void stop() {
        writeLogIfEnabled("Stop Generator");
        stopAllListeners();
    }

    public void stopAllListeners() {
        for (IEventListener listener : listeners) {
            listener.stop();
        }
    }

    public void writeLogIfEnabled(String message) {
        if (getConfig().isLoggingEnabled()) {
            // Each line is prefixed with the config id, in the form <class simple
            // name>_<id>:message.
            EventEngineServiceWorker.writeLog(getConfig().getId() + ":" + message);
        }
    }

    @Override
    public void dispose() {

    }
}
