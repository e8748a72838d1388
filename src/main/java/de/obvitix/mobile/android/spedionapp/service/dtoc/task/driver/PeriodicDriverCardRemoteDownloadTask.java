/*
 * Adds repetition to a driver card download. Each task carries a fixed id and period, and
 * getNextTask builds the follow-up task for the same slot and send flag. clear only resets the
 * no-card counter inherited from the parent, because slot, period and id are final.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.task.driver;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.dtoc.task.IPeriodicRemoteDownloadTask;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.fms.apapter.cangine.download.DtcoDriverSlot;

import java.util.Date;

/** The data contained in this object are used to schedule a new task every periodLength */  
public class PeriodicDriverCardRemoteDownloadTask extends DriverCardRemoteDownloadTask implements IPeriodicRemoteDownloadTask
{
	public PeriodicDriverCardRemoteDownloadTask(int id, 
									Date scheduledTime, 
									DtcoDriverSlot driverSlot, 
									Duration periodLength,
									boolean sendFile)
	{
		super(scheduledTime, driverSlot, sendFile);
		this.periodLength = periodLength;
		this.id = id;
	}
	
	private static final long serialVersionUID = 1068233547812754353L;

	private final Duration periodLength;
	private final int id;

	@Override
	public void clear() {
		setNoCardInSlotCounter(0);
	}

	@Override
	public IPeriodicRemoteDownloadTask getNextTask(ContextWrapper contextWrapper)
	{
		long actTime = DateUtilities.getActDateTime().getTime();
		// The base is the scheduled time rather than now, so the series stays on multiples of the
		// period counted from the original schedule.
		long time = getScheduledTimeWithoutDelay().getTime();
		// all "missed" downloads are skipped
		do { 
			// At least one period is always added, even when the scheduled time is still in the
			// future. Example: scheduled 08:00, period 1 h, now 10:30 steps through 09:00, 10:00
			// and 11:00, so the next task runs at 11:00. The period must be positive, or time
			// never passes actTime.
			time += periodLength.getDuration(); 
			
		} while (time < actTime);
		return new PeriodicDriverCardRemoteDownloadTask(id, new Date(time), getDriverSlot(), periodLength,
				isSendFile());
	}

	@Override
	public String toString()
	{
		return "PeriodicDriverCardRemoteDownloadTask (" + getInfoString() + 
				";Id=" + id +
				";PeriodLenght=" + periodLength +
				";Slot=" + getDriverSlot() + 
				")";
	}
	
	@Override
	public int getId() { return id; }
	@Override
	public Duration getPeriodLength() { return periodLength; }
}
