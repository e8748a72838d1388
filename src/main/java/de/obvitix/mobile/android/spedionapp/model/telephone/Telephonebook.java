/*
 * Loads the phone book from an XML string kept in preferences under the key
 * "TELEPHONEBOOK_DEFINITION" and exposes its entries. Loading is all or nothing, because any
 * exception during reading or parsing is logged and turned into null. Callers of both static
 * methods must handle null.
 */
package de.obvitix.mobile.android.spedionapp.model.telephone;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Definition of the telephonbook
 * 
 *
 */
@Root(name="Telephonebook", strict=false)
public class Telephonebook implements Serializable {
	
	private static final long serialVersionUID = 5956653084002533785L;

	@ElementList(name="TelephonebookEntry", required = false, inline=true )
	public List<TelephonebookEntry> telephonebookEntryList = new ArrayList<TelephonebookEntry>();

	public static List<TelephonebookEntry> getTelephonebookEntryListFromPrefs(Context pContext) {
		Telephonebook telephonebook = loadTelephonebookFromPrefs(pContext);
		// Returns the book's own entry list rather than a copy; it is null only when loading
		// failed.
		return telephonebook != null ? telephonebook.telephonebookEntryList : null;
	}

	public static Telephonebook loadTelephonebookFromPrefs(Context pContext) {
		try {
			// Every exception from loading the preference or deserializing it is caught below, so
			// a broken stored definition results in a logged error, not a crash.
			return (Telephonebook) SimpleXMLSerializer.deserializeFromString(Telephonebook.class, PrefsHelper.loadPref(pContext, "TELEPHONEBOOK_DEFINITION"));
		} catch (Exception e) {
			LogEx.e(e);
			return null;
		}
	}
}
