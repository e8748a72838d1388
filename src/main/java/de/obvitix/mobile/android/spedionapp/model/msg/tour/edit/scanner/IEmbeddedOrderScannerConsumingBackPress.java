package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner;

/* IOrderScanner that are handled as an embedded overlay screen. */
public interface IEmbeddedOrderScannerConsumingBackPress extends IOrderScanner
{
	/**
	 * Separate from stop/start; the embedded scanner keeps its container visible through both
	 * calls.
	 */
	void pause();
	void resume();
}
