/*
 * Process-wide registry that maps preference keys to lists of listeners and forwards change
 * notifications to them. Callers get the lazily created singleton and register per key. Whoever
 * changes a value must call notifiyListeners itself, because nothing here watches the store.
 * Listeners run synchronously, on the caller's thread, in registration order.
 */
package de.obvitix.mobile.android.spedionapp.util.prefs;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;
import java.util.HashMap;

public class PrefsChangeManager 
{
	/**
	 * Not synchronized. A key whose listeners have all been removed keeps an empty list.
	 */
	private HashMap<String, ArrayList<IPrefChangeListener>> listeners=new HashMap<String, ArrayList<IPrefChangeListener>>();
	
	private static PrefsChangeManager instance=null;

	public static synchronized PrefsChangeManager getInstance()
	{
		if(instance==null)
		{
			instance = new  PrefsChangeManager();
		}
		return instance;
	}
	
	private PrefsChangeManager()
	{
	}

	public void notifiyListeners(String key, String newValue)
	{
		if(listeners==null) return;
		if(listeners.containsKey(key))
		{
			ArrayList<IPrefChangeListener> prefListeners = listeners.get(key);
			for(IPrefChangeListener oneListener : prefListeners)
			{
				oneListener.onPrefChange(key, newValue);
			}
		}
	}

	public void registerListener(String preferenceKey, IPrefChangeListener listener)
	{
		if(listeners == null) 
		{
			LogEx.e("Listerns HashMap is null");
			return;
		}
		
		if(!listeners.containsKey(preferenceKey)) 
		{
			listeners.put(preferenceKey, new ArrayList<IPrefChangeListener> ());
			// There is no duplicate check, so a listener registered twice is called twice per
			// change.
			listeners.get(preferenceKey).add(listener);
		}
		else listeners.get(preferenceKey).add(listener);
	}

	public void unregisterListener(String preferenceKey, IPrefChangeListener listener)
	{
		// ArrayList.remove drops only the first entry that matches by equals.
		if(listeners != null && listeners.containsKey(preferenceKey)) listeners.get(preferenceKey).remove(listener);
	}
}
