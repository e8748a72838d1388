/*
 * Models one user alarm that is stored as XML, passed in a Parcel, and scheduled through
 * AlarmManager. setAlarmTime truncates a time to whole minutes and moves it forward by days until
 * it is later than DateUtilities.getActDateTime. getNextAlarmTime goes on from there for repeating
 * alarms to a listed weekday. set, release and snooze all build the same broadcast PendingIntent,
 * keyed by alarmID, with the alarm itself marshalled into its extras. So a later call replaces or
 * cancels the earlier one. writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package de.obvitix.mobile.android.spedionapp.model.alarmclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import de.obvitix.mobile.android.spedionapp.ui.alarmclock.UserAlarmReveiver;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.serializer.ParcelableUtil;
import de.obvitix.mobile.android.spedionapp.util.ui.sound.AlarmSounds;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Alarm", strict = false)
public class Alarm implements Parcelable, Serializable
{
	private static final long serialVersionUID = -873982390679663985L;
	/**
	 * 1000 * 60 * 2 = 120000 ms, a two-minute snooze.
	 */
	private static final long SNOOZE_TIME = 1000 * 60 * 2;
	public static final String ALARM_INTENT = "ALARM";

	/**
	 * The cast keeps only the low 32 bits of the millisecond timestamp. The value doubles as the
	 * PendingIntent request code.
	 */
	@Element(required = true)
	public int alarmID = (int) DateUtilities.getActDateTime().getTime();
	
	@Element(required = true)
	private Date alarmTime;
	
	@Element(required = true)
	private boolean isActive;
	
	@Element(required = false)
	public String alarmRingtoneName;
	
	@Element(required = false)
	public int snooze_count = 0;	
	
	@ElementList(required = false)
	public List<AlarmWeekDays> weekDays = new ArrayList<AlarmWeekDays>();
	
	@Element(required = false)
	public String description;
	

	public Alarm(Date alarmTime)
	{
		setAlarmTime(alarmTime);
		setActive(true);
		this.alarmRingtoneName = AlarmSounds.alarmSounds.get(0).getSoundTitle();

	}

	/**
	 * FLAG_UPDATE_CURRENT refreshes the marshalled extras on an existing PendingIntent. Cancel
	 * matching ignores extras, so release still finds an alarm set earlier.
	 */
	private PendingIntent getAlarmIntent(ContextWrapper context)
	{
		Intent intent = new Intent(context, UserAlarmReveiver.class);
		intent.putExtra(ALARM_INTENT, ParcelableUtil.marshall(this));
		return PendingIntent.getBroadcast(context, alarmID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private AlarmManager getAlarmManager(ContextWrapper context)
	{
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	private boolean isDateInFuture(Date alarmDate)
	{
		if (alarmDate.getTime() > DateUtilities.getActDateTime().getTime())
			return true;
		else
			return false;
	}

	private boolean isNextAlarmOnWeekDay(Date nextDate)
	{
		AlarmWeekDays day = AlarmWeekDays.fromCalendarWeekDay(DateUtilities.getWeekDay(nextDate));

		return weekDays.contains(day);
	}
	
	

	public Uri getAlarmUri(ContextWrapper context)
	{
		return AlarmSounds.getSoundUri(alarmRingtoneName, context);
	}

	public Date getAlarmTime()
	{
		return alarmTime;
	}

	/**
	 * Steps alarmTime one day at a time until it is in the future and, for repeating alarms, falls
	 * on a listed weekday. Example: 06:00 Monday already past, weekDays {Wednesday} gives 06:00
	 * Wednesday.
	 */
	public Date getNextAlarmTime()
	{
		if (isActive())
		{
			Date nextDate = alarmTime;

			while (!isDateInFuture(nextDate) || (!isSingleAlarm() && !isNextAlarmOnWeekDay(nextDate)))
				nextDate = DateUtilities.addDays(nextDate, 1);

			return nextDate;
		}
		else
			return null;
	}

	public boolean isActive()
	{
		// A single alarm counts as active only while its stored time is still ahead; a repeating
		// one follows the flag alone.
		return isActive && ((isSingleAlarm() && isDateInFuture(alarmTime)) || !isSingleAlarm());
	}

	public boolean isSingleAlarm()
	{
		return weekDays == null || weekDays.size() == 0;
	}

	public void release(ContextWrapper context)
	{
		PendingIntent pendingIntent = getAlarmIntent(context);
		AlarmManager am = getAlarmManager(context);

		am.cancel(pendingIntent);
		LogEx.v("Alarm remove : " + toString());
	}

	

	/**
	 * Calling this on an inactive alarm cancels any pending broadcast instead of leaving it
	 * scheduled.
	 */
	public void set(ContextWrapper context)
	{
		if (isActive())
		{
			Date date = getNextAlarmTime();
			if (date != null)
			{
				PendingIntent pendingIntent = getAlarmIntent(context);
				AlarmManager am = getAlarmManager(context);

				// RTC_WAKEUP uses wall-clock time and wakes the device.
				am.set(AlarmManager.RTC_WAKEUP, date.getTime(), pendingIntent);
				LogEx.v("Alarm set : " + toString());
			}
		}
		else
			release(context);

	}

	/**
	 * Re-running setAlarmTime on activation moves a stored time that has passed forward to its
	 * next future day.
	 */
	public void setActive(boolean b)
	{
		isActive = b;
		if (isActive)
			setAlarmTime(alarmTime);
	}

	public void setAlarmTime(Date alarmTime)
	{
		// Seconds and milliseconds are zeroed so the alarm fires on a whole minute.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(alarmTime);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		alarmTime = calendar.getTime();

		Date nextDate = alarmTime;

		while (!isDateInFuture(nextDate))
			nextDate = DateUtilities.addDays(nextDate, 1);

		this.alarmTime = nextDate;
	}

	public void snooze(ContextWrapper context)
	{
		PendingIntent pendingIntent = getAlarmIntent(context);
		AlarmManager am = getAlarmManager(context);

		// Reuses the same PendingIntent, so the snooze replaces any pending firing of this alarm.
		am.set(AlarmManager.RTC_WAKEUP, DateUtilities.getActDateTime().getTime() + SNOOZE_TIME, pendingIntent);

		LogEx.v("Alarm snooze : " + toString());

	}

	@Override
	public String toString()
	{
		// Uses getNextAlarmTime, so the logged date is the next firing, or null when inactive.
		return "Alarm (Id=" + alarmID + ";Date=" + getNextAlarmTime() + ";Active=" + isActive + ";RingToneUri=" + alarmRingtoneName + ")";
	}

	// Parcelable - Methods
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(alarmID);
		dest.writeLong(alarmTime.getTime());
		dest.writeBooleanArray(new boolean[] { isActive });
		dest.writeString(alarmRingtoneName);
		dest.writeInt(snooze_count);
		dest.writeList(weekDays);
		dest.writeString(description);
	}

	public Alarm(Parcel in)
	{
		alarmID = in.readInt();
		alarmTime = new Date(in.readLong());
		isActive = in.createBooleanArray()[0];
		alarmRingtoneName = in.readString();
		snooze_count = in.readInt();
		// Appends into the list already created by the field initializer.
		in.readList(weekDays, null);
		description = in.readString();
		
		
	}

	public static final Parcelable.Creator<Alarm> CREATOR = new Parcelable.Creator<Alarm>()
	{
		public Alarm createFromParcel(Parcel in)
		{
			return new Alarm(in);
		}

		public Alarm[] newArray(int size)
		{
			return new Alarm[size];
		}
	};
}
