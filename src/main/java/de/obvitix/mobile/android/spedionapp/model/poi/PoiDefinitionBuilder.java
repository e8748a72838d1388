/*
 * Loads the POI definition XML stored under the "POI_DEFINITION" preference, deserializes it and
 * hands out its parts. One shared instance is reached through getInstance, and reload refreshes or
 * clears it depending on the "POI_MODUL_ENABLED" flag.
 */
package de.obvitix.mobile.android.spedionapp.model.poi;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.base.Translatation;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

public class PoiDefinitionBuilder {

	/**
	 * Created on the first getInstance call and kept afterwards, so only the first caller's
	 * context is used to build it.
	 */
	private static PoiDefinitionBuilder instance;

	private PoiDefinition poiDefinition;

	public PoiDefinitionBuilder(ContextWrapper contextwrapper) {
		buildPoiDefinition(contextwrapper);
	}

	public synchronized static PoiDefinitionBuilder getInstance(ContextWrapper contextWrapper) {
		if (instance == null) {
			instance = new PoiDefinitionBuilder(contextWrapper);
		}
		return instance;
	}

	/**
	 * On any failure the exception is logged and reported, and the previously loaded definition
	 * stays in place, because the field is assigned only after deserialization succeeds.
	 */
	public void buildPoiDefinition(ContextWrapper contextWrapper) {
		try {
			String poiDefinitionXMLString = PrefsHelper.loadPref(contextWrapper, "POI_DEFINITION");
			PoiDefinition poiDefinition = (PoiDefinition) SimpleXMLSerializer.deserializeFromString(PoiDefinition.class, poiDefinitionXMLString);
			this.poiDefinition = poiDefinition;
		} catch (Exception e) {
			LogEx.e("Exception:", e);
			CrashHandler.getInstance().logException(e);
		}
	}

	public Icons getPoiIcons() {
		if (poiDefinition != null) {
			return poiDefinition.poiIcons;
		}
		return null;
	}

	public Translatation getPoiTranslation() {
		if (poiDefinition != null) {
			return poiDefinition.translation;
		}
		return null;
	}

	/**
	 * With the module disabled the definition is dropped, so both getters and entry icons return
	 * null until a reload runs with the flag on.
	 */
	public void reload(ContextWrapper contextWrapper) {
		if (PrefsHelper.loadBooleanPref(contextWrapper, "POI_MODUL_ENABLED")) {
			buildPoiDefinition(contextWrapper);
		} else {
			poiDefinition = null;
		}
	}

	public PoiDefinition getPoiDefinition() {
		return poiDefinition;
	}
}
