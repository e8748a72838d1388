/*
 * Immutable pair of scanned text and format name.
 */
package de.obvitix.mobile.android.spedionapp.util.barcode;

/**
 * Result of a barcode scan: the scanned text and the name of its barcode format. Both are null
 * when the scan was cancelled.
 */
public final class IntentResult {

	private final String contents;
	private final String formatName;

	/**
	 * Package-private, so only code in the barcode package creates results.
	 */
	IntentResult(String contents, String formatName) {
		this.contents = contents;
		this.formatName = formatName;
	}

	public String getContents() {
		return contents;
	}

	public String getFormatName() {
		return formatName;
	}
}
