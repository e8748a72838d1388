package de.obvitix.mobile.android.spedionapp.util.knox.registration;

/**
 * provides human readable messages to error codes in samsung enterprise activation
 */
public class KnoxErrorCodeUtils {

	/**
	 * returns a human readable message for the input error code
	 *
	 * @param error_code the error code to check
	 * @return a displayable, human readable message if the input code was known. null for unknown codes
	 */
	@SuppressWarnings("checkstyle:ReturnCount")
	public static String getMessage(int error_code) {
		// Codes not listed here return null. The -1 used when a broadcast carries no error code is
		// one such case, so callers must handle null.
		switch (error_code) {
			case 101:
				return "Null params";
			case 102:
				return "Unknown error";
			case 201:
				return "Invalid licence";
			case 203:
				return "Licence terminated";
			case 204:
				return "Invalid package name";
			case 205:
				return "Not current date";
			case 301:
				return "Internal error";
			case 401:
				return "Internal server error";
			case 501:
				return "Network disconnected";
			case 502:
				return "Network general / Could not reach Samsung servers. Firewall active?";
			case 601:
				return "Licence agreement not accepted by user";
			default:
				return null;
		}
	}

}
