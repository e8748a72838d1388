package de.obvitix.mobile.android.spedionapp.ui.info;

/**
 * One titled value in the app info overview, with an extra English title. There are no setters.
 */
public class AppInfoItem {

    private String title;
    private String englishTitle;
    private String value;

    /**
     * Konstruktor Info Eintrag für einen Eintrag in der übersicht
     *
     * @param englishTitle Der englische Titel für den anzuzeigenden Wert
     * @param title       Der Titel für den anzuzeigenden Wert
     * @param value       Der anzuzeigende Wert
     */
    public AppInfoItem(String englishTitle, String title, String value) {
        // The English title is the first argument and the display title the second. Both are
        // Strings, so swapped arguments still compile.
        this.title = title;
        this.englishTitle = englishTitle;
        this.value = value;
    }

    /**
     * Returns the English title for the value.
     */
    public String getEnglishTitle() {
        return englishTitle;
    }

    /**
     * @return Der Titel für den anzuzeigenden Wert
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return Der anzuzeigende Wert
     */
    public String getValue() {
        return value;
    }

}
