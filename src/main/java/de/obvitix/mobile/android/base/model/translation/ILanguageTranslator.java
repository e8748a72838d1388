/*
 * Maps a key to text through a single translate method.
 */
package de.obvitix.mobile.android.base.model.translation;

public interface ILanguageTranslator {

    String translate(String key);

}
