package de.obvitix.mobile.android.spedionapp.ui.info;

import android.content.ContextWrapper;

import java.util.LinkedHashMap;

/**
 * The LinkedHashMap keeps the entries in the order they were put in.
 */
public interface ITrailerBoxAppInfo extends IWithTitle {
    /**
     * @param context Kontext für Systemressourcen
     * @param sync    Sollen aktualisierte Werte beschafft werden oder nur die vor-ermittelten Werte verwendet werden
     * @return Map von anzuzeigenden Daten und deren Bezeichnung für den Datenüberblick der App für diese Datenquelle
     */
    LinkedHashMap<String /*titel*/, String /*wert*/> getInfos(ContextWrapper context, boolean sync);
}
