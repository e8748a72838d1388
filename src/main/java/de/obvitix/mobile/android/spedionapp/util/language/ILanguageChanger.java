/*
 * Strategy contract: change performs a language switch, getName identifies the strategy.
 */
package de.obvitix.mobile.android.spedionapp.util.language;

import android.content.ContextWrapper;

public interface ILanguageChanger {

	
	 void change(ContextWrapper context);
	
	 String getName();
}
