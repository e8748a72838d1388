package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner;

/**
 * Callback receiving each delivered scan as an OrderScanResult.
 */
public interface IOrderScanListener
{
	void onScanFinished(OrderScanResult scanResult);
}
