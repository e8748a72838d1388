package de.obvitix.mobile.android.spedionapp.service.communication.trigger;

public interface ITriggerListener
{
    /**
     * Runs on the thread that fires the trigger, which for TimerTrigger is its Timer thread.
     */
    public void notifyByTrigger();
}
