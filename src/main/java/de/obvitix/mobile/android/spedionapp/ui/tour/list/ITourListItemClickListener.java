/*
 * Callback that the tour list rows report to: acknowledgement button taps, place taps and
 * map-button taps. It also inherits context-menu creation from View.OnCreateContextMenuListener,
 * which TourPlaceViewHolder forwards for place rows.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.list;

import android.view.View;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.TourAcknowledgementEntryDefinition;
import de.obvitix.mobile.android.spedionapp.ui.tour.TourPlaceListInfo;

public interface ITourListItemClickListener extends View.OnCreateContextMenuListener {

    void onTourAckClick(long tourId, TourAcknowledgementEntryDefinition ackEntry, boolean buttonOK, boolean isNewAck);

    void onPlaceClick(TourPlaceListInfo tourPlaceListInfo);

    void onShowTourOnMapButtonClick(Long tourId);

}
