/*
 * Implements timeouts with java.util.Timer: each setTimeout starts a fresh Timer, with its own
 * thread, that runs the Runnable once after the delay. Only the latest Timer is kept, so
 * cancelling reaches just that one.
 */
package de.obvitix.mobile.base.utils.timeout;

import java.util.Timer;
import java.util.TimerTask;

public class TimerBasedTimeoutHelper implements ITimeoutHelper
{
	private Timer timer;
	
    private static class MyTimerTask extends TimerTask
    {
        private final Runnable toDoAtTimeout;

		public MyTimerTask(Runnable toDoAtTimeout)
	    {
	    	this.toDoAtTimeout = toDoAtTimeout;
	    }

		@Override
        public void run()
        {
			toDoAtTimeout.run();
        }
    }
	
	
	@Override
	public void setTimeout(long nrOfMs, Runnable toDoAtTimeout)
	{
		// Replaces the stored Timer without cancelling the previous one, which still fires.
		timer = new Timer();
        MyTimerTask timerTask = new MyTimerTask(toDoAtTimeout);
        timer.schedule(timerTask, nrOfMs);
	}
	
	@Override
	public void stopLastAndSetNewTimeout(long nrOfMs, Runnable toDoAtTimeout)
	{
		if ( timer!=null )timer.cancel();
		setTimeout(nrOfMs, toDoAtTimeout);
	}
	
	
	@Override
	public void stopTimeout(Runnable it)
	{
		if ( timer!=null )
		{
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void init() 
	{
		
	}

	@Override
	public void destroy() 
	{
		
	}
	
}
