/*
 * Holds the list of alarms saved under one preferences key. Alarms are looked up by ID or
 * description and ordered by time of day. They can be scheduled or cancelled together through each
 * Alarm's set and release. Changes to the list reach storage only after saveAsPreference.
 */
package de.obvitix.mobile.android.spedionapp.model.alarmclock;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "AlarmDefinition", strict = false)
public class AlarmDefinition implements Serializable
{
	private static final long	serialVersionUID	= 7405941827962836863L;

	@ElementList(required = true, inline = true)
	public List<Alarm>				alarmList = new ArrayList<Alarm>();
	
	

	public static AlarmDefinition loadFromPreference(ContextWrapper context)
	{
		// A new empty definition is passed as the value to use when nothing is stored.
		return PrefsHelper.loadObject(context, "ALARMLIST_DEFINITION", new AlarmDefinition());
	}

	/**
	 * Returns the first alarm whose description equals desc; a null desc never matches.
	 */
	public Alarm getAlarmByDesc(String desc)
	{
		for (Alarm alarm : alarmList)
		{
			if (alarm.description != null && alarm.description.equals(desc))
				return alarm;
		}

		return null;
	}

	public Alarm getAlarmByID(int id)
	{
		for (Alarm alarm : alarmList)
		{
			if (alarm.alarmID == id)
				return alarm;
		}

		return null;
	}

	/**
	 * Sorts the stored list in place by time of day only, ignoring the date, and returns that same
	 * list. Example: 07:30 tomorrow sorts before 08:00 today.
	 */
	public List<Alarm> getTimeOrderdAlarmList()
	{
		Collections.sort(alarmList, new Comparator<Alarm>()
		{
			@Override
			public int compare(Alarm lhs, Alarm rhs)
			{
				long lhsMillis = DateUtilities.getMilliSecondsSinceMidnight(lhs.getAlarmTime());
				long rhsMillis = DateUtilities.getMilliSecondsSinceMidnight(rhs.getAlarmTime());

				if (lhsMillis > rhsMillis)
					return 1;
				else if (lhsMillis == rhsMillis)
					return 0;
				else
					return -1;
			}
		});

		return alarmList;
	}

	public void releaseAll(ContextWrapper context)
	{
		if (alarmList != null)
		{
			for (Alarm a : alarmList)
				a.release(context);
		}
	}

	/**
	 * Removes only the first alarm with this ID. The break ends the loop right after removal, so
	 * iteration does not continue over the changed list.
	 */
	public void removeAlarmByID(int id)
	{
		for (Alarm alarm : alarmList)
		{
			if (alarm.alarmID == id)
			{
				alarmList.remove(alarm);
				break;
			}
		}
	}

	/**
	 * Clears the list only; alarms already scheduled stay pending unless releaseAll is called
	 * first.
	 */
	public void removeAll()
	{
		alarmList.clear();
	}

	public void saveAsPreference(ContextWrapper context)
	{
		PrefsHelper.saveObject(context, "ALARMLIST_DEFINITION", this);
	}

	/**
	 * Each alarm decides for itself whether to schedule or cancel, depending on isActive.
	 */
	public void setAll(ContextWrapper context)
	{
		if (alarmList != null)
		{
			for (Alarm a : alarmList)
				a.set(context);
		}

	}

}
