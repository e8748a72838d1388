/*
 * Names the operation modes a cooling unit reports as a small wire number, and maps each to the
 * numeric zone operation mode stored on a TrailerBoxZone. IBoxProfile calls create on the decoded
 * nibble, then convertToZoneOperationMode.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.decode;

public enum IBoxOperationMode {
	OFF, COOLING, HEATING, DEFROST, NULL, PRETRIP, CUSTOM_VALUE_1, CUSTOM_VALUE_2, UNKNOWN;

	/**
	 * Zone operation mode codes; note that their numbering differs from the wire numbers accepted
	 * by create.
	 */
	public static final int MODE_UNKNOWN          = 0b1111;
	public static final int MODE_OFF              = 0b0000;
	public static final int MODE_HEAT 			  = 0b0001;
	public static final int MODE_COOL             = 0b0010;
	public static final int MODE_DEFROST          = 0b0100;
	public static final int MODE_PRE_TRIP         = 0b0101;
	public static final int MODE_INACTIVE         = 0b0011;

	/**
	 * E.g. wire value 1 becomes COOLING, which is stored as MODE_COOL 0b0010. NULL and the custom
	 * values map to codes from 0b010000 upward, outside the four-bit range.
	 */
	public int convertToZoneOperationMode() {
		switch (this) {
		case HEATING: return MODE_HEAT;
		case COOLING: return MODE_COOL;
		case DEFROST: return MODE_DEFROST;
		case NULL: return 0b010000;
		case OFF: return MODE_OFF;
		case PRETRIP: return MODE_PRE_TRIP;
		case CUSTOM_VALUE_1: return 0b010001;
		case CUSTOM_VALUE_2: return 0b010010;
		default: return MODE_UNKNOWN;
		}
	}
	
	/**
	 * Only 0 to 7 are recognised; anything else, including values 8 to 15 from a four-bit nibble,
	 * becomes UNKNOWN.
	 */
	public static IBoxOperationMode create(final int i) {
		switch (i) {
		case 0: return OFF;
		case 1: return COOLING;
		case 2: return HEATING;
		case 3: return DEFROST;
		case 4: return NULL;
		case 5: return PRETRIP;
		case 6: return CUSTOM_VALUE_1;
		case 7: return CUSTOM_VALUE_2;
		default: return UNKNOWN;
		}
	}
}
