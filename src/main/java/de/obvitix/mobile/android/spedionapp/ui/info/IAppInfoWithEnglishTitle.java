package de.obvitix.mobile.android.spedionapp.ui.info;

import android.content.ContextWrapper;

import java.util.List;

/**
 * A data source whose overview entries carry both a display title and an English title.
 */
public interface IAppInfoWithEnglishTitle extends IWithTitle {
    /**
     * @param context Kontext für Systemressourcen
     * @return Liste von AppInfoItems für den Datenüberblick der App für diese Datenquelle
     */
    List<AppInfoItem> getInfos(ContextWrapper context);
}
