/*
 * Holds a truck connection type plus FMS, GPS and server OK flags, and maps each of them to a
 * branded icon and a string resource. addAdditionalDataToBundle and readAdditionalDataFromBundle
 * write and read the four values with matching literal keys, so a key changed in one method must
 * be changed in the other. The identifier is 1058 and the data type is INFO.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.get;

import android.content.ContextWrapper;
import android.os.Bundle;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;

public class ConnectionStateBundle extends AbstractGetBundle {

	public static enum TruckConnectionType {
		No, Fms, D8
	};

	/**
	 * Starts as No, so hasTruckConnection is false and getFmsIcon returns 0 until a type is
	 * assigned.
	 */
	public TruckConnectionType truckConnectionType = TruckConnectionType.No;
	public boolean fmsOk = false;
	public boolean gpsOk = false;
	public boolean serverOk = false;

	public ConnectionStateBundle() {
		this.bundleIdentifyer = 1058;
		this.dataType = DataType.INFO;
	}

	public void addAdditionalDataToBundle(Bundle bundle) {
		bundle.putBoolean("fmsOk", fmsOk);
		bundle.putBoolean("gpsOk", gpsOk);
		bundle.putBoolean("serverOk", serverOk);
		bundle.putSerializable("truckConnectionType", truckConnectionType);
	}

	/**
	 * Returns 0, which is not a valid resource id, when there is no truck connection; otherwise it
	 * returns the OK or the error icon depending on fmsOk.
	 */
	public int getFmsIcon(ContextWrapper context) {
		if (this.truckConnectionType == TruckConnectionType.No) {
			return 0;
		}
		return fmsOk ? CompanyBrandingHelper.getFmsOKIcon(context)
				: CompanyBrandingHelper.getFmsErrorIcon(context);
	}

	/**
	 * Only D8 has its own wording. Both No and Fms fall through to the FMS strings; for example,
	 * No with fmsOk false gives connection_info_fms_no_connection.
	 */
	public int getFmsLabel() {
		if (this.truckConnectionType == TruckConnectionType.D8) {
			return this.fmsOk ? R.string.connection_info_d8_connection_ok : R.string.connection_info_d8_no_connection;
		} else {
			return this.fmsOk ? R.string.connection_info_fms_connection_ok
					: R.string.connection_info_fms_no_connection;
		}
	}

	public int getGpsIcon(ContextWrapper context) {
		return gpsOk ? CompanyBrandingHelper.getGPSOKIcon(context)
				: CompanyBrandingHelper.getGPSErrorIcon(context);
	}

	public int getGpsLabel() {
		return this.gpsOk ? R.string.connection_info_gps_connection_ok
				: R.string.connection_info_gps_no_connection;
	}

	public int getServerIcon(ContextWrapper context) {
		return serverOk ? CompanyBrandingHelper.getConnectionOKIcon(context)
				: CompanyBrandingHelper.getConnectionErrorIcon(context);
	}

	public int getServerLabel() {
		return this.serverOk ? R.string.connection_info_server_connection_ok
				: R.string.connection_info_server_no_connection;
	}

	public boolean hasTruckConnection() {
		return this.truckConnectionType != TruckConnectionType.No;
	}

	/**
	 * Missing boolean keys read as false, but a missing type reads as null, and hasTruckConnection
	 * then returns true because null is not No.
	 */
	public void readAdditionalDataFromBundle(Bundle bundle) {
		this.fmsOk = bundle.getBoolean("fmsOk");
		this.gpsOk = bundle.getBoolean("gpsOk");
		this.serverOk = bundle.getBoolean("serverOk");
		this.truckConnectionType = (TruckConnectionType) bundle
				.getSerializable("truckConnectionType");
	}

	public void visit(IGetBundleVisitor visitor) {
		visitor.visit(this);
	}

}
