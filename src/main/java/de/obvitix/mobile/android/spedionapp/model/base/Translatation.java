/*
 * Keeps translations per language, keyed by the two-letter code of each TranslationLanguage.
 * Simple XML fills and reads it through the setLanguages/getLanguages pair as inline language
 * elements. addLanguage and merge combine further tables into an existing one, with incoming
 * labels overriding existing ones.
 */
package de.obvitix.mobile.android.spedionapp.model.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Translatation", strict = false)
public class Translatation implements Serializable {

	private static final long serialVersionUID = -8536355512937103075L;
	
	private HashMap<String, TranslationLanguage> languageMap 	= new HashMap<String, TranslationLanguage>();
	

	public void addLanguage(TranslationLanguage lang)
	{
		TranslationLanguage found = getLanguageByCode(lang.getLanguageCode());
		if (found != null)
		{
			// When the language already exists, its entries are merged. For example, de {Yes=Ja}
			// plus de {Yes=Jawohl, No=Nein} yields {Yes=Jawohl, No=Nein}, and an incoming language
			// without entries changes nothing.
			if (lang.translations != null)
			{
				if (found.translations == null)
				{
					found.translations = new LinkedHashMap<String, String>(lang.translations);
				}
				else
				{
					found.translations.putAll(lang.translations);
				}
			}
		}
		else
		{
			// A new language object is stored as it is, not copied.
			languageMap.put(lang.getLanguageCode(), lang);
		}
	}

	public TranslationLanguage getLanguageByCode(String code) {
		
		if (languageMap.containsKey(code)) {
			return languageMap.get(code);
		}
		
		return null;
	}

	@ElementList(inline=true, name="language")
	public List<TranslationLanguage> getLanguages()
	{
		if (languageMap != null)
		{
			return new ArrayList<TranslationLanguage>(languageMap.values());
		}
		else
		{
			return null;
		}
	}

	public void merge(Translatation translRef)
	{
		for (TranslationLanguage lang : translRef.getLanguages())
		{
			addLanguage(lang);
		}
	}
	

	@ElementList(inline=true, name="language")
	public void setLanguages(List<TranslationLanguage> languages)
	{
		if (languages != null)
		{
			// The map is replaced as a whole. Entries whose code is null are dropped, and for
			// duplicate codes the later one wins.
			languageMap = new HashMap<String, TranslationLanguage>();
			for (TranslationLanguage lang : languages)
			{
				String code = lang.getLanguageCode();
				if (code != null){
					languageMap.put(code, lang);
				}
			}
		}
		else
		{
			languageMap = null;
		}
	}

}
