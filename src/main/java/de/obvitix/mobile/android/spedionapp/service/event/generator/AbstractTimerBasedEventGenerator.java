/*
 * Event generator driven by a periodic timer trigger. The constructor builds the trigger with the
 * config's interval and registers this generator as its listener, and start and stop run the base
 * behaviour before starting or stopping the trigger.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator;

import de.obvitix.mobile.android.spedionapp.service.communication.trigger.ITrigger;
import de.obvitix.mobile.android.spedionapp.service.communication.trigger.ITriggerListener;
import de.obvitix.mobile.android.spedionapp.service.communication.trigger.TimerTrigger;

public abstract class AbstractTimerBasedEventGenerator<T extends AbstractTimerBasedEventGeneratorConfig> extends AbstractEventGenerator<T> implements ITriggerListener {

    private final ITrigger trigger;

    public AbstractTimerBasedEventGenerator(T config) {
        super(config);
        // The interval is read once here, so later changes to the config's interval do not reach
        // this trigger.
        trigger = new TimerTrigger(getConfig().getIntervall());
        trigger.register(this);
    }

    @Override
    public void start() {
        // Base state is cleared before the trigger runs, so the first tick sees a fresh generator.
        super.start();
        trigger.start();
    }

    @Override
    public void stop() {
        super.stop();
        trigger.stop();
    }

}
