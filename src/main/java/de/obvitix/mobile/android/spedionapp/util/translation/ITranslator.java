/*
 * Declares a translator that turns text from a source language into a target language.
 */
package de.obvitix.mobile.android.spedionapp.util.translation;

public interface ITranslator {

    String translate(final String text, final String sourceLanguage, final String targetLanguage);

}
