/*
 * Contract for a string key-value store: read with a fallback, write, delete, and read everything.
 */
package de.obvitix.mobile.android.spedionapp.util.prefs;

import java.util.Map;

public interface IPrefWriterAndReader
{

	void delete(String key);

	String read(String key, String defaultPreferenceValue);

	Map<String, String> readAll();

	void write(String key, String value);

}
