/*
 * Picks the language changer to use: the Knox changer whenever its isAvailable check passes,
 * otherwise the changer that opens the Android language settings. The changers are static
 * singletons shared by all factory instances, and the Knox availability check runs again on every
 * getCurrent call.
 */
package de.obvitix.mobile.android.spedionapp.util.language;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class LanguageChangerFactory {
	
	private static ILanguageChanger defaultChanger = new AndroidSettingsLanguageChanger();
	private static List<ILanguageChanger> availableChanger = new ArrayList<ILanguageChanger>();
	private static KnoxLanguageChanger knoxLanguageChanger = new KnoxLanguageChanger();
	
	static{
		availableChanger.add(defaultChanger);
		availableChanger.add(new ObvitixAppLanguageChanger());
	}
	
	private String getCurrentLanguageChangerName(ContextWrapper context){
		return PrefsHelper.loadPref(context, "LANGUAGE_CHANGER_NAME");
	}
	
	public ILanguageChanger getCurrent(ContextWrapper context){
		if(knoxLanguageChanger.isAvailable(context)){
			return knoxLanguageChanger;
		}
		
		String currentChanger = getCurrentLanguageChangerName(context); 
		if(defaultChanger.getName().equals(currentChanger))
			return defaultChanger;
		return defaultChanger;
	}

}
