/*
 * Holds help download URLs keyed by the language attribute of each XML Url entry. A lookup falls
 * back to the "default" entry when the language is absent.
 */
package de.obvitix.mobile.android.spedionapp.model.ui;

import java.io.Serializable;
import java.util.LinkedHashMap;

import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

@Root(name = "HelpDownloadUrlConfig",strict=false)
public class HelpDownloadUrlConfig implements Serializable {
	@ElementMap(inline = true,attribute=true, key = "lang", entry = "Url", required = false)
	public LinkedHashMap<String, String> urls;

	public String getUrlForLanguage(String language) {
		if (urls!=null) {
			// Returns null when the language is missing and there is no "default" entry.
			if (urls.containsKey(language))
				return urls.get(language);
			else
				return urls.get("default");
		}
		return null;
	}
}
