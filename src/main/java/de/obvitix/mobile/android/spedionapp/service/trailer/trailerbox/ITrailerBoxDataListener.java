/*
 * Callback for a change of trailer box data, given the previous and the new snapshot.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox;

public interface ITrailerBoxDataListener {
	void onTrailerBoxDataReceived(TrailerBoxData oldData, TrailerBoxData newData);
}
