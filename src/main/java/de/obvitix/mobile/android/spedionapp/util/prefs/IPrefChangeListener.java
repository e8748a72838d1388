/*
 * Callback that receives a changed preference key and its new string value.
 */
package de.obvitix.mobile.android.spedionapp.util.prefs;

public interface IPrefChangeListener
{
	void onPrefChange(String key, String newValue);	
}
