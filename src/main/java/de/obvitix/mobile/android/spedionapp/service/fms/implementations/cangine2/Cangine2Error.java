/*
 * Maps the bits of a Cangine2 adapter error code to named error flags, and can render a code as a
 * list of names.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2;

import java.util.ArrayList;
import java.util.List;

public enum Cangine2Error{
	EEPROM_FAIL(1), 
	VBAT_LOW(2), 
	VBAT_HIGH(4), 
	COM_OVERFLOW(8), 
	FMS_DATA_NONE(0x10), 
	DTCO_DATA_NONE(0x20), 
	CAN_BUS_OFF(0x40), 
	CAN_ERROR_PASSIVE(0x80), 
	WARN_COM_OVERFLOW(0x100), 
	COM_GAPITME_VIOLATE(0x200), 
	ODOMETER_ERROR(0x400),
	ERROR_INPUT(0x8000);
	
	private Cangine2Error(int Flag){
		setFlag(Flag);
	}
	
	private int flag;
	
	public static List<Cangine2Error> getAllErrors(int errorCode) {
		List<Cangine2Error> result = new ArrayList<Cangine2Error>();
		for (Cangine2Error cangine2Error : values()) {
			// A flag matches when its bit is set. For example, 0x30 yields FMS_DATA_NONE and
			// DTCO_DATA_NONE, and 0 yields an empty list. Results follow declaration order.
			if((cangine2Error.getFlag() & errorCode) > 0){
				result.add(cangine2Error);
			}
		}
		return result;
	}
	
	public static String getAllErrorsAsString(int errorCode){
		StringBuilder sb = new StringBuilder();
		for (Cangine2Error cangine2Error : Cangine2Error.getAllErrors(errorCode)) {
			// Every name gets a trailing semicolon, including the last, as in
			// "VBAT_LOW;CAN_BUS_OFF;".
			sb.append(cangine2Error + ";");
		}
		return sb.toString();
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

}
