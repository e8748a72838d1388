/*
 * Pairs a database file name with the name of its single table.
 */
package de.obvitix.mobile.android.spedionapp.util.prefs.sqlLite;

public class SQLiteDataBaseDefinition {
    public String name;
    public String table;

    public SQLiteDataBaseDefinition(final String n, final String t) {
       name=n;
       table=t;
    }
}
