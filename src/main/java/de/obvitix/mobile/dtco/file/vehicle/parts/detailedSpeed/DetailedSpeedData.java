/*
 * Decoding reads the speed part first and the signature right after it, from the same cursor. The
 * signature therefore starts wherever VuDetailedSpeedData left the offset.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.detailedSpeed;

import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.Signature;
import de.obvitix.mobile.dtco.file.vehicle.VehiclePartIdentifier;
import de.obvitix.mobile.dtco.file.vehicle.parts.detailedSpeed.parts.VuDetailedSpeedData;

/**
 * 
 * Container of data related to detailed speed.
 * 
 * Data content: VuDetailedSpeedData + Signature
 * 
 */
public class DetailedSpeedData extends AbstractDetailedSpeedData {

	private static final long serialVersionUID = 2808555301630579881L;
	/**
	 * The identifier bytes 0x76, 0x04 mark this layout; DetailedSpeedDataGen2 and
	 * DetailedSpeedDataGen2v2 use 0x76, 0x24 and 0x76, 0x34.
	 */
	public static VehiclePartIdentifier DetailedSpeedData_IDENTIFICATION = new VehiclePartIdentifier(new byte[] { 0x76, 0x04 });

	public VuDetailedSpeedData VuDetailedSpeedData;
	public Signature Signature;

	@Override
	public void decode(DecodeData data) {
		VuDetailedSpeedData = new VuDetailedSpeedData();
		VuDetailedSpeedData.decode(data);
		Signature = new Signature();
		Signature.decode(data);
	}
}
