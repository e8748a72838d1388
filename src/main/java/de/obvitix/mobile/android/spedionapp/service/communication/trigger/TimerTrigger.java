/*
 * Periodic trigger on a java.util.Timer: each task notifies the listeners and then schedules the
 * next task one interval later, so intervals count from the end of each notification. The stopped
 * flag ends that chain, and because a cancelled Timer cannot be reused, start and startOnce create
 * a new one after stop.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.trigger;

import java.util.Timer;
import java.util.TimerTask;

public class TimerTrigger extends AbstractTrigger
{
    private Timer timer;
    private long intervall;
    // Bestimmt ob Timer gestoppt ist oder nicht
    private boolean stopped;

    private class myTimerTask extends TimerTask
    {
        @Override
        public void run()
        {
            try
            {
                notifyListeners();
            }
            finally
            {
                // Rescheduling sits in finally, so a listener exception does not end the periodic
                // chain.
                if (!stopped)
                {
                    timer.schedule(new myTimerTask(), intervall);
                }
            }
        }
    }

    public TimerTrigger(long intervallInMilliSeconds)
    {
        intervall = intervallInMilliSeconds;
        timer = new Timer();
        stopped = false;
    }

    @Override
    public void clearAll()
    {
        stop();
    }

    @Override
    public void start()
    {
        // A zero or negative interval leaves the trigger idle.
        if (intervall > 0)
        {
            if (timer == null || stopped == true)
            {
                stopped = false;
                timer = new Timer();
            }

            timer.schedule(new myTimerTask(), intervall);
        }
    }

    @Override
    public void startOnce(long timeout)
    {
        if (timer == null || stopped == true)
        {
            stopped = false;
            timer = new Timer();
        }

        timer.schedule(new myTimerTask(), timeout);
        // Set after scheduling, so the task fires once and then does not reschedule itself.
        stopped = true;
    }

    @Override
    public void stop()
    {
        if (timer != null)
        {
            stopped = true;
            timer.cancel();
        }
    }

}
