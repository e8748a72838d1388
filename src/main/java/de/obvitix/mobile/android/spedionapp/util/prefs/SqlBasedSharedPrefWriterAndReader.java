/*
 * Gives the generic string key-value SQLite base class its database and table, Prefs.db and
 * preferences. The inherited store supplies read, write, delete and readAll. The definition is
 * static, so every instance, including the one PrefsHelper creates per call, uses the same table.
 */
package de.obvitix.mobile.android.spedionapp.util.prefs;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.util.prefs.sqlLite.KeyValueSQLLiteDatabase;
import de.obvitix.mobile.android.spedionapp.util.prefs.sqlLite.SQLiteDataBaseDefinition;
import de.obvitix.mobile.android.spedionapp.util.prefs.sqlLite.StringSqlLiteValueSetterAndReader;

public class SqlBasedSharedPrefWriterAndReader extends KeyValueSQLLiteDatabase<String> implements IPrefWriterAndReader
{

	private final static SQLiteDataBaseDefinition SQ_LITE_DATA_BASE_DEFINITION = new SQLiteDataBaseDefinition("Prefs.db","preferences");

	public SqlBasedSharedPrefWriterAndReader(Context externalStorage)
	{
		super(externalStorage,new StringSqlLiteValueSetterAndReader());
	}

	@Override
	protected SQLiteDataBaseDefinition getDatabase()
	{
		return SQ_LITE_DATA_BASE_DEFINITION;
	}
}
