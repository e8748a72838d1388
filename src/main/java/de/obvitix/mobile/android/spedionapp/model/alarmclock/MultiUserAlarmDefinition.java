/*
 * Keeps a separate AlarmDefinition for each driver, keyed by driver.Id, and stores the whole map
 * under its own preferences key. Callers fetch a driver's definition, change it, put it back with
 * setAlarmDefintionForDriver, and then call saveAsPreference.
 */
package de.obvitix.mobile.android.spedionapp.model.alarmclock;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.io.Serializable;
import java.util.HashMap;

public class MultiUserAlarmDefinition implements Serializable
{
	private static final long					 serialVersionUID	   = 5421987012571601315L;
	private final HashMap<Integer, AlarmDefinition>	alarmsOfAllDrivers = new HashMap<Integer, AlarmDefinition>();
	

	public static MultiUserAlarmDefinition loadFromPreference(ContextWrapper context)
	{
		return PrefsHelper.loadObject(context, "MULTI_USER_ALARMLIST_DEFINITION", new MultiUserAlarmDefinition());
	}
	
	/**
	 * When the driver has no entry, a new empty definition is returned without being stored.
	 * Changes to it are lost unless it is put back with setAlarmDefintionForDriver.
	 */
	public AlarmDefinition getAlarmDefintionForDriver(Driver driver)
	{
		if (alarmsOfAllDrivers.containsKey(driver.Id)) return alarmsOfAllDrivers.get(driver.Id);
		else return new AlarmDefinition();
	}
	
	
	public void saveAsPreference(ContextWrapper context)
	{
		PrefsHelper.saveObject(context, "MULTI_USER_ALARMLIST_DEFINITION", this);
	}
	
	/**
	 * Replaces any earlier definition for the same driver ID; it is persisted only by
	 * saveAsPreference.
	 */
	public void setAlarmDefintionForDriver(Driver driver, AlarmDefinition alarms)
	{
		alarmsOfAllDrivers.put(driver.Id, alarms);
	}
	
}
