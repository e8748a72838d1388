/*
 * Looks up a flag drawable by a locale's language code, using a map built once from
 * LanguageDefintion. Region is ignored, so en-US and en-GB get the same icon, and unknown
 * languages get the help icon.
 */
package de.obvitix.mobile.android.spedionapp.util.language;

import de.obvitix.mobile.android.spedionapp.R;

import java.util.HashMap;
import java.util.Locale;

public class LocaleIconResolver {
	
	private static HashMap<String, Integer> iconMap = new HashMap<String, Integer>();
	
	static{
		for(LanguageDefintionEntry entry : LanguageDefintion.LANGUAGES_OF_APP){
			iconMap.put(entry.locale.getLanguage(), entry.iconRes);
		}
	}

	public static int getIconForLocale(Locale locale) {
		
		String lang = locale.getLanguage();
		
	    if(iconMap.containsKey(lang)){
	    	return iconMap.get(lang);
	    }
		
		return R.drawable.ic_help_small;
	}
	
}
