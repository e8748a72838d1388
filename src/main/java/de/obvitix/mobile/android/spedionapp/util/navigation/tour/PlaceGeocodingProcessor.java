/*
 * Writes coordinates that navigation geocoded back into stored tour messages.
 * onDestinationGeocoded loads every tour through getTours, then looks at each place that has no
 * location yet. When a place's MD5 without coordinates equals that of the geocoded destination, it
 * sets the geocoded latitude and longitude and saves the whole tour back to the TOUR storage. No
 * state is kept between calls.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation.tour;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataSource;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataStorageManager;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.navigation.base.destination.GeocoodingResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlaceGeocodingProcessor {

	public PlaceGeocodingProcessor() {

	}


	public ArrayList<TourMessage> getTours() {
		ArrayList<TourMessage> tours=new ArrayList<TourMessage>();
		try {
			// Entries that are not TourMessage are skipped. An exception is logged and the tours
			// collected so far are returned.
			for (IMessage msg : DataStorageManager.getInstance().getStorage(DataType.TOUR).getAll()) {
				if (msg instanceof TourMessage) {
					tours.add((TourMessage)msg);
				}
			}
		} catch (Exception e) {
			LogEx.e(e);
		}
		return tours;
	}

	public void onDestinationGeocoded(GeocoodingResult geocodingResult) {
		LogEx.v(" # Geocoding update");
		// A null result or destination is ignored without touching storage.
		if (geocodingResult != null && geocodingResult.getDestination() != null) {
			ArrayList<TourMessage> tours=getTours();
			for (TourMessage tourMessage : tours) {
				List<Place> placeList = tourMessage.placeList;
				if (placeList != null) {
					for (Place universalPlace : placeList) {
						LogEx.v(" # Geocoding check place " + universalPlace);
						// Places that already have a location are never overwritten.
						if (universalPlace.hasLocation()) {
							continue;
						}
						LogEx.v(" # Geocoding place md5 " + universalPlace.getMD5WithoutLatLong());
						LogEx.v(" # Geocoding dest md5 " +  geocodingResult.getDestination().getMD5WithoutLatLong());

						// Matching ignores coordinates, so every unlocated place with the same
						// remaining data matches, in any number of tours.
						if (universalPlace.getMD5WithoutLatLong().equals(geocodingResult.getDestination().getMD5WithoutLatLong())) {
							universalPlace.setLatitudeGeocoded(geocodingResult.getLatitude());
							universalPlace.setLongitudeGeocoded(geocodingResult.getLongitude());
							LogEx.v(" # Geocoding via Navi finished --> CodingResult: "+universalPlace.hasGeocodedLocation()+" - Geocoded="+universalPlace.getLatitudeGeocoded()+"/"+universalPlace.getLongitudeGeocoded());
							try {
								// The update runs once per matching place, so a tour with two
								// matches is written twice; a failed write is logged and the loop
								// goes on.
								DataStorageManager.getInstance().getStorage(DataType.TOUR).update(
										tourMessage, DataSource.DATAPROCESSINGSERVICE);
							} catch (Exception e) {
								LogEx.e(e);
							}
						}
					}
				}
			}
		}

	}

}
