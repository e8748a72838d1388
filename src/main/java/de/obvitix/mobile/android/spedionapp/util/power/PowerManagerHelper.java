/*
 * Hands out Android wake locks cached in one static map, one lock per integer key. Each alarm type
 * gets a partial CPU lock, and the fixed keys 100 and 101 hold a bright-screen lock and a full
 * wake-up lock. Every acquire or release fetches its lock through getLock, which builds it on
 * first use with the flags of that first call and a tag made of the static name plus the key. The
 * locks are reference-counted, so CPU locks need one release per acquire. The screen and full
 * variants acquire only when not held, which keeps their count at one.
 */
package de.obvitix.mobile.android.spedionapp.util.power;

import android.content.Context;
import android.os.PowerManager;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.HashMap;

public class PowerManagerHelper
{
	/**
	 * Lives for the whole process and entries are never removed, so each key reuses the same
	 * WakeLock object across calls.
	 */
	private static HashMap<Integer, PowerManager.WakeLock> lockMap = new HashMap<>();
	
	public final static String LOCK_NAME_STATIC="de.obvitix.mobile.android.spedionapp.service.dataprocessing.WAKELOCK";
	private static final int SCREEN_LOCK_SUFFIX = 100;
	private static final int Full_LOCK_SUFFIX = 101;
	
	public static void acquireCPULock(Context context, Integer alarmType) {
		// There is no held check here, so every call adds one reference, which releaseCPULock
		// removes one at a time.
		getLock(context, alarmType, PowerManager.PARTIAL_WAKE_LOCK).acquire();
	}

	public static void releaseCPULock(Context context, Integer alarmType)
	{
		try
		{
			// Releases at most one reference per call. The isHeld check keeps an unheld
			// reference-counted lock from being released, which would throw, and any other failure
			// is logged rather than passed up.
			if (getLock(context, alarmType, PowerManager.PARTIAL_WAKE_LOCK).isHeld())
			{
				getLock(context, alarmType, PowerManager.PARTIAL_WAKE_LOCK).release(); 
			}
		}
		catch (Exception e) { LogEx.e("Couldn't release lock", e);  }
	}
	
	public static void acquireFullLock(Context context, int timeout) 
	{
		// The timeout, in milliseconds, lets the system drop the lock by itself. A second call
		// while the lock is held neither extends it nor adds a reference.
		if (!getLock(context, Full_LOCK_SUFFIX, PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK).isHeld())
			getLock(context, Full_LOCK_SUFFIX, PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK).acquire(timeout);
	}

	public static void releaseFullLock(Context context) 
	{
		if (getLock(context, Full_LOCK_SUFFIX,PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK ).isHeld())
			getLock(context, Full_LOCK_SUFFIX, PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK ).release(); 
	}

	public static void acquireScreenLock(Context context)
	{
		// Acquired without a timeout, so the lock stays until releaseScreenLock is called.
		if (!getLock(context, SCREEN_LOCK_SUFFIX, PowerManager.SCREEN_BRIGHT_WAKE_LOCK).isHeld())
			getLock(context, SCREEN_LOCK_SUFFIX, PowerManager.SCREEN_BRIGHT_WAKE_LOCK).acquire();
	}

	public static void releaseScreenLock(Context context) 
	{
		if (getLock(context, SCREEN_LOCK_SUFFIX, PowerManager.SCREEN_BRIGHT_WAKE_LOCK).isHeld())
			getLock(context, SCREEN_LOCK_SUFFIX, PowerManager.SCREEN_BRIGHT_WAKE_LOCK).release(); 
	}

	// One reference-counted lock per suffix; the flags only apply when the lock is first created
	private static synchronized PowerManager.WakeLock getLock(Context context, Integer SuffixType, int PowerManagerFlags)
	{
		if (!lockMap.containsKey(SuffixType))
		{
			// Alarm types and the two suffixes share this key space. The tag ends with the key,
			// e.g. ...WAKELOCK100 for the screen lock.
			PowerManager.WakeLock oneWakelock = ((PowerManager)context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManagerFlags, LOCK_NAME_STATIC+SuffixType);
			oneWakelock.setReferenceCounted(true);
			lockMap.put(SuffixType,oneWakelock);
		}
		return lockMap.get(SuffixType);
	}
}
