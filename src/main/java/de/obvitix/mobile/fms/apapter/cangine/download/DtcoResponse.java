/*
 * Static checks on response bytes: an exact or prefix match against expected bytes, and detection
 * of negative responses, which start with 127 (0x7F) and carry the error code in the third byte.
 */
package de.obvitix.mobile.fms.apapter.cangine.download;

import de.obvitix.mobile.base.utils.converter.ByteConverter;

public class DtcoResponse {
	
	public static boolean IsEqual(byte[] response,byte[] expected) {
		if(response.length!=expected.length) return false;
		for(int i=0;i<response.length;i++) {
				if(response[i]!=expected[i]) return false;
		}
		return true;
		
	}
	
	/**
	 * Compares only the first max bytes; if either array is shorter than max, an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public static boolean IsEqual(byte[] response,byte[] expected,int max) {
		for(int i=0;i<max;i++) {
				if(response[i]!=expected[i]) return false;
		}
		return true;
		
	}

	/**
	 * Byte 1 is not checked. Example: {0x7F, 0x10, 0x78} matches code 0x78, so
	 * IsRequestCorrectlyReceivedResponsePending returns true; arrays under three bytes always give
	 * false.
	 */
	private static boolean IsError(byte[] response,int expectedNrCode) {
		if(response.length<3) return false;
		if(ByteConverter.byteToInt( response[0])!=127) return false;
		if(ByteConverter.byteToInt( response[2])!=expectedNrCode) return false; //errorcode
		return true;
	}
	
	
	public static boolean IsServiceNotSupportedInActiveSession(byte[] response) {
		// The code sought here, 0x7F, is the same value as the negative response marker in byte 0.
		return IsError(response,0x7F);
	}
	
	public static boolean IsConditionsNotCorrect(byte[] response) {
		return IsError(response,0x22);
	}
	
	public static boolean IsGeneralReject(byte[] response) {
		return IsError(response,0x10);
	}
	
	public static boolean IsBusyRepeatRequest(byte[] response) {
		return IsError(response,0x21);
	}
	
	public static boolean IsRequestCorrectlyReceivedResponsePending(byte[] response) {
		return IsError(response,0x78);
	}
	
	public static boolean IsRequestOutOfRange(byte[] response) {
		return IsError(response,0x31);
	}
	
	public static boolean IsRequestSequenceError(byte[] response) {
		return IsError(response,0x24);
	}
	
	public static boolean IsWwrongBlockSequenceCounter(byte[] response) {
		return IsError(response,0x73);
	}
	



}
