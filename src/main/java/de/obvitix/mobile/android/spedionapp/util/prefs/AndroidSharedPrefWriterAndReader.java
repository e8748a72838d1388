/*
 * Implements the preference store interface on Android SharedPreferences, using the private file
 * named after the package plus "_preferences". Every operation looks that file up again and
 * commits synchronously, so a value is on disk by the time write or delete returns.
 */
package de.obvitix.mobile.android.spedionapp.util.prefs;

import android.content.ContextWrapper;
import android.content.SharedPreferences;

import java.util.Map;

public class AndroidSharedPrefWriterAndReader implements IPrefWriterAndReader
{
	ContextWrapper contextWrapper;

	public AndroidSharedPrefWriterAndReader(ContextWrapper externalStorage)
	{
		contextWrapper = externalStorage;
	}

	private synchronized SharedPreferences getPreferences(ContextWrapper contextWrapper) 
	{
		String prefsName = contextWrapper.getPackageName() + "_preferences";
		return contextWrapper.getSharedPreferences(prefsName, ContextWrapper.MODE_PRIVATE);
	}
	
	@Override
	public void delete(String key)
	{
		SharedPreferences shPrefs = getPreferences(contextWrapper);
		SharedPreferences.Editor e = shPrefs.edit();
		e.remove(key);
		e.commit();
	}

	@Override
	public synchronized String read(String key, String defaultPreferenceValue) 
	{
		String retstr;
		SharedPreferences shPrefs = getPreferences(contextWrapper);
		retstr = shPrefs.getString(key, defaultPreferenceValue);
		return retstr;
	}

	@Override
	public Map<String, String> readAll() {
		// The cast is unchecked, so a stored non-string value only surfaces as a
		// ClassCastException where a caller reads it as a String.
		return (Map<String,String>) getPreferences(contextWrapper).getAll();
	}

	@Override
	public synchronized void write(String key, String value)
	{
		SharedPreferences shPrefs = getPreferences(contextWrapper);
		SharedPreferences.Editor e = shPrefs.edit();
		// Remove and put go through one editor and one commit, so the key ends up holding the new
		// value.
		e.remove(key);
		e.putString(key, value);
		e.commit();
	}
}
