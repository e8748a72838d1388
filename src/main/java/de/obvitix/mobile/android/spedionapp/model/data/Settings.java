/*
 * Reads a non-strict "settings" XML list of preference entries and applies it to the app's
 * preference storage. Only values that differ are rewritten, and keys that were not yet stored are
 * recorded under "UNKOWN_PREFERENCES".
 */
package de.obvitix.mobile.android.spedionapp.model.data;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.preference.PreferenceEntry;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AbstractResult;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "settings", strict=false)
public class Settings extends AbstractResult implements Serializable{
 
	private static final long serialVersionUID = 2399346210904431832L;

	@ElementList(inline = true, required = false)
	public List<PreferenceEntry> entries =  new ArrayList<PreferenceEntry>();
	
	/**
	 * When keys repeat, the last entry's value wins in the map.
	 */
	public Map<String,String> toHashMap()
	{
		Map<String,String> result = new HashMap<String,String>();
		for (PreferenceEntry pref:entries)
		{
			result.put(pref.key, pref.value);
		}
		return result;
		
	}

	public void writeSettingsToPrefsStorage(ContextWrapper context) {
		LogEx.v("Prefs werden gespeichert.");
		Map<String,String> oldPrefs = PrefsHelper.loadAllAsString(context);
		List<String> unkownPrefs = new ArrayList<String>();
		for (PreferenceEntry entry: entries)
		{
			String oldValue = oldPrefs.get(entry.key);
			// containsKey decides whether the key is new; for existing keys, entry.value must be
			// non-null for the comparison.
			if (oldPrefs.containsKey(entry.key))
			{
				if (!entry.value.equals(oldValue))
				{
					LogEx.v("Pref is not equal:"+entry.key + " ;Old vaule: "+oldValue+"; New value:"+entry.value);
					PrefsHelper.saveString(context, entry.key, entry.value);
				}
			}
			else
			{
				LogEx.v("Pref is not equal:"+entry.key + " ;Old vaule: Key not Defined ; New value:"+entry.value);
				PrefsHelper.saveString(context, entry.key, entry.value);
				// Keys absent from storage are saved and also collected as unknown.
				unkownPrefs.add(entry.key);
			}
		}
		// An empty list stores "" under the key, replacing any list left by an earlier run.
		if (unkownPrefs.size() > 0)
		{
		LogEx.v(unkownPrefs.size() + " Unkown Prefs");
		PrefsHelper.saveObject(context, "UNKOWN_PREFERENCES", unkownPrefs);
		}
		else
		{
			LogEx.v("No Unkown Prefs");
			PrefsHelper.savePref(context, "UNKOWN_PREFERENCES", "");
		}
		
	}

}
