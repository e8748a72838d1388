/*
 * Callbacks for a view that shows orders by position while scanning.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit;

public interface IOrderViewer
{
	void showOrder(int position);
	void hideUnnecessaryButtonsDuringScanning();
}
