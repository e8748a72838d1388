/*
 * Holds one language's label-to-text table, read from trans elements whose label attribute is the
 * key; LinkedHashMap keeps the entries in document order.
 */
package de.obvitix.mobile.android.spedionapp.model.base;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.Serializable;
import java.util.LinkedHashMap;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "language") 
public class TranslationLanguage implements  Serializable {

	private static final long serialVersionUID = -8966648622534746425L;

	@Attribute(name = "name")
	public String name;

	@ElementMap(entry="trans", key="label", attribute=true, inline=true, required = false)
	public LinkedHashMap<String, String> translations;

	public String getLanguageCode() {
		// Only the first two characters count, so "de_DE" gives "de". A missing or one-character
		// name is logged and yields null.
		if (name != null && name.length() >= 2) {
			return name.subSequence(0, 2).toString();
		}
		LogEx.e("No valid language code specified");
		return null;
	}
}
