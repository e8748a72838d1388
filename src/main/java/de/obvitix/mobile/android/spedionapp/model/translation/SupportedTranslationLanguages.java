/*
 * Holds the language codes that online translation accepts, read from XML and kept in preferences.
 * saveInPrefs stores the object as serialized XML under a fixed preference key, and loadFromPrefs
 * reads it back from that key on a later run. isValid tells whether any codes are present, and
 * isLanguageSupported tests one code against them.
 */
package de.obvitix.mobile.android.spedionapp.model.translation;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AbstractResult;
import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "SupportedTranslationLanguages", strict = false)
public class SupportedTranslationLanguages extends AbstractResult {


    /**
     * Inline list: each Language element sits directly under the root, with no wrapping element.
     */
    @ElementList(entry = "Language", inline = true)
    public ArrayList<String> Languages;


    public static SupportedTranslationLanguages loadFromPrefs(ContextWrapper contextWrapper) {
        return PrefsHelper.loadXmlPref(contextWrapper, "ONLINE_TRANSLATION_SUPPORTED_LANGUAGES", SupportedTranslationLanguages.class);
    }


    public boolean isLanguageSupported(String langCode) {
        // Matching uses equals, so it is case-sensitive; for example "de" does not match "DE".
        return CollectionHelper.IsTrueForAny(Languages, s -> s.equals(langCode));
    }

    public boolean isValid() {
        // An empty list counts as invalid, just like a missing one.
        return Languages != null && Languages.size() > 0;
    }


    public void saveInPrefs(ContextWrapper contextWrapper) {
        try {
            PrefsHelper.saveString(contextWrapper, "ONLINE_TRANSLATION_SUPPORTED_LANGUAGES", SimpleXMLSerializer.serializeToString(this));
        } catch (Exception e) {
            // Failures are only logged and never rethrown, so callers cannot tell whether saving
            // worked.
            LogEx.e(e);
        }
    }
}
