/*
 * Asks for the current eco cluster to be finished, optionally for one vehicle id, under identifier
 * 1063 and data type ECO. The id travels as an int extra through the additional-data hooks and is
 * written only when non-null.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import android.os.Bundle;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;

public class FinishCurrentEcoClusterProcessBundle extends AbstractProcessBundle {

	private static final String VEHICLE_ID = "VEHICLE_ID";
	private Integer vehicleId;

	public FinishCurrentEcoClusterProcessBundle() {
		super();
		bundleIdentifyer = 1063;
		dataType = DataType.ECO;
	}

	public FinishCurrentEcoClusterProcessBundle(Integer vehicleId) {
		this();
		this.vehicleId = vehicleId;
	}

	public Integer getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(Integer vehicleId) {
		this.vehicleId = vehicleId;
	}
	
	@Override
	public void addAdditionalDataToBundle(Bundle bundle) {
		super.addAdditionalDataToBundle(bundle);
		// A null id writes nothing, so the reader sees the key as missing.
		if (null != vehicleId) {
			bundle.putInt(VEHICLE_ID, vehicleId.intValue());
		}
	}

	@Override
	public void readAdditionalDataFromBundle(Bundle bundle) {
		super.readAdditionalDataFromBundle(bundle);
		// A missing key yields the default −1. For example, 17 is written and read back as 17; 0
		// or a negative id is written but not restored, so the field keeps its prior value, null
		// on a new instance.
		int vehicleIdValue = bundle.getInt(VEHICLE_ID, -1);
		if (vehicleIdValue > 0) {
			vehicleId = Integer.valueOf(vehicleIdValue);
		}
	}
	
	@Override
	public void visit(IProcessBundleVisitor visitor) {
		visitor.visit(this);
	}

}
