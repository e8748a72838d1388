/*
 * Looks up display strings in the shared translation table by two-letter language code, and
 * returns the input unchanged when no entry exists.
 */
package de.obvitix.mobile.android.spedionapp.model.base;

import android.content.Context;

import de.obvitix.mobile.android.base.model.translation.ILanguageTranslator;

import java.util.Locale;

public class LanguageTranslator implements ILanguageTranslator {

	private Translatation translation = null;
	
	public LanguageTranslator(Context context, Translatation addTranslatation) {
		this(context);
		// The extra entries are merged into the loader's shared Translatation object itself, so
		// they also apply to other translators using that object.
		if (addTranslatation != null) {
			translation.merge(addTranslatation);
		}
	}
	
	public LanguageTranslator(Context context) {
		this.translation = LanguageTranslationLoader.getInstance(context).getDefaultTranslatation();
	}

	@Override
	public String translate(String stringToTranslate) {
		// Locale strings such as "de_DE" are cut to "de" by getLanguageCode before the lookup.
		String languageCode = Locale.getDefault().toString();
		return translate(stringToTranslate, languageCode);
	}
	
	public String translateAndFixNewLine(String stringToTranslate){
		String trans = translate(stringToTranslate);
		return trans.replace("\\n", "\n");
	}

	public String translate(String stringToTranslate, String languageCode) {
		
		if (stringToTranslate == null) {
			return null;
		}

		TranslationLanguage language = translation.getLanguageByCode(getLanguageCode(languageCode));
		// Falls back to the original text when the language, its map or the key is absent. For
		// example, "Yes" with de mapped to "Ja" gives "Ja", while a language without that entry
		// keeps "Yes".
		if (language != null && language.translations != null && language.translations.containsKey(stringToTranslate)) {
			stringToTranslate = language.translations.get(stringToTranslate);
		}
		return stringToTranslate;
	}

	public static String getLanguageCode(String locale) {
		 return "" + locale.subSequence(0, 2);
	}

}
