package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner;

import java.util.HashMap;

/**
 * A helper class to filter out barcode scans of the same barcode
 * within a certain time span.
 * 
 * Useful when using the embedded ZXing barcode scanner, because the
 * continuous scanning mode will cause repeated barcode scan events
 * when a barcode remains in focus.
 */
public class BarcodeDuplicateFilter 
{
	/**
	 * Kept in nanoseconds to compare against System.nanoTime differences; for example, 3000 ms
	 * becomes 3,000,000,000 ns.
	 */
	private final long filterTimeoutInNanos;
	/**
	 * Holds one entry per distinct barcode until clear() is called.
	 */
	private HashMap<String, Long> barcodeTimestamps = new HashMap<String, Long>(8);
	
	public BarcodeDuplicateFilter(long filterTimeoutInMillis)
	{
		filterTimeoutInNanos = filterTimeoutInMillis * 1000000L;
	}
	
	public void clear()
	{
		barcodeTimestamps.clear();
	}
	
	public boolean onBarcodeScanned(String barcode)
	{
		final long actTimestamp = System.nanoTime();
		final Long lastTimestamp = barcodeTimestamps.get(barcode);
		
		// Comparing differences of nanoTime values still works when the counter wraps. Suppressed
		// repeats do not refresh the stored time, so a barcode held in view is reported again once
		// per timeout.
		boolean newBarcode = (lastTimestamp == null || (actTimestamp - lastTimestamp) >= filterTimeoutInNanos);
		if(lastTimestamp == null || newBarcode)
		{
			barcodeTimestamps.put(barcode, actTimestamp);
		}
		
		return newBarcode;
	}
}
