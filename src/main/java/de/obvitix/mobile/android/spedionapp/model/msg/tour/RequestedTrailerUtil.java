/*
 * Finds the requested trailers or load carriers for a place, falling back to the tour message, and
 * splits the comma-separated string into trimmed, non-empty names.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour;

import java.util.ArrayList;
import java.util.List;

public class RequestedTrailerUtil {

	public static final String REQUESTED_TRAILER_SEPARATOR = ",";
			
	public static List<String> getRequestedTrailersOrLoadCarriers(TourMessage tourMessage, Place relatedPlace) {
		return splitRequestedTrailerOrLoadCarrierString(getRequestedTrailersOrLoadCarriersString(tourMessage, relatedPlace));
	}
	
	/**
	 * The place's value wins whenever it is non-null, even if empty. The tour message is only read
	 * when the place or its value is null.
	 */
	public static String getRequestedTrailersOrLoadCarriersString(TourMessage tourMessage, Place relatedPlace) {
		
		String requestedTrailersString = null;
		
		if(relatedPlace != null) {
			requestedTrailersString = relatedPlace.getRequestedTrailer();
		}
		
		if(requestedTrailersString == null) {
			requestedTrailersString = tourMessage.requestedTrailer;
		}
		
		return requestedTrailersString;	
	}
	
	/**
	 * For example, " A, ,B " gives [A, B], and "," gives an empty list. A null or empty input
	 * gives null rather than an empty list, so callers must check for null.
	 */
	public static List<String> splitRequestedTrailerOrLoadCarrierString(String str) {
		if(str != null && str.length() > 0) {

			List<String> returnList = new ArrayList<String>();
			
			String[] elements = str.split(REQUESTED_TRAILER_SEPARATOR);
			for(String element : elements) {
				element = element.trim();
				if(element.isEmpty() == false) {
					returnList.add(element);
				}
			}
			
			return returnList;
		}else {
			return null;
		}
	}
}
