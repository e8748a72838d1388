/*
 * Carries the data of one place row to context-menu handling as a ContextMenu.ContextMenuInfo. The
 * public fields are set directly and have no defaults beyond Java's.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour;

import android.view.ContextMenu;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format.HighlightingInfo;

import java.util.List;

public class TourPlaceListInfo implements ContextMenu.ContextMenuInfo {
    public int placeID;
    public int icon;
    public int iconBackgroundColor;
    public TourMessage tour;
    public boolean isUpdated;
    public List<TourActivity.PlaceOverviewEntry> placeInfos;
    public HighlightingInfo highlightingInfo;
}
