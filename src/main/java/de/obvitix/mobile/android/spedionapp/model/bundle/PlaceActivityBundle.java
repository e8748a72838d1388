/*
 * Carries a tour, the chosen place or order within it, and the activation check result between
 * screens. getBundle stores the tour as a serialized byte array and the rest as int and
 * Serializable extras; getPlaceActivityBundle reverses that, and getClone runs both to produce a
 * copy. getSelectedPlace and getSelectedOrder resolve the stored IDs against the tour's place list
 * and a place's order list.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle;

import android.os.Bundle;

import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.ui.tour.PlaceActivationCheckResult;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.IOException;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.List;

public class PlaceActivityBundle implements Serializable {
	private static final long serialVersionUID = 2265743136287310740L;
	public TourMessage tour;
	public Integer selectedPlace;
	public Integer selectedOrder;
	public PlaceActivationCheckResult isActivationAllowed;

	public PlaceActivityBundle(final TourMessage tour,
			final Integer selectedPlace, final Integer selectedOrder,
			final PlaceActivationCheckResult isActivationAllowed) {
		this.tour = tour;
		this.selectedPlace = selectedPlace;
		this.selectedOrder = selectedOrder;
		this.isActivationAllowed = isActivationAllowed;
	}

	private static final String TOUR = "tour";
	private static final String SELECTED_PLACE = "selectedPlace";
	private static final String SELECTED_ORDER = "selectedOrder";
	private static final String IS_ACTIVATION_ALLOWED = "isActivationAllowed";

	public static PlaceActivityBundle getPlaceActivityBundle(
			final Bundle bundle) {
		// If reading the tour throws, the error is logged and the partly filled object is
		// returned, with all later fields left null.
		final PlaceActivityBundle placeActivityBundle = new PlaceActivityBundle();
		try {
			placeActivityBundle.tour = (TourMessage) AbstractMessage
					.deserializeFromBinary(bundle.getByteArray(TOUR));
			// Bundle.getInt returns 0 for an absent key, so a selection that was null when written
			// comes back as 0, not null.
			placeActivityBundle.selectedPlace = bundle
					.getInt(SELECTED_PLACE);
			placeActivityBundle.selectedOrder = (Integer) bundle
					.getInt(SELECTED_ORDER);
			placeActivityBundle.isActivationAllowed = (PlaceActivationCheckResult) bundle
					.getSerializable(IS_ACTIVATION_ALLOWED);
		} catch (StreamCorruptedException ex) {
			LogEx.e("Exception:", ex);
		} catch (IOException ex) {
			LogEx.e("Exception:", ex);
		} catch (ClassNotFoundException ex) {
			LogEx.e("Exception:", ex);
		}
		return placeActivityBundle;
	}

	public Bundle getBundle() {
		final Bundle bundle = new Bundle();
		try {
			// tour must be set: a null tour throws a NullPointerException, which the IOException
			// handler does not catch.
			bundle.putByteArray(TOUR, tour.serializeToBinary());
			// Null selections are left out of the bundle rather than stored.
			if (selectedPlace != null) {
				bundle.putInt(SELECTED_PLACE, selectedPlace);
			}
			if (selectedOrder != null) {
				bundle.putInt(SELECTED_ORDER, selectedOrder);
			}
			bundle.putSerializable(IS_ACTIVATION_ALLOWED,
					isActivationAllowed);
		} catch (IOException ex) {
			LogEx.e("Exception:", ex);
			ex.printStackTrace();
		}
		return bundle;
	}

	/**
	 * Round-trips through getBundle and getPlaceActivityBundle, so the copy's tour is rebuilt from
	 * its serialized bytes.
	 */
	public PlaceActivityBundle getClone() {
		return getPlaceActivityBundle(getBundle());
	}
	
	/**
	 * Linear search of the given place's orders for the one whose ID equals selectedOrder; returns
	 * null when nothing is selected, the place or its list is missing, or no ID matches.
	 */
	public Order getSelectedOrder(Place place){
		if (selectedOrder == null || place == null) return null;
		if (place.orderList != null) {
			for (Order order : place.orderList) {
				if (order.ID.equals(selectedOrder)) {
					return order;
				}
			}
		}
		return null;
	}

	/**
	 * Same search over the tour's places by selectedPlace, returning null for any missing part or
	 * when no ID matches.
	 */
	public Place getSelectedPlace() {
		if (selectedPlace != null && tour != null
				&& tour.placeList != null) {
			for (final Place place : tour.placeList) {
				if (place.ID.equals(selectedPlace)) {
					return place;
				}
			}
		}
		return null;
	}

	public PlaceActivityBundle() {
	}
	
	/**
	 * Needs a tour, at least one of the two selections, and an activation result; for example, a
	 * tour with only selectedOrder set plus a result passes.
	 */
	public boolean isValid() {
		return this.tour != null && (this.selectedPlace != null || this.selectedOrder != null) && this.isActivationAllowed != null;
	}
}
