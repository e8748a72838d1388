package de.obvitix.mobile.android.spedionapp.ui.poi;

/**
 * Decides whether results are sorted and truncated by distance. Only ALL skips both.
 */
public enum PoiSearchType {
    /**
     * POIs in einem Umkreis um einen Ort werden gefunden
     */
    VICINITY,

    /**
     * POIs am Ort gefunden
     */
    PLACE,

    /**
     * POIs werden ohne Sortierung und Kuerzung nach Entfernung angezeigt
     */
    ALL
}
