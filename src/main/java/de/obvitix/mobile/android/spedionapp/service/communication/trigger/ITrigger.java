package de.obvitix.mobile.android.spedionapp.service.communication.trigger;

public interface ITrigger
{
    /*
     * Schliesst Trigger komplett und gibt Ressourcen frei
     */
    void clearAll();

    void register(ITriggerListener listener);

    void start();

    /**
     * Schedules one firing, and the trigger stays stopped afterwards.
     */
    void startOnce(long timeout);

    void stop();

    void unregister(ITriggerListener listener);
}
