package de.obvitix.mobile.android.spedionapp.util.barcode;

import android.app.Activity;
import android.content.Intent;

/**
 * A utility class which helps reading barcode scan results delivered via {@link Intent}s.
 */
public final class IntentIntegrator {

	/**
	 * Must match the request code used to start the scan, or parseActivityResult returns null.
	 */
	public static final int REQUEST_CODE = 5576;

	private IntentIntegrator() {
	}

	/**
	 * @param intent
	 *            Intent
	 * @return IntentResult
	 */
	public static IntentResult getBarcodeScanResult(Intent intent) {
		// A missing extra leaves the matching field null. A null intent throws here.
		String contents = intent.getStringExtra(BarcodeHelper.EXTRA_SCAN_RESULT);
		String formatName = intent.getStringExtra(BarcodeHelper.EXTRA_SCAN_FORMAT);
		IntentResult result = new IntentResult(contents, formatName);
		return result;
	}

	/**
	 * <p>
	 * Call this from your {@link Activity}'s {@link Activity#onActivityResult(int, int, Intent)} method.
	 * </p>
	 * 
	 * @param requestCode
	 *            request code from onActivityResult()
	 * @param resultCode
	 *            result code from onActivityResult()
	 * @param intent
	 *            {@link Intent} from onActivityResult()
	 * @return null if the event handled here was not related to this class, or else an {@link IntentResult} containing the
	 *         result of the barcode scan
	 */
	public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
		// Three outcomes: null for other request codes, a result with both fields null when not
		// RESULT_OK, and the parsed extras otherwise.
		if (requestCode == REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				return getBarcodeScanResult(intent);
			}
			return new IntentResult(null, null);
		}
		return null;
	}
}
