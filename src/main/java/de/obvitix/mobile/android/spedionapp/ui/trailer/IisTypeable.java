/*
 * Type accessors plus builders for a translated type and a description that take a language
 * translator; ITrailerOrVehicle and the controller's job lookups build on it.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;

public interface IisTypeable {

	String getTranslatedType(LanguageTranslator languageTranslator);

	String getType();
	void setType(String type);

	String buildDescription(ContextWrapper context, LanguageTranslator languageTranslator);
}
