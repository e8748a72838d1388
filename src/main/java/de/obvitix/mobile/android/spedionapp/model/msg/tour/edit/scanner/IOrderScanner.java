package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner;

/**
 * Common contract for scan sources: listeners register for results, and start and stop control
 * scanning.
 */
public interface IOrderScanner 
{
	void addListener(IOrderScanListener listener);
	void removeListener(IOrderScanListener listener);
	void start();
	void stop();
	boolean isAvailableOnDevice();
}
