/*
 * Base for triggers that keeps the registered listeners and calls each one in registration order
 * whenever a subclass or triggerManually fires.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.trigger;

import java.util.ArrayList;

public abstract class AbstractTrigger implements ITrigger
{
    ArrayList<ITriggerListener> listeners = new ArrayList<ITriggerListener>();

    protected void notifyListeners()
    {
        for (ITriggerListener tl : listeners)
        {
            tl.notifyByTrigger();
        }
    }

    /*
     * (non-Javadoc)
     * @see ITrigger#register(ITriggerListener)
     */
    @Override
    public void register(ITriggerListener listener)
    {
        // Checking contains first stops a listener from being added twice, so it is notified once
        // per firing; the match uses equals.
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    public void triggerManually()
    {
        notifyListeners();
    }

    /*
     * (non-Javadoc)
     * @see ITrigger#unregister(ITriggerListener)
     */
    @Override
    public void unregister(ITriggerListener listener)
    {
        if (listeners.contains(listener))
        {
            listeners.remove(listener);
        }
    }
}
