/*
 * Base for changers that read the allowed language codes from the LANGUAGE_AVAILABLE_LANGUAGES
 * preference; subclasses supply change and getName.
 */
package de.obvitix.mobile.android.spedionapp.util.language;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public abstract class AbstractLanguageChanger implements ILanguageChanger {
	

	protected List<String> getAvailableLanguages(ContextWrapper context){
		String saved = PrefsHelper.loadPref(context, "LANGUAGE_AVAILABLE_LANGUAGES");
		
		// For example, "de;en" gives a modifiable list [de, en].
		return new LinkedList<String>(Arrays.asList(saved.split(";")));
	}
}
