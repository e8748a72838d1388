/*
 * FMS data that also carries the adapter's error code. Its "no FMS data" and "no DTCO data" bits
 * can turn off the connection flags inherited from FmsData.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2;

import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;

public class Cangine2FmsData extends FmsData {

	private static final long serialVersionUID = -2910481418551418317L;
	
	private static int CANGINE_ERROR_CODE_FMS_DATA_NONE = 0x10;
	private static int CANGINE_ERROR_CODE_DTCO_DATA_NONE = 0x20;
	
	private Integer cangineErrorCode = null;
	
	private boolean hasError(int cangineErrorCode){
		// A missing error code counts as an error, so both connection checks report false until a
		// code has been set.
		return (getCangineErrorCode() == null || (cangineErrorCode & getCangineErrorCode()) > 0);
	}
	
	@Override
	public boolean isConnectedToDTCOViaD8() {
		return super.isConnectedToDTCOViaD8() && ! hasError(CANGINE_ERROR_CODE_DTCO_DATA_NONE);
	}
	
	@Override
	public boolean isConnectedToFMS() {
		// Builds on super.isConnected() rather than the parent's isConnectedToFMS(), and
		// additionally requires bit 0x10 to be clear.
		return super.isConnected() && ! hasError(CANGINE_ERROR_CODE_FMS_DATA_NONE);
	}

	public Integer getCangineErrorCode() {
		return cangineErrorCode;
	}

	public void setCangineErrorCode(Integer cangineErrorCode) {
		this.cangineErrorCode = cangineErrorCode;
	}
}
