/*
 * Plain data holder for one offered language: the string resource for its name, the drawable for
 * its flag, and its Locale.
 */
package de.obvitix.mobile.android.spedionapp.util.language;

import java.util.Locale;

public class LanguageDefintionEntry {


	public int nameRes;
	public int iconRes;
	public Locale locale;
	
	public LanguageDefintionEntry(int nameRes, int iconRes, Locale locale) {
		super();
		this.nameRes = nameRes;
		this.iconRes = iconRes;
		this.locale = locale;
	}
}
