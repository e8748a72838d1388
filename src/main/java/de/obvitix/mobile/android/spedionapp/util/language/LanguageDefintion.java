/*
 * Holds the fixed table of languages the app offers, each pairing a display-name string, a flag
 * icon and a Locale. ObvitixAppLanguageChanger builds its picker from this table, and
 * LocaleIconResolver builds its icon lookup from it in its own static setup.
 */
package de.obvitix.mobile.android.spedionapp.util.language;

import de.obvitix.mobile.android.spedionapp.R;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageDefintion {
	
	/**
	 * Public, static and mutable, and filled once by the static block. An entry added here becomes
	 * a candidate for the picker, but it only appears if its language code is also listed in the
	 * LANGUAGE_AVAILABLE_LANGUAGES preference.
	 */
	public static ArrayList<LanguageDefintionEntry> LANGUAGES_OF_APP = new ArrayList<LanguageDefintionEntry>();
	
	static{
		// Order here does not decide the picker order, because the dialog is sorted by title. It
		// does matter for LocaleIconResolver, where a later entry with the same language code
		// would overwrite an earlier entry's icon.
		LANGUAGES_OF_APP.add(new LanguageDefintionEntry(R.string.language_german,R.drawable.ic_flag_de, Locale.GERMAN));
		LANGUAGES_OF_APP.add(new LanguageDefintionEntry(R.string.language_english,R.drawable.ic_flag_gb, Locale.ENGLISH));
		LANGUAGES_OF_APP.add(new LanguageDefintionEntry(R.string.language_french,R.drawable.ic_flag_fr, Locale.FRENCH));
		// Language-only locales such as new Locale("pl") have an empty country, as do the Locale
		// constants above. As a result, the Knox command receives an empty country for every
		// entry.
		LANGUAGES_OF_APP.add(new LanguageDefintionEntry(R.string.language_polish,R.drawable.ic_flag_pl, new Locale("pl")));
		LANGUAGES_OF_APP.add(new LanguageDefintionEntry(R.string.language_russian,R.drawable.ic_flag_ru, new Locale("ru")));
		LANGUAGES_OF_APP.add(new LanguageDefintionEntry(R.string.language_hungarian, R.drawable.ic_flag_hu, new Locale("hu")));
		LANGUAGES_OF_APP.add(new LanguageDefintionEntry(R.string.language_slovak, R.drawable.ic_flag_sk, new Locale("sk")));
		LANGUAGES_OF_APP.add(new LanguageDefintionEntry(R.string.language_dutch, R.drawable.ic_flag_nl, new Locale("nl")));
		LANGUAGES_OF_APP.add(new LanguageDefintionEntry(R.string.language_italian, R.drawable.ic_flag_it, new Locale("it")));
		LANGUAGES_OF_APP.add(new LanguageDefintionEntry(R.string.language_czech, R.drawable.ic_flag_cz, new Locale("cs")));
		LANGUAGES_OF_APP.add(new LanguageDefintionEntry(R.string.language_spanish, R.drawable.ic_flag_es, new Locale("es")));
		LANGUAGES_OF_APP.add(new LanguageDefintionEntry(R.string.language_danish, R.drawable.ic_flag_dk, new Locale("da")));
		LANGUAGES_OF_APP.add(new LanguageDefintionEntry(R.string.language_romanian, R.drawable.ic_flag_ro, new Locale("ro")));
		LANGUAGES_OF_APP.add(new LanguageDefintionEntry(R.string.language_portuguese, R.drawable.ic_flag_pt, new Locale("pt")));
		LANGUAGES_OF_APP.add(new LanguageDefintionEntry(R.string.language_slovenian, R.drawable.ic_flag_sl, new Locale("sl")));
		LANGUAGES_OF_APP.add(new LanguageDefintionEntry(R.string.language_serbian, R.drawable.ic_flag_rs, new Locale("sr")));
		LANGUAGES_OF_APP.add(new LanguageDefintionEntry(R.string.language_croatian, R.drawable.ic_flag_hr, new Locale("hr")));
		LANGUAGES_OF_APP.add(new LanguageDefintionEntry(R.string.language_bulgarian, R.drawable.ic_flag_bg, new Locale("bg")));
		LANGUAGES_OF_APP.add(new LanguageDefintionEntry(R.string.language_greek, R.drawable.ic_flag_gr, new Locale("el")));
		LANGUAGES_OF_APP.add(new LanguageDefintionEntry(R.string.language_swedish, R.drawable.ic_flag_se, new Locale("sv")));
		LANGUAGES_OF_APP.add(new LanguageDefintionEntry(R.string.language_turkisch, R.drawable.ic_flag_tr, new Locale("tr")));
		LANGUAGES_OF_APP.add(new LanguageDefintionEntry(R.string.language_ukrainian, R.drawable.ic_flag_ua, new Locale("uk")));
		LANGUAGES_OF_APP.add(new LanguageDefintionEntry(R.string.language_lithuanian, R.drawable.ic_flag_lt, new Locale("lt")));
		LANGUAGES_OF_APP.add(new LanguageDefintionEntry(R.string.language_latvian, R.drawable.ic_flag_lv, new Locale("lv")));
	}
}
