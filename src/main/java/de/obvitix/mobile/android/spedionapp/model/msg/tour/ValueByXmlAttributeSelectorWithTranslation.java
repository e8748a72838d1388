/*
 * Decorates another attribute selector so that, once translation is switched on, each non-null
 * looked-up value is passed as text through a LanguageTranslator.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour;

import android.content.Context;

import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.IValueByXmlAttributeNameSelector;

public class ValueByXmlAttributeSelectorWithTranslation implements IValueByXmlAttributeNameSelector
{
	private final IValueByXmlAttributeNameSelector attributeSelector;
	private final LanguageTranslator translator;
	/**
	 * Off by default, so a new wrapper returns the inner selector's values unchanged until
	 * setTranslationEnabled(true).
	 */
	private boolean translationEnabled = false;
	
	public ValueByXmlAttributeSelectorWithTranslation(IValueByXmlAttributeNameSelector attributeSelector, LanguageTranslator translator)
	{
		super();
		this.attributeSelector = attributeSelector;
		this.translator = translator;
	}

	@Override
	public Object getValueByXmlAttributeName(String xmlAttributeName, @Nullable Context context)
	{
		Object res = attributeSelector.getValueByXmlAttributeName(xmlAttributeName, context);
		if (isTranslationEnabled() && res != null)
		{
			// The value is replaced by the translation of its toString(), so non-string values
			// such as numbers come back as whatever translate returns; null results skip
			// translation.
			res = translator.translate(res.toString());
		}
		return res;
	}

	public boolean isTranslationEnabled()
	{
		return translationEnabled;
	}

	public void setTranslationEnabled(boolean translationEnabled)
	{
		this.translationEnabled = translationEnabled;
	}
	
}
