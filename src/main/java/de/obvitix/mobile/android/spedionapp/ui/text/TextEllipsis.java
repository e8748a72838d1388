package de.obvitix.mobile.android.spedionapp.ui.text;

public class TextEllipsis {

	private static final String NON_THIN = "[^iIl1\\.,']";

	/**
	 * Ellipsize the text so that it takes a maximum of max characters. If
	 * the text is bigger, "..." is used to indicate the rest of the message.
	 */
	public static String ellipsize(String text, int max) {

		// max must be at least 3, because max - 3 is used as an index below.
		if (textWidth(text) <= max)
			return text;

		// Start by chopping off at the word before max
		// This is an over-approximation due to thin-characters...
		int end = text.lastIndexOf(' ', max - 3);

		// Just one long word. Chop it off.
		if (end == -1)
			return text.substring(0, max - 3) + "...";

		// Step forward as long as textWidth allows.
		int new_end = end;
		// Each pass moves the cut to the next space. The loop stops once the next word plus "..."
		// would reach max, and the last end that fitted is kept.
		do {
			end = new_end;
			new_end = text.indexOf(' ', end + 1);

			// No more spaces.
			if (new_end == -1)
				new_end = text.length();

		} while (textWidth(text.substring(0, new_end) + "...") < max);

		return text.substring(0, end) + "...";
	}

	/**
	 * Estimates the width of the string based heuristically one thin character
	 * counts half as much as any other character.
	 */
	private static int textWidth(String str) {
		return (str.length() - str.replaceAll(NON_THIN, "").length() / 2);
	}

}
