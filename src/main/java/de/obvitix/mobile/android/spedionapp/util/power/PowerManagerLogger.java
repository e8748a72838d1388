/*
 * Builds a text record of wake-lock periods for one alarm type. Calls must alternate,
 * lockIsEnabled then lockIsDisabled. The first resets and starts the stopwatch and writes the
 * start time. The second stops it and finishes the line with the end time and elapsed
 * milliseconds, e.g. " - t1 -> t2 Duration = 1500".
 */
package de.obvitix.mobile.android.spedionapp.util.power;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm.AlarmRecieverService;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Stopwatch;

public class PowerManagerLogger
{

	private StringBuilder sb = new StringBuilder();
	private Stopwatch stopwatch = new Stopwatch();
	
	public PowerManagerLogger(int alarmTyp)
	{
		sb.append("PowerManagerLockEntry for LockType "+AlarmRecieverService.getAlarmName(alarmTyp)+" :\n");
	}

	public void lockIsDisabled() 
	{
		stopwatch.Stop();
		sb.append(DateUtilities.getActDateTimeString()+" Duration = "+stopwatch.getElapsedMilliseconds()+"\n");
	}

	public void lockIsEnabled()
	{
		stopwatch.Reset();
		stopwatch.Start();
		sb.append(" - "+DateUtilities.getActDateTimeString()+" -> ");
	}
	
	@Override
	public String toString()
	{
		return sb.toString()+"\n\n";
	}
}
