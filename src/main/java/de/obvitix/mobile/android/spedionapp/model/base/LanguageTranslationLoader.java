/*
 * Loads the translation table kept as XML under the preference key "TRANSLATION" and holds it in a
 * lazily created shared instance. Any exception while reading or parsing is logged and replaced by
 * an empty Translatation. reload repeats the same load in place.
 */
package de.obvitix.mobile.android.spedionapp.model.base;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

public class LanguageTranslationLoader {
	private static LanguageTranslationLoader instance = null;
	private Translatation defaultTranslation = null;

	public LanguageTranslationLoader(Context ctx) {
		try {
			build(ctx);
		} catch (Exception e) {
			LogEx.e("ActionDefinitionBuilder Exception:", e);
		}
	}

	private void build(Context ctx) {
		
		try {
			String xml = PrefsHelper.loadPref(ctx, "TRANSLATION");
			defaultTranslation = (Translatation) SimpleXMLSerializer.deserializeFromString(Translatation.class, xml);
		} catch (Exception e) {
			LogEx.e(e);
			defaultTranslation = new Translatation();
		}
	}
	
	/**
	 * Synchronized so that concurrent first calls build only one instance; the Context is used
	 * only on that first call.
	 */
	public synchronized static LanguageTranslationLoader getInstance(Context ctx) {
		if (instance == null) {
			instance = new LanguageTranslationLoader(ctx);
		}
		return instance;
	}


	public void reload(Context ctx) {
		try {
			build(ctx);
		} catch (Exception e) {
			LogEx.e("ActionDefinitionBuilder Exception:", e);
		}
	}

	public Translatation getDefaultTranslatation() {
		return defaultTranslation;
	}
}
